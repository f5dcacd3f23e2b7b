package com.cyrotia.cqfleet.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.ChangeCarActivity;
import com.cyrotia.cqfleet.car.cartype.ChooseCarBrandActivity;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.data.OpenHttpUrlData;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class CommonWebViewActivityTest extends AppTest {

    static final String PAGE = "http://dev.cloud.example:8060/h5/page.html";

    /** The web screen as ActivityNav starts it from a screen of the app. */
    static CommonWebViewActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebView(from, url);
        return Robolectric.buildActivity(CommonWebViewActivity.class, started(from)).setup().get();
    }

    static CommonWebViewActivity open(int webId, String url) {
        OpenHttpUrlData data = new OpenHttpUrlData();
        data.webId = webId;
        data.url = url;
        ActivityNav.common().startCommonWebView(RuntimeEnvironment.getApplication(), data);
        return Robolectric.buildActivity(CommonWebViewActivity.class, startedFromApp()).setup().get();
    }

    static WebPage page(Activity activity) {
        return new WebPage(activity.getWindow().getDecorView());
    }

    @Test
    public void startPageCarriesCarOrgAndTheSignedInUsersCookiesAndHeaders() throws Exception {
        signIn("13800000001", "Fleet1234");
        SharedPreferencesUtils.saveLastLoc(RuntimeEnvironment.getApplication(), 29.5, 106.5, 90f, "重庆");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebViewWithCidAndOid(from, WebViewUrl.WAP_FLEET_POSITION_REPORT, "c1", "o1");
        WebPage page = page(Robolectric.buildActivity(CommonWebViewActivity.class, started(from)).setup().get());

        assertEquals(WebViewUrl.WAP_FLEET_POSITION_REPORT + "?carId=c1&orgId=o1", page.url());
        Map<String, String> headers = shadowOf(page.view).getLastAdditionalHttpHeaders();
        String token = headers.get("x-access-token");
        assertTrue(server.hasSession(token));
        assertEquals("29.5", headers.get("z-lat"));
        assertEquals("106.5", headers.get("z-lng"));
        String cookies = CookieManager.getInstance().getCookie(page.url());
        for (String name : new String[]{"x-access-token", "z-app", "z-lat", "z-lng", "z-sys", "z-ver", "z-zone"}) {
            assertTrue(name, cookies.contains(name + "=" + headers.get(name)));
        }
        assertEquals("com.cyrotia.cqfleet", headers.get("z-app"));
    }

    @Test
    public void pageSetsTheHeaderAndItsRightItemsCallThePageBack() {
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web);
        TextView title = (TextView) web.findViewById(R.id.header_center_title);
        page.call("gozoom_update_title", "{\"title\":\"车辆报表\"}")
                .call("gozoom_change_bar_color", "{\"color\":\"#ff0000\",\"alpha\":1}")
                .call("gozoom_change_bar_tintcolor", "{\"color\":\"#00ff00\"}");
        assertEquals("车辆报表", title.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) web.findViewById(R.id.common_head_layout).getBackground()).getColor());
        assertEquals(Color.GREEN, title.getCurrentTextColor());

        page.call("gozoom_display", "{\"display\":1}");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertFalse(web.findViewById(R.id.header_left_title).isShown());

        page.call("gozoom_navigation_right_item", "{\"txt\":\"筛选\",\"child\":[{\"call\":\"onFilter\",\"params\":\"all\"}]}");
        TextView right = (TextView) web.findViewById(R.id.header_right_title);
        assertEquals("筛选", right.getText().toString());
        right.performClick();
        assertTrue(page.reply(), page.reply().startsWith("javascript:onFilter({\"result\":1,\"data\":\"all\"}"));

        page.call("gozoom_navigation_right_item", "{\"txt\":\"更多\",\"select\":\"1\",\"child\":["
                + "{\"call\":\"pickA\",\"txt\":\"甲\",\"params\":\"1\"},{\"call\":\"pickB\",\"txt\":\"乙\",\"params\":\"2\"}]}");
        right.performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("乙", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
        row.findViewById(R.id.item_text).performClick();
        assertTrue(page.reply(), page.reply().startsWith("javascript:pickB({\"result\":1,\"data\":\"2\"}"));
        assertFalse(popup.isShowing());

        page.call("gozoom_change_bar_visible", "{\"visible\":false}");
        assertEquals(View.GONE, web.findViewById(R.id.header_layout).getVisibility());
    }

    @Test
    public void backGoesBackInThePagesHistoryThenCloses() {
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web);
        shadowOf(page.view).setCanGoBack(true);
        web.findViewById(R.id.header_left_title).performClick();
        assertEquals("javascript:window.history.back();", page.url());
        assertFalse(web.isFinishing());
        shadowOf(page.view).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageOpensOutsideLoadsInPlaceGoesBackAndCloses() {
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web);
        page.call("gozoom_open_url", "{\"url\":\"https://example.org/a\"}");
        Intent chooser = started(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://example.org/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        page.call("gozoom_load_url", "{\"url\":\"" + PAGE + "?tab=2\"}");
        assertEquals(PAGE + "?tab=2", page.url());

        page.call("gozoom_navback", "{}");
        assertEquals("javascript:ok({\"result\":\"1\"},{});", page.reply());
        assertTrue(web.isFinishing());

        CommonWebViewActivity other = open(PAGE);
        page(other).call("gozoom_close", "{\"why\":\"done\"}");
        assertEquals("javascript:ok({\"result\":\"1\"},{\"why\":\"done\"});", page(other).reply());
        assertTrue(other.isFinishing());
    }

    @Test
    public void openedPageJumpsBackToThePageWithThatWebIdWhichRunsInvoke() {
        CommonWebViewActivity first = open(1, PAGE + "?p=1");
        page(first).call("gozoom_open_h5_url", "{\"webId\":2,\"url\":\"" + PAGE + "?p=2\"}");
        ShadowActivity.IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(2117, toSecond.requestCode);
        CommonWebViewActivity second = Robolectric.buildActivity(CommonWebViewActivity.class, toSecond.intent).setup().get();
        assertEquals(PAGE + "?p=2", page(second).url());
        page(second).call("gozoom_open_h5_url", "{\"webId\":3,\"url\":\"" + PAGE + "?p=3\"}");
        ShadowActivity.IntentForResult toThird = shadowOf(second).getNextStartedActivityForResult();
        CommonWebViewActivity third = Robolectric.buildActivity(CommonWebViewActivity.class, toThird.intent).setup().get();

        page(third).call("gozoom_jump_to", "{\"webId\":1,\"invoke\":\"reload(3)\"}");
        assertTrue(third.isFinishing());
        shadowOf(second).receiveResult(toThird.intent, Activity.RESULT_OK, shadowOf(third).getResultIntent());
        assertTrue(second.isFinishing());
        shadowOf(first).receiveResult(toSecond.intent, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        assertFalse(first.isFinishing());
        assertEquals("javascript:reload(3);", page(first).reply());
    }

    @Test
    public void refreshForReloadsTheListedPagesOnly() {
        CommonWebViewActivity listed = open(5, PAGE);
        CommonWebViewActivity other = open(6, PAGE);
        page(other).call("gozoom_refresh_for", "{\"webIds\":[4,5]}");
        assertEquals(1, shadowOf(page(listed).view).getReloadInvocations());
        assertEquals(0, shadowOf(page(other).view).getReloadInvocations());
    }

    @Test
    public void linksOpenTheirNativeScreens() {
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web);
        String[][] links = {
                {"gozoom://h5#{\"webId\":3,\"url\":\"" + PAGE + "\"}", "webview.CommonWebViewActivity"},
                {"gozoom://addCar", "car.AddCarActivity"},
                {"gozoom://bindCar#{\"carId\":\"c1\"}", "com.google.zxing.client.android.CaptureCodeActivity"},
                {"gozoom://trackDetail#{\"carId\":\"c1\",\"did\":\"d1\",\"startTime\":1,\"endTime\":2}", "car.trace.TravelDetailActivity"},
                {"gozoom://carStatus#{\"carId\":\"c1\",\"orgId\":\"o1\"}", "dynamic.CarDynamicActivity"},
                {"gozoom://traceList#{\"carId\":\"c1\",\"orgId\":\"o1\"}", "car.trace.TravelListActivity"},
                {"gozoom://alertSetting", "setting.PushSettingActivity"},
                {"gozoom://clockin", "user.UserClockActivity"},
                {"gozoom://addCarOrUpdate#{\"carId\":\"c1\"}", "car.AddCarActivity"},
                {"appcall://photos?urls=" + PAGE, "picturegallery.PictureViewActivity"},
                {"appcall://openurl?url=" + PAGE, "webview.CommonWebViewActivity"}};
        for (String[] link : links) {
            assertTrue(link[0], page.click(link[0]));
            assertEquals(link[0], "com.cyrotia.cqfleet." + link[1], started(web).getComponent().getClassName());
        }
        assertFalse(page.click(PAGE + "?next=1"));
        assertTrue(page.click("appcall://dismiss"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void telCallsOnlyWithTheCallPermission() {
        CommonWebViewActivity web = open(PAGE);
        assertTrue(page(web).click("tel:02388886666"));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(web).getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        web.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(web.getString(R.string.notifyPermissionMsg), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(page(web).click("tel:02388886666"));
        Intent call = started(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02388886666", call.getDataString());
    }

    @Test
    public void pageGetsAPickedCarAndCarTypeCopiesAndNavigates() throws Exception {
        signIn("13800000001", "Fleet1234");
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web).call("gozoom_select_car", "{\"orgId\":\"o2\"}");
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(2102, pick.requestCode);
        ChangeCarActivity cars = Robolectric.buildActivity(ChangeCarActivity.class, pick.intent).setup().get();
        ListView list = (ListView) cars.findViewById(R.id.data_list);
        await(() -> list.getCount() > 0);
        list.performItemClick(null, 1, 1);
        shadowOf(web).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        String carId = ((CarInfoEntity) list.getItemAtPosition(1)).getCarId();
        assertEquals("javascript:ok({\"result\":1,\"data\":\"" + carId + "\"},{\"orgId\":\"o2\"});", page.reply());

        page.call("gozoom_select_car_type", "{}");
        ShadowActivity.IntentForResult brand = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ChooseCarBrandActivity.class.getName(), brand.intent.getComponent().getClassName());
        Intent type = new Intent(); // as the brand screen answers with the type picked on the type screen
        IntentExtra.setModelId(type, 34101);
        IntentExtra.setModelName(type, "J6P");
        IntentExtra.setImagePath(type, "jf.png");
        IntentExtra.setGasNum(type, 3);
        IntentExtra.setBrandName(type, "解放J6");
        IntentExtra.setOneBrandName(type, "解放");
        shadowOf(web).receiveResult(brand.intent, Activity.RESULT_OK, type);
        assertTrue(page.reply(), page.reply().startsWith("javascript:ok({\"result\":1,\"data\":\"34101','J6P','jf.png','3','解放J6','解放\"}"));

        page.call("gozoom_copy", "{\"text\":\"渝B45678\"}");
        assertEquals("渝B45678", ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        page.call("gozoom_gaode_nav", "{\"text\":\"解放碑\",\"lat\":29.557,\"lng\":106.577}");
        Poi end = AmapNaviPage.getInstance().getLastParams().getEnd();
        assertEquals("解放碑 29.557 106.577", end.getName() + " " + end.getCoordinate().latitude + " " + end.getCoordinate().longitude);
    }

    @Test
    public void pdfLinkIsDownloadedAndShownABrokenOneShowsTheFailTipAnOfficeFileItsPreview() throws Exception {
        String pdf = server.putFile("manual.pdf", ("%PDF-1.4\n1 0 obj <</Type /Pages /Count 2>> endobj\n"
                + "2 0 obj <</Type /Page>> endobj\n3 0 obj <</Type /Page>> endobj\n%%EOF").getBytes("ISO-8859-1"));
        CommonWebViewActivity web = open(PAGE);
        WebPage page = page(web);
        TextView title = (TextView) web.findViewById(R.id.header_center_title);
        PDFView pdfView = (PDFView) web.findViewById(R.id.pdf_view);
        assertTrue(page.click(pdf));
        await(() -> pdfView.getPageCount() == 2);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        assertEquals("manual.pdf", title.getText().toString());

        assertTrue(page.click(server.putFile("broken.pdf", "<html>404</html>".getBytes())));
        await(() -> "提示".equals(title.getText().toString()));
        assertTrue(visibleTexts(web.findViewById(R.id.webview_layout)).contains("重新加载"));

        String doc = "http://dev.cloud.example:8060/files/plan.docx";
        assertTrue(page.click(doc));
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + doc, page.url());
    }

    @Test
    public void scoreTaskAndShareScreensLoadTheirPagesWhenStartedByIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreTaskWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, PAGE);
        ActivityController<ScoreTaskWebViewActivity> score = Robolectric.buildActivity(ScoreTaskWebViewActivity.class, intent).setup();
        WebPage page = page(score.get()).call("gozoom_load_url", "{\"url\":\"" + PAGE + "?task=2\"}");
        score.pause().stop().restart().start().resume();
        assertEquals(PAGE, page.url());
        ShareWebViewActivity share = Robolectric.buildActivity(ShareWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareWebViewActivity.class)).setup().get();
        assertEquals("https://www.baidu.com/", page(share).url());
    }
}
