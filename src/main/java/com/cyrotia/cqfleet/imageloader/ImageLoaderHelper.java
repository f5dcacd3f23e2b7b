/*
 * Wraps the shared Universal Image Loader instance behind static calls. init configures it once
 * with a weak-reference memory cache and the stock downloader, and builds the density-aware GIF
 * options. The other methods forward a URI, a view and one of the preset option sets to the
 * loader. Every method works through the same singleton and sOptionsGifDefault stays null until
 * init runs, so init must come first. The avatar, icon and three-argument display calls drop blank
 * URIs silently, and the view keeps whatever it showed before.
 */
package com.cyrotia.cqfleet.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;

/**
 * ImageLoader(UIL)的帮助类
 *
 */
public final class ImageLoaderHelper {

    /**
     * Built by init, so it is null before that call; it decodes at source density 320 scaled to
     * the screen, without subsampling, and keeps results only on disk.
     */
    public static DisplayImageOptions sOptionsGifDefault;

    /**
     * 正常服务器图片默认配置
     */
    public static final DisplayImageOptions OPTIONS_SERVER_IMAGE = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnFail(R.drawable.bg_load_failed_default)
            .showImageOnLoading(R.drawable.bg_load_placeholder_default)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 服务器图标配置（无占位图）
     */
    public static final DisplayImageOptions OPTIONS_SERVER_IMAGE_RIGHT = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 头像默认配置
     */
    public static final DisplayImageOptions OPTIONS_AVATAR_DEFAULT = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * ARGB_4444 stores 2 bytes per pixel instead of the 4 used by the other option sets, so a
     * 200×200 thumbnail takes 80,000 bytes instead of 160,000; no placeholder or failure image is
     * set.
     */
    public static final DisplayImageOptions OPTIONS_TRACE_THUMBNAIL_DEFAULT = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_4444).cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * Shared by every method here; it has no configuration until init runs.
     */
    private static final ImageLoader sImageLoader = ImageLoader.getInstance();

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Using the application context keeps the long-lived loader and downloader from
        // referencing the caller's Activity.
        Context appContext = context.getApplicationContext();
        // The weak-reference memory cache lets bitmaps be collected once nothing else holds them,
        // so a memory hit is not guaranteed and a reload falls back to the disk cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                appContext)
                // If processor param = null - no processor.
                .diskCacheExtraOptions(0, 0, null)
                .memoryCache(new WeakMemoryCache())
                .imageDownloader(new BaseImageDownloader(appContext))
                .writeDebugLogs()

                .build();

        sImageLoader.init(config);

        // With inDensity 320 and the target set to the screen dpi, BitmapFactory scales decoded
        // images by screen/320: on a 480 dpi screen a 100×100 remote image decodes to 150×150, and
        // on 240 dpi to 75×75.
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inDensity = Configs.APP_REMOTE_IMAGE_DENSITY;
        decodingOptions.inScreenDensity = decodingOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        // NONE turns off subsampling, so the image is decoded at full size apart from the density
        // scaling; memory caching is off and only the disk copy is reused.
        sOptionsGifDefault = new DisplayImageOptions.Builder()

                .imageScaleType(ImageScaleType.NONE)
                .decodingOptions(decodingOptions)
                .cacheInMemory(false).cacheOnDisk(true).build();
    }


    /**
     * 显示头像
     *
     * @param uri
     * @param imageView
     */
    public static void displayAvatar(String uri, ImageView imageView) {
        // A blank URI or null view returns without touching the view, so it keeps its old bitmap;
        // these options set no placeholder or failure image in any case.
        if (MyTextUtils.isNotBlank(uri) && imageView != null) {
            sImageLoader.displayImage(uri, imageView, OPTIONS_AVATAR_DEFAULT);
        }
    }

    /**
     * Same guard as displayAvatar; IN_SAMPLE_INT lets the decoder subsample by an integer factor
     * instead of scaling exactly to the view, and no placeholder is shown.
     */
    public static void displayIcon(String uri, ImageView imageView) {
        if (MyTextUtils.isNotBlank(uri) && imageView != null) {
            sImageLoader.displayImage(uri, imageView, OPTIONS_SERVER_IMAGE_RIGHT);
        }
    }

    /**
     * Stops a pending load for this view so that a late result is not drawn into it, for example
     * after a list row is reused.
     */
    public static void cancelDisplayTask(ImageView imageView) {
        sImageLoader.cancelDisplayTask(imageView);
    }

    /**
     * Loads asynchronously with no view; the bitmap or the failure arrives through the listener.
     */
    public static void loadServerImage(String uri, ImageLoadingListener listener) {
        sImageLoader.loadImage(uri, OPTIONS_SERVER_IMAGE, listener);
    }

    /**
     * Blocks the calling thread through download and decode, so call it off the main thread.
     */
    public static Bitmap loadServerImageSync(String uri) {
        return sImageLoader.loadImageSync(uri, OPTIONS_SERVER_IMAGE);
    }

    /**
     * Empties only the in-memory cache; files already on disk stay.
     */
    public static void clearMemoryCache() {
        sImageLoader.getMemoryCache().clear();
    }

    /**
     * Deletes the disk cache; images in memory stay until clearMemoryCache.
     */
    public static void clearDiscCache() {
        sImageLoader.getDiskCache().clear();
    }

    /**
     * Uses the loader's default display options, not OPTIONS_SERVER_IMAGE.
     */
    public static void loadImage(String uri,
                                 ImageLoadingListener listener) {
        sImageLoader.loadImage(uri, listener);
    }

    /**
     * 显示图片
     *
     * @param uri
     * @param imageView
     * @param options
     */
    public static void displayImage(String uri, ImageView imageView,
                                    DisplayImageOptions options) {
        // Only the URI is checked; a null view still goes to the loader.
        if (MyTextUtils.isNotBlank(uri)) {
            sImageLoader.displayImage(uri, imageView, options);
        }
    }

    /**
     * 显示图片
     *
     * @param imageUri
     * @param imageView
     * @param options
     * @param imageLoadingListener
     * @param imageLoadingProgressListener
     */
    public static void displayImage(String imageUri,
                                    ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener imageLoadingListener,
                                    ImageLoadingProgressListener imageLoadingProgressListener) {
        // No argument checks here; everything, including the download progress listener, goes
        // straight to the loader.
        sImageLoader.displayImage(imageUri, imageView, options,
                imageLoadingListener, imageLoadingProgressListener);
    }

}
