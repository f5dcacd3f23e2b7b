/*
 * Robolectric tests for the mine tab, the fourth page of the home pager. The mine helper signs in,
 * builds MainActivity and returns that page's view without selecting it. tapMine then selects the
 * tab, and the tests use this to trigger a fresh load of the user from the server. Taps on entries
 * are checked through the intents MainActivity starts, read by next, which skips permission
 * requests so that only navigation intents are compared. The customer-service test walks the call
 * flow through the action dialog, the CALL_PHONE request, a denied result and then a granted one,
 * and a second tap once the permission is held.
 */
package com.cyrotia.cqfleet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.MainPagerAdapter;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.setting.SettingActivity;
import com.cyrotia.cqfleet.user.AccountSettingActivity;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;
import com.cyrotia.cqfleet.widget.ui.MainTabBar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyMenuFragmentTest extends AppTest {

    /**
     * Set by mine and read by every other helper, so mine must run first in each test.
     */
    private MainActivity main;

    /** Signs in and opens the home screen; answers the page of the "mine" tab (not yet tapped). */
    private View mine() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, signIn("13800000001", "Fleet1234")).setup().get();
        await(() -> true);
        ViewPager pager = main.findViewById(R.id.main_pager);
        // Index 3 is the mine tab, matching child 3 of the tab bar that tapMine clicks.
        return ((MainPagerAdapter) pager.getAdapter()).getFragment(3).getView();
    }

    /**
     * Selecting the tab makes the page load the user again; the first test changes the server's
     * user before calling this to see the new values.
     */
    private void tapMine() {
        ((MainTabBar) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
    }

    /**
     * Takes started intents one by one until one is not a permission request, and returns null
     * when none are left, so null proves a tap started no screen. Each call uses up the intents it
     * reads.
     */
    private Intent next() {
        for (Intent intent; (intent = started(main)) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Clicks the view with the id on the page and returns the first non-permission intent it
     * started, or null.
     */
    private Intent opened(View page, int id) {
        page.findViewById(id).performClick();
        return next();
    }

    @Test
    public void mineTabShowsTheStoredUserAndRefreshesItFromTheServer() throws Exception {
        // An 8 by 8 RGB image encoded as PNG gives the server a real image file that can be
        // decoded into the avatar's drawable.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The user's icon field is set to the value putFile returns for the hosted file.
        server.setUser("13800000001", "userIcon", server.putFile("avatar.png", png.toByteArray()));
        View page = mine();
        ImageView avatar = page.findViewById(R.id.user_avatar_icon);
        // Stored user fields show as soon as the page is built, before the tab is tapped; the
        // avatar arrives later and is waited for.
        assertTrue(visibleTexts(page).containsAll(Arrays.asList("张经理", "车队经理", "重庆渝达物流有限公司")));
        await(() -> avatar.getDrawable() != null);

        server.setUser("13800000001", "userNickName", "张总");
        // A null title must hide the department line, while the company line stays visible.
        server.setUser("13800000001", "title", null);
        // Tapping the tab fetches the user again, so the changed nickname appears only after this.
        tapMine();
        await(() -> visibleTexts(page).contains("张总"));
        assertEquals(View.GONE, page.findViewById(R.id.user_department).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_company).getVisibility());
    }

    @Test
    public void mineEntriesOpenTheirPagesAndScreens() throws Exception {
        View page = mine();
        tapMine();
        // Each entry is clicked on its own, and next has used up the previous intent, so each
        // assert sees only its own screen.
        assertEquals(WebViewUrl.WAP_FLEET_MINE_DETAIL, IntentExtra.getWebViewUrl(opened(page, R.id.user_info_area)));
        assertEquals(WebViewUrl.WAP_HELP, IntentExtra.getWebViewUrl(opened(page, R.id.help)));
        assertEquals(WebViewUrl.VIDEO_HELP, IntentExtra.getWebViewUrl(opened(page, R.id.video_help)));
        assertEquals(AccountSettingActivity.class.getName(), opened(page, R.id.account_manage).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), opened(page, R.id.setting).getComponent().getClassName());

        EditText url = page.findViewById(R.id.h5_add);
        // The address is typed with spaces around it; the started page must get it trimmed.
        url.setText(" http://dev.fleet-backend.example:8005/demo.html ");
        Intent web = opened(page, R.id.start_h5);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://dev.fleet-backend.example:8005/demo.html", IntentExtra.getWebViewUrl(web));
        // Blank input starts nothing and shows the 输入不正确 toast instead.
        url.setText("  ");
        assertNull(opened(page, R.id.start_h5));
        assertEquals("输入不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceCallsTheServiceNumberOnceCallPermissionIsGranted() throws Exception {
        View page = mine();
        tapMine();
        page.findViewById(R.id.contact_customer_service).performClick();
        // The latest dialog must be a CommonActionDialog that is showing; its 呼叫 entry may appear
        // after the dialog opens, hence the wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonActionDialog && dialog.isShowing());
        await(() -> withText(dialog.getWindow().getDecorView(), "呼叫") != null);
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("联系客服", "服务时间：工作日 9:00-18:00", "400-000-0000", "取消")));

        // Tapping 呼叫 closes the dialog and requests CALL_PHONE alone, since the permission is not
        // yet held.
        withText(dialog.getWindow().getDecorView(), "呼叫").performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(request.requestedPermissions));
        // The denied result is fed back through the activity: it must show the notifyPermissionMsg
        // toast and start no call.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.notifyPermissionMsg), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // The permission is granted at app level and the granted result is sent. The call then
        // goes to tel:4000000000, the dialog's 400-000-0000 without dashes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        page.findViewById(R.id.contact_customer_service).performClick(); // granted now: calls at once
        await(() -> withText(dialog.getWindow().getDecorView(), "呼叫") != null);
        // This time the dialog's action list holds a single item.
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.action_list)).getAdapter().getItemCount());
        withText(dialog.getWindow().getDecorView(), "呼叫").performClick();
        // With the permission held, the tap leads straight to a call intent, with no result fed in
        // first.
        assertEquals(Intent.ACTION_CALL, next().getAction());
    }
}
