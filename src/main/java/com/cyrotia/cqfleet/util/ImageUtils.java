/*
 * Bitmap helpers for display sizes, thumbnails, upload scaling, share images and rendering views
 * or resources to bitmaps. The decode paths first read only the image bounds, then pick a
 * power-of-two inSampleSize so large images are decoded at reduced size, and only after that scale
 * or crop exactly. Every written file goes through saveBitmap, which creates missing parent
 * folders and stores JPEG at quality 90. When decoding or writing fails, callers get null or false
 * rather than an exception.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;

import com.cyrotia.cqfleet.provider.TempFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class ImageUtils {

    /**
     * 上传图片短边的最大像素
     */
    private static final int UPLOAD_SHORT_SIDE = 720;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for non-negative input. Example:
        // 13 dp at density 2.75 is 35.75, which gives 36 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 读取图片缩略图: 按 decodeWidth/decodeHeight 采样解码, 再居中裁成 width x height
     *
     * @return 缩略图, 文件不存在或无法解码时为 null
     */
    public static Bitmap getImageThumbnail(Context context, String imagePath, int decodeWidth, int decodeHeight,
                                           int width, int height) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only outWidth and outHeight; an undecodable file leaves them at
        // -1, so the sample size stays 1 and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        // Example: a 4000x3000 image requested at 1000x700 samples at 4 and decodes to 1000x750,
        // since halving once more would drop the width below 1000.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, decodeWidth, decodeHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the decoded bitmap, so only the
        // returned crop may be used.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static String getShareImageTempFilePath(Context context) {
        return TempFileProvider.getTempFilePath(context, TempFileProvider.CODE_SHARE_IMAGE);
    }

    /**
     * 保存到分享图片临时文件 (JPEG)
     */
    public static boolean saveShareImageToTempFile(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap, getShareImageTempFilePath(context));
    }

    /**
     * 把图片的短边缩到 720 像素以内后存为 newPath (JPEG)
     */
    public static boolean scaleImageByShortSide(Context context, String origin, String newPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(origin, options);
        // A file that can't be decoded reports -1 dimensions and ends here with false.
        int shortSide = Math.min(options.outWidth, options.outHeight);
        if (shortSide <= 0) {
            return false;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Samples by powers of two while the short side would stay at or above 720. Example:
        // 3000x4000 stops at 4 and decodes to about 750x1000; the exact scaling below then brings
        // it to 720x960.
        while (shortSide / (options.inSampleSize * 2) >= UPLOAD_SHORT_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(origin, options);
        if (bitmap == null) {
            return false;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A short side already at or below 720 is saved as decoded and never enlarged.
        if (side > UPLOAD_SHORT_SIDE) {
            float ratio = (float) UPLOAD_SHORT_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
            // createScaledBitmap may return the same object, which must not be recycled before it
            // is saved.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return saveBitmap(bitmap, newPath);
    }

    /**
     * 旋转并缩放图片资源
     */
    public static Drawable rotateImage(Resources resources, int resId, float degrees, float scale) {
        Bitmap source = drawableToBitmap(resources.getDrawable(resId));
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotation applies first, then the uniform scale; createBitmap sizes the result to the
        // rotated bounds, so a 90-degree turn swaps width and height.
        matrix.postScale(scale, scale);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return new BitmapDrawable(resources, rotated);
    }

    /**
     * 把 View 绘制成图片 (按其自身大小测量布局)
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED in both directions lets the view measure at its natural size, independent of
        // any parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap rejects a zero width or height, so an empty view still yields a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied; rotateImage only reads from
        // it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as color drawables, report -1 and are drawn at
        // 1x1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        // Both sides must stay at or above the request after halving, so the decode is never
        // smaller than requested in either dimension; a zero or negative request skips sampling.
        while (outWidth / (sampleSize * 2) >= reqWidth && outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created; if that fails, the method returns false before any
        // stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports its own success; a file that can't be opened throws
            // FileNotFoundException, an IOException, which also ends in false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
