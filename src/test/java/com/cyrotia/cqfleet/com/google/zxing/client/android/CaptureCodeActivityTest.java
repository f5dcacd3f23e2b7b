/*
 * Exercises the QR code scan screen. It is opened either by the web page bridge or by a bindCar
 * link, takes a photo through the camera app and decodes the saved picture; then it returns the
 * text, asks for another shot, or opens device binding. photograph plays the camera app: it checks
 * that the capture intent points at the provider's capture URI, writes a PNG of the code to the
 * provider's capture file path and delivers RESULT_OK. Camera permission is granted before each
 * test, so only the test that denies it sees the permission request.
 */
package com.cyrotia.cqfleet.com.google.zxing.client.android;

import static com.cyrotia.cqfleet.webview.WebPage.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.CarDeviceEditActivity;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.provider.TempFileProvider;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webview.WebPage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CaptureCodeActivityTest extends AppTest {

    @Before
    public void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static CaptureCodeActivity scan(Intent intent) {
        return Robolectric.buildActivity(CaptureCodeActivity.class, intent).setup().get();
    }

    /** The camera app answering the scan screen with a photo of this QR code (null: of no code). */
    private static void photograph(CaptureCodeActivity scan, String code) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A null code gives an empty 400 × 400 matrix, which makes an all-white picture with no
        // code in it. The UTF-8 hint lets the Chinese text be encoded and read back unchanged.
        BitMatrix matrix = code == null ? new BitMatrix(400) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE,
                400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage photo = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 400 * 400; i++) {
            // i walks the pixels row by row, with x = i % 400 and y = i / 400; for example, i =
            // 401 is (1, 1). Set bits become black and the rest white.
            photo.setRGB(i % 400, i / 400, matrix.get(i % 400, i / 400) ? 0 : 0xffffff);
        }
        ImageIO.write(photo, "png", new File(TempFileProvider.getTempFilePath(scan, TempFileProvider.CODE_CAPTURE_IMAGE)));
        // The result carries no data, so the picture reaches the screen only through the file
        // written above.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static String tip(CaptureCodeActivity scan) {
        return ((TextView) scan.findViewById(R.id.capture_code_tip)).getText().toString();
    }

    @Test
    public void pageScanGetsTheCodesTextAPictureWithoutOneSaysSo() throws Exception {
        WebPage page = WebPage.open(WebPage.URL).call("gozoom_scan_code", "{}");
        ShadowActivity.IntentForResult toScan = page.startedForResult();
        // A scan started from the page uses request code 1001.
        assertEquals(1001, toScan.requestCode);
        CaptureCodeActivity scan = scan(toScan.intent);
        photograph(scan, null);
        // A picture without a code keeps the screen open and shows both the toast and the retry
        // tip.
        assertFalse(scan.isFinishing());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("未识别到二维码，请对准二维码重新拍照", tip(scan));

        scan.findViewById(R.id.capture_code_btn).performClick();
        photograph(scan, "粤B12345-设备");
        assertTrue(scan.isFinishing());
        // The scan's result goes back to the page, which answers the page's callback with result
        // '1' and the decoded text.
        page.result(toScan, scan);
        assertEquals(q("javascript:ok({'result':'1','data':'粤B12345-设备'},{});"), page.reply());
    }

    @Test
    public void aCameraRequestCutShortSaysThePermissionIsMissing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CaptureCodeActivity scan = scan(WebPage.open(WebPage.URL).call("gozoom_scan_code", "{}").startedForResult().intent);
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays stand for a permission request that was interrupted; the screen answers
        // with the permission toast.
        scan.onRequestPermissionsResult(0, new String[0], new int[0]); // the request was interrupted
        assertEquals(scan.getString(R.string.notifyPermissionMsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeTheAppDrawsForChineseTextReadsBackAsThatText() {
        Bitmap code = QRCodeUtils.createQRCode("粤B12345-设备", 400, 400);
        int width = code.getWidth(), size = width + 80;
        int[] screen = new int[size * size]; // the code shown on a white screen with a margin
        Arrays.fill(screen, Color.WHITE);
        // Copies the code into a white buffer with a 40 px margin on every side, painting black
        // wherever the code's pixel is not 0. With a 400-wide code, size is 480 and pixel (0, 0)
        // lands at index 40 × 480 + 40.
        for (int i = 0; i < width * width; i++) {
            if (code.getPixel(i % width, i / width) != 0) {
                screen[(i / width + 40) * size + i % width + 40] = Color.BLACK;
            }
        }
        assertEquals("粤B12345-设备", QRCodeUtils.decodeQRCodeBitmap(Bitmap.createBitmap(screen, size, size, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bindCarLinkScansTheDeviceCodeAndOpensDeviceBinding() throws Exception {
        WebPage page = WebPage.open(WebPage.URL);
        page.click(q("gozoom://bindCar#{'carId':'c7'}"));
        // The bindCar link starts the scan screen directly, not for a result.
        CaptureCodeActivity scan = scan(page.started());
        photograph(scan, "nonsense");
        // Text that is not in the device format is rejected with a toast.
        assertEquals("错误的二维码", ShadowToast.getTextOfLatestToast());
        scan.findViewById(R.id.capture_code_btn).performClick();
        // "ID:…,SN:…" is split into a device number and a serial, which appear in the tip and,
        // together with the link's carId, in the car entity passed to device binding.
        photograph(scan, "ID:86451204,SN:A1B2C3");
        assertEquals("设备号：86451204\n序列号：A1B2C3", tip(scan));
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(CarDeviceEditActivity.class.getName(), bind.getComponent().getClassName());
        CarInfoEntity car = IntentExtra.getCarInfoEntity(bind);
        assertEquals("c7 86451204 A1B2C3", car.getCarId() + " " + car.getDin() + " " + car.getSn());
    }
}
