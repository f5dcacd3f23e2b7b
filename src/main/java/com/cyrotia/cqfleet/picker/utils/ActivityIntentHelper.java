/*
 * Builds intents for taking a photo with the camera app and for cropping an image to a square with
 * the crop action; the caller starts them and reads the output files afterwards.
 */
package com.cyrotia.cqfleet.picker.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotia.cqfleet.provider.TempFileProvider;

public class ActivityIntentHelper {

    /**
     * 拍照: 照片写入 TempFileProvider 的拍照临时文件 (getTempFilePath(context, CODE_CAPTURE_IMAGE))
     */
    public static Intent getCaptureImageIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size photo to the provider URI, and the grant flags let the
        // camera app write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * 系统裁剪: 裁成正方形, 结果写入 output
     */
    public static Intent getCropUserAvatarIntent(Context context, Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The crop uses a 1:1 aspect and scales to 600x600 px. return-data false means no bitmap
        // comes back in the result intent, only the file written at output.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The enum's toString gives "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
