/*
 * Implements the AMap navigation callback. The only reaction is to initialisation failure, which
 * shows a toast; every other event has an empty body, and the three custom-view getters return
 * null.
 */
package com.cyrotia.cqfleet.map;

import android.view.View;

import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;

/**
 * 高德导航回调
 **/
public class AmapINaviInfoCallback implements INaviInfoCallback {

    @Override
    public void onInitNaviFailure() {
        // The toast uses the context from the AppHelper singleton because this callback is not
        // bound to an activity.
        ToastUtils.show(AppHelper.getInstance().getContext(), "导航初始化失败");
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        // Returning null supplies no custom view for this slot, and the same holds for the two
        // getters below.
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }
}
