/*
 * Robolectric tests of the picture upload the web screen offers its page. Each test calls
 * gozoom_upload_pic or gozoom_take_photo through WebPage, as the page's script would, and then
 * plays the camera, album picker or crop app. Playing an app means writing a JPEG to the file
 * behind the URI the app handed out and feeding the activity result back to the host. uploaded()
 * waits for the page's ok callback, takes the file name from its JSON and reads that file back
 * through server.file to check its size. grant() runs before every test, so each one starts signed
 * in with camera and storage permissions held.
 */
package com.cyrotia.cqfleet.webview;

import static com.cyrotia.cqfleet.webview.WebPage.URL;
import static com.cyrotia.cqfleet.webview.WebPage.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import java.util.Arrays;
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

    @Before
    public void grant() throws Exception {
        // Permissions are granted on the shadow application before signing in, so every test
        // starts with the same access and the same account.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("13800000001", "Fleet1234");
    }

    /** A camera, crop or gallery app writing a picture to the file behind the URI it was given. */
    static void picture(String path, int width, int height) throws Exception {
        // ImageIO.write does not create folders, so the parent path is made first. A fresh
        // TYPE_INT_RGB image is all black; only its width and height matter to the checks.
        new File(path).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
    }

    /**
     * Plays a camera app for the capture request the host just started. It checks the request,
     * writes the picture to the temp path TempFileProvider gives for CODE_CAPTURE_IMAGE, and
     * returns RESULT_OK with no data intent, as a camera given EXTRA_OUTPUT does. The app
     * therefore has to find the picture in that file.
     */
    static void camera(WebPage page, ShadowActivity.IntentForResult camera, int width, int height) throws Exception {
        // Action and request code are compared as one string, so a failed assertion shows both at
        // once.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " " + WebViewController.REQUEST_CAPTURE_IMAGE, camera.intent.getAction() + " " + camera.requestCode);
        assertEquals(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        picture(TempFileProvider.getTempFilePath(page.host, TempFileProvider.CODE_CAPTURE_IMAGE), width, height);
        shadowOf(page.host).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /**
     * Depth-first search of the view tree for a TextView (Buttons included) whose text matches
     * exactly; the first match is clicked and performClick's result is returned. A match without a
     * click listener returns false, so the search goes on to later siblings. A false result
     * overall means nothing matched or nothing handled the click.
     */
    static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The picture the page's reply names, as the server holds it. */
    private BufferedImage uploaded(WebPage page) throws Exception {
        // Waits for the success callback. q turns the quotes, so the prefix reads
        // javascript:ok({"result":1, with result as a number; a reply from the no callback never
        // matches.
        await(() -> page.reply() != null && page.reply().startsWith(q("javascript:ok({'result':1,")));
        // The reply's JSON names the file under "data". JSON may escape / as \/, so files\/a.jpg
        // becomes files/a.jpg before the server is asked for it.
        Matcher m = Pattern.compile("\"data\":\"([^\"]+)\"").matcher(page.reply());
        // The reply is passed as the message, so the whole callback shows when no data field is
        // found.
        assertTrue(page.reply(), m.find());
        return ImageIO.read(new ByteArrayInputStream(server.file(m.group(1).replace("\\/", "/"))));
    }

    @Test
    public void cameraPictureIsThumbnailedUploadedAndItsUrlSentToThePage() throws Exception {
        // The chooser dialog must show the given title along with the take-photo and album
        // choices, which are looked up by their string resources.
        WebPage page = WebPage.open(URL).call("gozoom_upload_pic", "{'title':'上传行驶证','server_type':1,'crop_image':1}");
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String takePhoto = page.host.getString(R.string.takephoto);
        assertTrue(visibleTexts(choose).containsAll(Arrays.asList("上传行驶证", takePhoto, page.host.getString(R.string.album))));
        tap(choose, takePhoto);
        camera(page, page.startedForResult(), 1200, 900);
        // Right after the camera result, the latest dialog is the blocking one shown while the
        // upload runs. It must be gone once the reply arrives.
        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block instanceof BlockDialog && block.isShowing());

        BufferedImage picture = uploaded(page);
        assertFalse(block.isShowing());
        // The uploaded picture must be 300 by 200 dp in pixels, whatever the camera wrote (1200 by
        // 900 here), within one pixel. At density 1.5 that is 450 by 300.
        float density = page.host.getResources().getDisplayMetrics().density;
        assertEquals(300 * density, picture.getWidth(), 1);
        assertEquals(200 * density, picture.getHeight(), 1);
    }

    @Test
    public void cameraThatReadsItsPictureBackThroughTheUriLeavesItForTheUpload() throws Exception {
        // No chooser appears here: the capture request is the first activity started, and its
        // output URI is written directly.
        WebPage page = WebPage.open(URL).call("gozoom_take_photo", "{'no_pic':1,'server_type':1}");
        ShadowActivity.IntentForResult camera = page.startedForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // streams left open: closing a descriptor here needs java.io opened to Robolectric
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", resolver.openOutputStream(output));
        assertEquals(640, ImageIO.read(resolver.openInputStream(output)).getWidth()); // the camera's review of the picture
        // The picture must survive being read back through the same URI, because the upload that
        // follows must still yield a picture 300 dp wide from the 640 by 480 one.
        shadowOf(page.host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(300 * page.host.getResources().getDisplayMetrics().density, uploaded(page).getWidth(), 1);
    }

    @Test
    public void albumPictureIsCroppedThenUploaded() throws Exception {
        // A media store row gives the album picker exactly one picture. The row's DATA column is
        // the file path behind it, where picture() then writes an 800 by 600 JPEG.
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "DCIM_1.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        String photo = row.getString(0);
        picture(photo, 800, 600);

        WebPage page = WebPage.open(URL).call("gozoom_upload_pic", "{'server_type':1,'crop_image':0}");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.host.getString(R.string.album));
        ShadowActivity.IntentForResult album = page.startedForResult();
        assertEquals(WebViewController.REQUEST_SELECT_IMAGE, album.requestCode);
        // The picker is built from the very intent the host sent and is fully set up. Its grid
        // must list only the inserted picture, and clicking position 0 is what gives the picker
        // the result that page.result hands back to the host.
        SinglePickActivity pick = Robolectric.buildActivity(SinglePickActivity.class, album.intent).setup().get();
        GridView grid = (GridView) pick.findViewById(R.id.single_pick_grid);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        page.result(album, pick);

        // The picked picture goes on to a crop app, even with crop_image 0 in the params. The
        // crop's input is the picked file as a file URI, and its output is the crop temp URI.
        ShadowActivity.IntentForResult crop = page.startedForResult();
        assertEquals(WebViewController.REQUEST_CROP_IMAGE, crop.requestCode);
        assertEquals(Uri.fromFile(new File(photo)), crop.intent.getData());
        assertEquals(TempFileProvider.CONTENT_URI_CROP_IMAGE, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The crop app writes 600 by 600 to the crop temp file; what reaches the server must be
        // those 600 pixels wide.
        picture(TempFileProvider.getTempFilePath(page.host, TempFileProvider.CODE_CROP_IMAGE), 600, 600);
        shadowOf(page.host).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(600, uploaded(page).getWidth());
    }

    @Test
    public void failedUploadRepliesResultTwoAndSaysSo() throws Exception {
        // take_photo goes straight to the camera; server_type 0 is the outside file host, which does not answer here
        WebPage page = WebPage.open(URL).call("gozoom_take_photo", "{'no_pic':1,'server_type':0,'crop_image':0}");
        camera(page, page.startedForResult(), 640, 480);
        // Any reply ends the wait; the next line checks the prefix and shows the reply if it is
        // wrong.
        await(() -> page.reply() != null);
        // Failure goes to the no callback with result as the string '2', unlike the number 1 of
        // success.
        assertTrue(page.reply(), page.reply().startsWith(q("javascript:no({'result':'2'},")));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // The blocking dialog is dismissed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
