/*
 * Captures a view as a bitmap through its drawing cache, and separately queries the media store
 * for the newest JPEG or PNG image added during the last minute; the two methods share no state.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

public final class ScreenshotUtils {

    public static Bitmap takeShot(View view) {
        if (view == null) {
            return null;
        }

        Bitmap ret = null;
        boolean drawingCacheEnabled = true;
        try {
            // Drops any cached drawing so the copy below reflects the view's current content.
            view.destroyDrawingCache();
            drawingCacheEnabled = view.isDrawingCacheEnabled();
            if (!drawingCacheEnabled) {
                view.setDrawingCacheEnabled(true);
            }
            // Copies the cache so the returned bitmap does not depend on the view's cache, which
            // can be destroyed or rebuilt later; a failure here lands in the catch and the method
            // returns null.
            ret = Bitmap.createBitmap(view.getDrawingCache());
            // Restores the view's original cache setting only if this method changed it.
            if (drawingCacheEnabled != view.isDrawingCacheEnabled()) {
                view.setDrawingCacheEnabled(drawingCacheEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }

        return ret;
    }

    /**
     * 获取最新的截屏图片
     */
    public static String getLatestScreenshotPath(Context context) {
        long startMillis = System.currentTimeMillis();

        String screenshotPath = null;

        //取前一分钟
        String startTime = String.valueOf(startMillis / 1000 - 60);
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};


        String selection = "( " + MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=? ) and " + MediaStore.Images.Media.DATE_ADDED + " >= ? ";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", startTime};

        // Sorting by descending _ID makes the first row the most recently inserted match, and only
        // that row is read.
        Cursor cursor = context.getContentResolver().query(imagesUri, projection, selection, selectionArgs, MediaStore.Images.ImageColumns._ID + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));

            // 数据表中path
            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            Log.d("ScreenshotUtils", "getLatestScreenshotPath() id=" + id + ";  path=" + imagePath);
            screenshotPath = imagePath;
        } else if (cursor != null) {
            cursor.close();
        }

        Log.d("ScreenshotUtils", "getLatestScreenshotPath() cost time = " + (System.currentTimeMillis() - startMillis));
        return screenshotPath;
    }

}
