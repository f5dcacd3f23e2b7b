package com.cyrotia.cqfleet.webview;

import static com.cyrotia.cqfleet.webview.CommonWebViewActivityTest.PAGE;
import static com.cyrotia.cqfleet.webview.CommonWebViewActivityTest.open;
import static com.cyrotia.cqfleet.webview.CommonWebViewActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.picker.SinglePickActivity;
import com.cyrotia.cqfleet.provider.TempFileProvider;
import com.cyrotia.cqfleet.widget.BlockDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoUploadTest extends AppTest {

    private static final Pattern URL = Pattern.compile("\"data\":\"([^\"]+)\"");

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A camera or crop app writing its picture where the intent asks (the file behind the app's provider URI). */
    static void writePicture(Uri output, int width, int height) throws Exception {
        int code = output.equals(TempFileProvider.CONTENT_URI_CROP_IMAGE) ? TempFileProvider.CODE_CROP_IMAGE
                : output.equals(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE) ? TempFileProvider.CODE_CAPTURE_IMAGE : 0;
        assertTrue(output.toString(), code != 0);
        writePicture(TempFileProvider.getTempFilePath(RuntimeEnvironment.getApplication(), code), width, height);
    }

    static void writePicture(String path, int width, int height) throws Exception {
        new File(path).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
    }

    static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the page's reply and answers the uploaded picture as the server holds it. */
    private BufferedImage uploaded(WebPage page) throws Exception {
        await(() -> page.reply() != null && page.reply().startsWith("javascript:ok({\"result\":1,"));
        Matcher m = URL.matcher(page.reply());
        assertTrue(page.reply(), m.find());
        return ImageIO.read(new ByteArrayInputStream(server.file(m.group(1).replace("\\/", "/"))));
    }

    @Test
    public void cameraPictureIsThumbnailedUploadedAndItsUrlSentToThePage() throws Exception {
        signIn("13800000001", "Fleet1234");
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web).call("gozoom_upload_pic", "{\"title\":\"上传行驶证\",\"server_type\":1,\"crop_image\":1}");
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(choose.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "上传行驶证", web.getString(R.string.takephoto), web.getString(R.string.album))));
        tap(choose, web.getString(R.string.takephoto));

        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(WebViewController.REQUEST_CAPTURE_IMAGE, camera.requestCode);
        writePicture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1200, 900);
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block instanceof BlockDialog && block.isShowing());

        BufferedImage picture = uploaded(page);
        assertFalse(block.isShowing());
        assertEquals(web.getResources().getDisplayMetrics().density * 300, picture.getWidth(), 1);
        assertEquals(web.getResources().getDisplayMetrics().density * 200, picture.getHeight(), 1);
    }

    @Test
    public void albumPictureIsCroppedThenUploaded() throws Exception {
        signIn("13800000001", "Fleet1234");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "DCIM_1.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        writePicture(photo.getPath(), 800, 600);

        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web).call("gozoom_upload_pic", "{\"server_type\":1,\"crop_image\":0}");
        tap(ShadowDialog.getLatestDialog(), web.getString(R.string.album));
        ShadowActivity.IntentForResult album = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewController.REQUEST_SELECT_IMAGE, album.requestCode);
        SinglePickActivity pick = Robolectric.buildActivity(SinglePickActivity.class, album.intent).setup().get();
        GridView grid = (GridView) pick.findViewById(R.id.single_pick_grid);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        shadowOf(web).receiveResult(album.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewController.REQUEST_CROP_IMAGE, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(TempFileProvider.CONTENT_URI_CROP_IMAGE, output);
        writePicture(output, 600, 600);
        shadowOf(web).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(600, uploaded(page).getWidth());
    }

    @Test
    public void failedUploadRepliesResultTwoAndSaysSo() throws Exception {
        signIn("13800000001", "Fleet1234");
        CommonWebViewActivity web = open(PAGE);
        // gozoom_take_photo goes straight to the camera; server_type 0 is the outside file host, which does not answer
        WebPage page = page(web).call("gozoom_take_photo", "{\"no_pic\":1,\"server_type\":0,\"crop_image\":0}");
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewController.REQUEST_CAPTURE_IMAGE, camera.requestCode);
        writePicture(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE, 640, 480);
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await(() -> page.reply() != null);
        assertTrue(page.reply(), page.reply().startsWith("javascript:no({\"result\":\"2\"},"));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
