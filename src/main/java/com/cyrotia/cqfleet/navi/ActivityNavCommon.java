/*
 * Builds explicit intents for the shared screens (web page, picture viewer, code scanner and the
 * two generic editors), fills their extras through IntentExtra, and starts them. One eagerly
 * created singleton with no state serves every caller, so the methods can be called in any order
 * from any screen. Overloads that take a Context pass the intent to ActivityNav.start, while those
 * that take an Activity start it directly. The ForResult and editor methods reply through the
 * caller's onActivityResult under the requestCode they were given.
 */
package com.cyrotia.cqfleet.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrotia.cqfleet.car.AddCarActivity;
import com.cyrotia.cqfleet.com.google.zxing.client.android.CaptureCodeActivity;
import com.cyrotia.cqfleet.comm.CommonItemEditActivity;
import com.cyrotia.cqfleet.comm.CommonStringListEditActivity;
import com.cyrotia.cqfleet.picturegallery.PictureViewActivity;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.webview.data.OpenHttpUrlData;

/**
 * 通用页面跳转（也即 ActivityNav.common()）：网页、图片查看、扫码、通用编辑.
 */
public final class ActivityNavCommon {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final ActivityNavCommon INSTANCE = new ActivityNavCommon();

    private ActivityNavCommon() {
    }

    public static ActivityNavCommon getInstance() {
        return INSTANCE;
    }

    /**
     * Only the url goes into the intent; a caller holding a full OpenHttpUrlData should use the
     * overload that takes it.
     */
    public void startCommonWebView(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        ActivityNav.start(context, intent);
    }

    /**
     * The web screen adds carId to the url's query.
     */
    public void startCommonWebView(Activity activity, String url, String carId) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setCarId(intent, carId);
        activity.startActivity(intent);
    }

    public void startCommonWebView(Context context, OpenHttpUrlData data) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        IntentExtra.setWebViewData(intent, data);
        ActivityNav.start(context, intent);
    }

    /**
     * Same as the carId overload, but orgId is stored too; both ids are set as separate extras
     * beside the url.
     */
    public void startCommonWebViewWithCidAndOid(Activity activity, String url, String carId, String orgId) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setOrgId(intent, orgId);
        activity.startActivity(intent);
    }

    /**
     * Result: IntentExtra back_web_id.
     */
    public void startCommonWebViewForResult(Activity activity, OpenHttpUrlData data, int requestCode) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewData(intent, data);
        // Here requestCode goes only to startActivityForResult, while the scanner and editor
        // starters also copy it into the extras.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 查看图片；urls 为页面传来的图片地址.
     */
    public void startShowPicture(Activity activity, String urls) {
        Intent intent = new Intent(activity, PictureViewActivity.class);
        IntentExtra.setPictureShowUrls(intent, urls);
        activity.startActivity(intent);
    }

    /**
     * 扫码；viewStatus 为来源页面类型（AddCarActivity.SCAN_QRCODE_VIEW 等），carId 可为 null.
     * Result: IntentExtra content = 扫描到的文字.
     */
    public void startCaptureCodeForResult(Activity activity, int viewStatus, int requestCode, String carId) {
        Intent intent = new Intent(activity, CaptureCodeActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        // The requestCode is stored in the extras as well, so the scanner screen receives the same
        // value the caller will match in onActivityResult.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 扫码绑定设备到 carId 车辆.
     */
    public void startBindCarCaptureCode(Activity activity, String carId) {
        Intent intent = new Intent(activity, CaptureCodeActivity.class);
        // The view status is fixed to AddCarActivity.BIND_OF_VIEW and no result is requested, so
        // the caller gets nothing back from this scan.
        IntentExtra.setViewStatus(intent, AddCarActivity.BIND_OF_VIEW);
        IntentExtra.setCarId(intent, carId);
        activity.startActivity(intent);
    }

    /**
     * 从列表中选择一项；current 为当前值. Result: IntentExtra content.
     */
    public void startCommonStringListEditActivity(Activity activity, int requestCode, String[] items, String current,
                                                 boolean isNeedSync) {
        Intent intent = new Intent(activity, CommonStringListEditActivity.class);
        IntentExtra.setRequestCode(intent, requestCode);
        // items fill the list and current marks the present value; isNeedSync is passed through
        // unchanged for the editor to read.
        IntentExtra.setSetDatas(intent, items);
        IntentExtra.setContent(intent, current);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑一项文字；requestCode 决定编辑哪一项. Result: IntentExtra content.
     */
    public void startCommonItemEditActivity(Activity activity, int requestCode, String content, boolean isNeedSync) {
        Intent intent = new Intent(activity, CommonItemEditActivity.class);
        // requestCode both selects the edited item and identifies the reply, so each field a
        // caller edits needs its own code.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }
}
