/*
 * Clears the image loader's disk cache, then its memory cache, in one call.
 */
package com.cyrotia.cqfleet.util;

import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;

public final class AppCacheUtils {
    public static void clearAllImageCache(){
        ImageLoaderHelper.clearDiscCache();
        ImageLoaderHelper.clearMemoryCache();
    }
}
