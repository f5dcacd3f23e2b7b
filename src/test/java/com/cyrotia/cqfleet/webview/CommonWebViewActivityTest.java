package com.cyrotia.cqfleet.webview;

import static com.cyrotia.cqfleet.webview.WebPage.URL;
import static com.cyrotia.cqfleet.webview.WebPage.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.github.barteksc.pdfviewer.PDFView;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class CommonWebViewActivityTest extends AppTest {

    @Test
    public void startPageCarriesCarOrgAndTheSignedInUsersCookiesAndHeaders() throws Exception {
        signIn("13800000001", "Fleet1234");
        SharedPreferencesUtils.saveLastLoc(RuntimeEnvironment.getApplication(), 29.5, 106.5, 90f, "重庆");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebViewWithCidAndOid(from, WebViewUrl.WAP_FLEET_POSITION_REPORT, "c1", "o1");
        WebPage page = WebPage.start(started(from));

        assertEquals(WebViewUrl.WAP_FLEET_POSITION_REPORT + "?carId=c1&orgId=o1", page.url());
        Map<String, String> headers = shadowOf(page.view).getLastAdditionalHttpHeaders();
        assertTrue(server.hasSession(headers.get("x-access-token")));
        assertEquals("com.cyrotia.cqfleet 29.5 106.5", headers.get("z-app") + " " + headers.get("z-lat") + " " + headers.get("z-lng"));
        String cookies = CookieManager.getInstance().getCookie(page.url());
        for (String name : new String[]{"x-access-token", "z-app", "z-lat", "z-lng", "z-sys", "z-ver", "z-zone"}) {
            assertTrue(name, cookies.contains(name + "=" + headers.get(name)));
        }
    }

    @Test
    public void pageSetsTheHeaderAndItsRightItemsCallThePageBack() {
        WebPage page = WebPage.open(URL).call("gozoom_update_title", "{'title':'车辆报表'}")
                .call("gozoom_change_bar_color", "{'color':'#ff0000','alpha':1}")
                .call("gozoom_change_bar_tintcolor", "{'color':'#00ff00'}").call("gozoom_display", "{'display':1}");
        TextView title = (TextView) page.screen.findViewById(R.id.header_center_title);
        assertEquals("车辆报表", title.getText().toString());
        assertEquals(Color.GREEN, title.getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) page.screen.findViewById(R.id.common_head_layout).getBackground()).getColor());
        assertFalse(page.screen.findViewById(R.id.header_left_title).isShown());

        page.call("gozoom_navigation_right_item", "{'txt':'筛选','child':[{'call':'onFilter','params':'all'}]}");
        View right = page.screen.findViewById(R.id.header_right_title);
        right.performClick();
        assertTrue(page.reply(), page.reply().startsWith(q("javascript:onFilter({'result':1,'data':'all'}")));

        page.call("gozoom_navigation_right_item", "{'txt':'更多','child':[{'call':'pickA','txt':'甲','params':'1'},"
                + "{'call':'pickB','txt':'乙','params':'2'}]}");
        right.performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView list = popup.getListView();
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_text).performClick();
        assertTrue(page.reply(), page.reply().startsWith(q("javascript:pickB({'result':1,'data':'2'}")));
        assertFalse(popup.isShowing());

        page.call("gozoom_change_bar_visible", "{'visible':false}");
        assertEquals(View.GONE, page.screen.findViewById(R.id.header_layout).getVisibility());
    }

    @Test
    public void carIdJoinsAQueryTheStartUrlAlreadyHas() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebView(from, URL + "?tab=2", "c1");
        assertEquals(URL + "?tab=2&carId=c1", WebPage.start(started(from)).url());
    }

    @Test
    public void barColoursInAnotherFormLeaveTheHeaderAsItIs() {
        WebPage page = WebPage.open(URL);
        TextView title = (TextView) page.screen.findViewById(R.id.header_center_title);
        int color = title.getCurrentTextColor();
        page.call("gozoom_change_bar_color", "{'color':'rgb(255,0,0)','alpha':1}").call("gozoom_change_bar_tintcolor", "{'color':'rgb(0,255,0)'}");
        assertEquals(color, title.getCurrentTextColor());
        assertFalse(page.host.isFinishing());
    }

    @Test
    public void navBackHandledByOnePageIsNotKeptForTheNextPage() throws Exception {
        WebPage page = WebPage.open(URL);
        Object android = shadowOf(page.view).getJavascriptInterface("android");
        Method navBack = android.getClass().getMethod("goZoomNavBack", int.class);
        navBack.setAccessible(true);
        navBack.invoke(android, 1); // as the page's own back handler (__gozoom_nav_js__ = 1) tells the app
        page.screen.findViewById(R.id.header_left_title).performClick();
        assertEquals("javascript:gozoom_nav_js();", page.url());

        shadowOf(page.view).getWebViewClient().onPageStarted(page.view, URL + "?next=1", null);
        shadowOf(page.view).setCanGoBack(true);
        page.screen.findViewById(R.id.header_left_title).performClick();
        assertEquals("javascript:window.history.back();", page.url());
    }

    @Test
    public void pageOpensOutsideLoadsInPlaceGoesBackAndCloses() {
        WebPage page = WebPage.open(URL);
        shadowOf(page.view).setCanGoBack(true);
        page.screen.findViewById(R.id.header_left_title).performClick();
        assertEquals("javascript:window.history.back();", page.url());
        shadowOf(page.view).setCanGoBack(false);
        assertFalse(page.host.isFinishing());

        page.call("gozoom_open_url", "{'url':'https://example.org/a'}");
        Intent chooser = page.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " https://example.org/a", chooser.getAction() + " " + chooser.getDataString());
        assertEquals(URL + "?tab=2", page.call("gozoom_load_url", "{'url':'" + URL + "?tab=2'}").url());
        assertEquals(q("javascript:ok({'result':'1'},{});"), page.call("gozoom_navback", "{}").reply());
        assertTrue(page.host.isFinishing());

        WebPage other = WebPage.open(URL).call("gozoom_close", "{'why':1}");
        assertEquals(q("javascript:ok({'result':'1'},{'why':1});"), other.reply());
        assertTrue(other.host.isFinishing());
    }

    @Test
    public void openedPageJumpsBackToThePageWithThatWebIdWhichRunsInvokeAndRefreshesListedPages() {
        WebPage first = WebPage.open(1, URL).call("gozoom_open_h5_url", "{'webId':2,'url':'" + URL + "?p=2'}");
        ShadowActivity.IntentForResult toSecond = first.startedForResult();
        assertEquals(2117, toSecond.requestCode);
        WebPage second = WebPage.start(toSecond.intent).call("gozoom_open_h5_url", "{'webId':3,'url':'" + URL + "'}");
        ShadowActivity.IntentForResult toThird = second.startedForResult();
        WebPage third = WebPage.start(toThird.intent).call("gozoom_refresh_for", "{'webIds':[1,4]}");
        assertEquals(1, shadowOf(first.view).getReloadInvocations());
        assertEquals(0, shadowOf(second.view).getReloadInvocations() + shadowOf(third.view).getReloadInvocations());
        third.call("gozoom_jump_to", "{'webId':1,'invoke':'reload(3)'}");
        assertTrue(third.host.isFinishing());
        second.result(toThird, third.host);
        assertTrue(second.host.isFinishing());
        first.result(toSecond, second.host);
        assertFalse(first.host.isFinishing());
        assertEquals("javascript:reload(3);", first.reply());
    }

    @Test
    public void linksOpenTheirNativeScreensAndCallOnlyWithTheCallPermission() {
        WebPage page = WebPage.open(URL);
        String[][] links = {{q("gozoom://h5#{'webId':3,'url':'" + URL + "'}"), "webview.CommonWebViewActivity"},
                {"gozoom://addCar", "car.AddCarActivity"},
                {q("gozoom://bindCar#{'carId':'c1'}"), "com.google.zxing.client.android.CaptureCodeActivity"},
                {q("gozoom://trackDetail#{'carId':'c1','did':'d1','startTime':1,'endTime':2}"), "car.trace.TravelDetailActivity"},
                {q("gozoom://carStatus#{'carId':'c1','orgId':'o1'}"), "dynamic.CarDynamicActivity"},
                {q("gozoom://traceList#{'carId':'c1','orgId':'o1'}"), "car.trace.TravelListActivity"},
                {"gozoom://alertSetting", "setting.PushSettingActivity"}, {"gozoom://clockin", "user.UserClockActivity"},
                {q("gozoom://addCarOrUpdate#{'carId':'c1'}"), "car.AddCarActivity"},
                {"appcall://photos?urls=" + URL, "picturegallery.PictureViewActivity"},
                {"appcall://openurl?url=" + URL, "webview.CommonWebViewActivity"}};
        for (String[] link : links) {
            assertTrue(link[0], page.click(link[0]));
            assertEquals(link[0], "com.cyrotia.cqfleet." + link[1], page.started().getComponent().getClassName());
        }
        assertFalse(page.click(URL + "?next=1"));

        assertTrue(page.click("tel:02388886666"));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, page.started().getAction());
        page.host.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(page.host.getString(R.string.notifyPermissionMsg), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(page.click("tel:02388886666"));
        Intent call = page.started();
        assertEquals(Intent.ACTION_CALL + " tel:02388886666", call.getAction() + " " + call.getDataString());

        assertTrue(page.click("appcall://dismiss"));
        assertTrue(page.host.isFinishing());
    }

    @Test
    public void pageGetsAPickedCarAndCarTypeCopiesAndNavigates() throws Exception {
        signIn("13800000001", "Fleet1234");
        WebPage page = WebPage.open(URL).call("gozoom_select_car", "{'orgId':'o2'}");
        ShadowActivity.IntentForResult pick = page.startedForResult();
        assertEquals(2102, pick.requestCode);
        ChangeCarActivity cars = Robolectric.buildActivity(ChangeCarActivity.class, pick.intent).setup().get();
        ListView list = (ListView) cars.findViewById(R.id.data_list);
        await(() -> list.getCount() > 1);
        list.performItemClick(null, 1, 1);
        page.result(pick, cars);
        String carId = ((CarInfoEntity) list.getItemAtPosition(1)).getCarId();
        assertEquals(q("javascript:ok({'result':1,'data':'" + carId + "'},{'orgId':'o2'});"), page.reply());

        ShadowActivity.IntentForResult brand = page.call("gozoom_select_car_type", "{}").startedForResult();
        assertEquals(ChooseCarBrandActivity.class.getName(), brand.intent.getComponent().getClassName());
        Intent type = new Intent(); // as the brand screen answers with what its type screen picked
        IntentExtra.setModelId(type, 34101);
        IntentExtra.setModelName(type, "J6P");
        IntentExtra.setImagePath(type, "jf.png");
        IntentExtra.setGasNum(type, 3);
        IntentExtra.setBrandName(type, "解放J6");
        IntentExtra.setOneBrandName(type, "解放");
        shadowOf(page.host).receiveResult(brand.intent, Activity.RESULT_OK, type);
        assertTrue(page.reply(), page.reply().startsWith("javascript:ok({\"result\":1,\"data\":\"34101','J6P','jf.png','3','解放J6','解放\"}"));

        page.call("gozoom_copy", "{'text':'渝B45678'}");
        assertEquals("渝B45678", ((ClipboardManager) page.host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        page.call("gozoom_gaode_nav", "{'text':'解放碑','lat':29.557,'lng':106.577}");
        Poi end = AmapNaviPage.getInstance().getLastParams().getEnd();
        assertEquals("解放碑 29.557 106.577", end.getName() + " " + end.getCoordinate().latitude + " " + end.getCoordinate().longitude);
    }

    @Test
    public void pdfLinkIsDownloadedAndShownABrokenOneShowsTheFailTipAnOfficeFileItsPreview() throws Exception {
        String pdf = server.putFile("manual.pdf", ("%PDF-1.4\n1 0 obj <</Type /Pages /Count 2>> endobj\n"
                + "2 0 obj <</Type /Page>> endobj\n3 0 obj <</Type /Page>> endobj\n%%EOF").getBytes("ISO-8859-1"));
        WebPage page = WebPage.open(URL);
        PDFView pdfView = (PDFView) page.screen.findViewById(R.id.pdf_view);
        assertTrue(page.click(pdf));
        await(() -> pdfView.getPageCount() == 2 && pdfView.isShown());
        assertEquals("manual.pdf", page.text(R.id.header_center_title));

        assertTrue(page.click(server.putFile("broken.pdf", "<html>404</html>".getBytes())));
        await(() -> "提示".equals(page.text(R.id.header_center_title)));
        assertTrue(visibleTexts(page.screen.findViewById(R.id.webview_layout)).contains("重新加载"));

        String doc = "http://dev.cloud.example:8060/files/plan.docx";
        assertTrue(page.click(doc));
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=http%3A%2F%2Fdev.cloud.example%3A8060%2Ffiles%2Fplan.docx", page.url());
    }

    @Test
    public void officePreviewHostGetsNeitherTheTokenNorTheLocation() throws Exception {
        signIn("13800000001", "Fleet1234");
        WebPage page = WebPage.open(URL);
        assertTrue(page.click("http://dev.cloud.example:8060/files/plan.xlsx"));
        assertTrue(page.url(), page.url().startsWith("https://view.officeapps.live.com/op/view.aspx?src="));
        assertNull(shadowOf(page.view).getLastAdditionalHttpHeaders());
        assertNull(CookieManager.getInstance().getCookie(page.url()));
    }

    @Test
    public void scoreTaskAndShareScreensLoadTheirPagesWhenStartedByIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreTaskWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, URL);
        ActivityController<ScoreTaskWebViewActivity> score = Robolectric.buildActivity(ScoreTaskWebViewActivity.class, intent).setup();
        WebPage page = WebPage.of(score.get()).call("gozoom_load_url", "{'url':'" + URL + "?task=2'}");
        score.pause().stop().restart();
        assertEquals(URL, page.url());
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareWebViewActivity.class);
        assertEquals("https://www.baidu.com/", WebPage.of(Robolectric.buildActivity(ShareWebViewActivity.class, share).setup().get()).url());
    }
}
