/*
 * Sums the bytes of every regular file under the two cache folders, walking directories
 * recursively, and turns the total into megabytes with at most two decimals.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;

import com.cyrotia.cqfleet.config.LocalFilePathConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小：what the settings screen's "clear cache" removes, i.e. the image loader's disk cache
 * and the offline H5 folder.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * e.g. "0M", "0.35M", "12.5M".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = 0;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // An uninitialized ImageLoader is never asked for its disk cache, so before its init only
        // the H5 folder counts.
        if (imageLoader.isInited()) {
            File dir = imageLoader.getDiskCache().getDirectory();
            size += getFolderSize(dir);
        }
        size += getFolderSize(new File(LocalFilePathConfig.getOfflineH5Path()));
        return getFormatSize(size);
    }

    private static long getFolderSize(File file) {
        // A missing folder, such as the H5 path before anything was stored there, counts as zero,
        // and so does a directory whose listFiles returns null.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long bytes) {
        if (bytes <= 0) {
            return "0M";
        }
        // Rounds half-up to two places, then drops trailing zeros; toPlainString keeps a value
        // like 10 from printing as "1E+1". Example: 13107200 bytes is 12.50 MB and is shown as
        // "12.5M"; totals below about 5 KB round to zero.
        BigDecimal mb = new BigDecimal(bytes).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP);
        return mb.stripTrailingZeros().toPlainString() + "M";
    }
}
