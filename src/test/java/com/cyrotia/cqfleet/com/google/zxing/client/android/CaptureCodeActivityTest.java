package com.cyrotia.cqfleet.com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.CarDeviceEditActivity;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.provider.TempFileProvider;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.webview.WebPage;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CaptureCodeActivityTest extends AppTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The camera app answering the scan screen's capture request with a photo of this code (null: no code). */
    static void photograph(CaptureCodeActivity scan, String code) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        BufferedImage photo = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = code == null ? new BitMatrix(400) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                photo.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(photo, "png", new File(TempFileProvider.getTempFilePath(scan, TempFileProvider.CODE_CAPTURE_IMAGE)));
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void pageScanGetsTheCodesText() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebView(from, "http://dev.cloud.example:8060/h5/scan.html");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, started(from)).setup().get();
        WebPage page = new WebPage(web.getWindow().getDecorView()).call("gozoom_scan_code", "{}");
        ShadowActivity.IntentForResult toScan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(1001, toScan.requestCode);

        CaptureCodeActivity scan = Robolectric.buildActivity(CaptureCodeActivity.class, toScan.intent).setup().get();
        photograph(scan, "粤B12345-设备");
        assertTrue(scan.isFinishing());
        shadowOf(web).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("javascript:ok({\"result\":\"1\",\"data\":\"粤B12345-设备\"},{});", page.reply());
    }

    @Test
    public void pictureWithoutACodeSaysSoAndStays() throws Exception {
        CaptureCodeActivity scan = Robolectric.buildActivity(CaptureCodeActivity.class).setup().get();
        photograph(scan, null);
        assertFalse(scan.isFinishing());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("未识别到二维码，请对准二维码重新拍照", ((TextView) scan.findViewById(R.id.capture_code_tip)).getText().toString());
        scan.findViewById(R.id.capture_code_btn).performClick();
        photograph(scan, "AB-1");
        assertTrue(scan.isFinishing());
        assertEquals("AB-1", shadowOf(scan).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void bindCarLinkScansTheDeviceCodeAndOpensDeviceBinding() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebView(from, "http://dev.cloud.example:8060/h5/car.html");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, started(from)).setup().get();
        new WebPage(web.getWindow().getDecorView()).click("gozoom://bindCar#{\"carId\":\"c7\"}");
        CaptureCodeActivity scan = Robolectric.buildActivity(CaptureCodeActivity.class, started(web)).setup().get();

        photograph(scan, "nonsense");
        assertEquals("错误的二维码", ShadowToast.getTextOfLatestToast());
        scan.findViewById(R.id.capture_code_btn).performClick();
        photograph(scan, "ID:86451204,SN:A1B2C3");
        assertEquals("设备号：86451204\n序列号：A1B2C3", ((TextView) scan.findViewById(R.id.capture_code_tip)).getText().toString());
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(CarDeviceEditActivity.class.getName(), bind.getComponent().getClassName());
        CarInfoEntity car = IntentExtra.getCarInfoEntity(bind);
        assertEquals("c7 86451204 A1B2C3", car.getCarId() + " " + car.getDin() + " " + car.getSn());
    }
}
