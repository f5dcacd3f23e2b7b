/*
 * Builds and reads QR codes with ZXing. createQRCode encodes text at error correction level H,
 * renderResult scales each module into a square block of pixels, and the result is copied into an
 * ARGB bitmap. The four-argument overload then draws a logo over the centre through addLogo.
 * decodeQRCodeBitmap runs the reverse path from pixels back to text. onScanQRCodeResult hands
 * scanned text to DecodeResult and, on a match, to CaptureCodeActivity.
 */
package com.cyrotia.cqfleet.com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.cyrotia.cqfleet.com.google.zxing.client.android.data.DecodeResult;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;

import java.util.Hashtable;

public class QRCodeUtils {

    /**
     * Opaque black ARGB value written for each dark module.
     */
    private static final int BLACK = 0xff000000;

    /**
     * @param content 内容
     * @return bitmap
     */
    public static Bitmap createQRCode(String content, int width, int height) {

        // Null or empty content returns null. Any exception is caught and also turns into null,
        // including the IllegalStateException from renderResult.
        try {
            if (content != null && !"".equals(content) && content.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // 图像数据转换，使用了矩阵转换
                QRCode qrCode = Encoder.encode(content, ErrorCorrectionLevel.H, hints);

                BitMatrix bitMatrix = renderResult(qrCode, width, height);
                int matrixWidth = bitMatrix.getWidth();
                int matrixHeight = bitMatrix.getHeight();
                // Pixels start at 0, which is fully transparent in ARGB_8888. Only dark modules
                // are painted, so light modules stay transparent rather than white.
                int[] pixels = new int[matrixWidth * matrixHeight];
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < matrixHeight; y++) {
                    for (int x = 0; x < matrixWidth; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * matrixWidth + x] = BLACK;
                        }
                    }
                }
                // 生成二维码图片的格式，使用ARGB_8888
                Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

                return bitmap;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 当期二维码中间需要加入公司LOGO的时候，可以使用这个函数
     *
     * @param content 内容
     * @param width   宽
     * @param height  高
     * @param logo    求Logo
     * @return 二维码含有Logo
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        // The logo is applied only when both it and the generated code exist. Otherwise the plain
        // code, or null, comes back unchanged.
        Bitmap bitmap = createQRCode(content, width, height);
        if (logo != null && bitmap != null) {
            bitmap = addLogo(bitmap, logo);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Copies every pixel row by row into an int array for RGBLuminanceSource, binarizes it with
     * HybridBinarizer and decodes it as a QR code. Returns null for a null bitmap, or when no code
     * is found or it fails the checksum or format checks.
     */
    public static String decodeQRCodeBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        QRCodeReader reader = new QRCodeReader();
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int[] data = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(data, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmapWidth, bitmapHeight, data);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(binaryBitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null or zero-sized source, and the source itself for a null or zero-sized
     * logo.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // logo大小为二维码整体大小的1/5
        float ratio = srcWidth * 1.0F / 5F / logoWidth;

        // Draws into a new bitmap and leaves src unchanged. Any exception makes the result null.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(ratio, ratio, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Expands the module matrix so each module becomes a multiple-by-multiple block, starting at
     * 0,0 with no margin around the code. The output is never smaller than the module count,
     * because both sizes start at the larger of the request and the matrix.
     */
    private static BitMatrix renderResult(QRCode code, int width, int height) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qrWidth = inputWidth;
        int qrHeight = inputHeight;
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Example: 25 modules and a 300-pixel request give a multiple of 12 and a 300-pixel
        // output. A 310-pixel request leaves a remainder of 10, so the multiple becomes 13 and the
        // output grows to 325.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        // Round the module size up and grow the output to fit it exactly
        if (outputWidth % inputWidth > 0) {
            multiple++;
            outputWidth = inputWidth * multiple;
            outputHeight = inputHeight * multiple;
        }

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = 0; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = 0; inputX < inputWidth; inputX++, outputX += multiple) {
                // A module value of 1 marks a dark module, and only those blocks are set.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;

    }

    /**
     * Does nothing unless the activity is a CaptureCodeActivity. DecodeResult.matchResult then
     * decides whether the text is accepted. On a match, the device id and serial number go to the
     * activity before chooseToActivity runs. A mismatch shows a failure toast.
     */
    public static void onScanQRCodeResult(Activity activity, String result) {
        //处理扫描结果（在界面上显示）
        if (activity instanceof CaptureCodeActivity) {
            DecodeResult decodeResult = new DecodeResult();
            if (decodeResult.matchResult(result)) {
                ((CaptureCodeActivity) activity).setResult(decodeResult.getDeviceId(), decodeResult.getSerialNumber());
                ((CaptureCodeActivity) activity).chooseToActivity();
            } else {
                ToastUtils.showFailure(activity, "错误的二维码");
            }
        }

    }
}
