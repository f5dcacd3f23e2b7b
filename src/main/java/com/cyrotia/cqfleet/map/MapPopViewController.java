/*
 * Builds and fills the info windows shown over map markers. There are two layouts: a navigation
 * window for location, track and start/end markers, and a drive-action window. For the first kind,
 * setPopView shows the window and starts a reverse-geocode query. The result fills the address
 * lines, and the owner is then told through MapPopViewCallback. The navigation button acts on the
 * marker remembered by the last setPopView call. It first checks the last stored GPS fix and then
 * opens AMap navigation.
 */
package com.cyrotia.cqfleet.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.model.RegeocodeAddress;
import com.cyrotia.cqfleet.map.model.RegeocodeQuery;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.search.ISearch;
import com.cyrotia.cqfleet.map.search.ZoomMapSearch;
import com.cyrotia.cqfleet.map.util.ZoomMapConstant;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 覆盖物弹窗
 **/
public final class MapPopViewController {

    /**
     * These two TextViews hold the street line and the city-plus-district line of the navigation
     * window, and only setTrackPopUpInfoWindow writes them.
     */
    private TextView mTrackStreetTv;
    private TextView mTrackDistrictAddressTv;
    private TextView mAddressTv;
    private TextView mDriveActionTv;
    private TextView mDriveActionDesTv;
    //导航按钮
    private ImageButton mTrackNavMapBtn;
    //位置覆盖物点
    private ZoomMapMarker mSelectMarker;
    private Activity mActivity;
    //封装地图实例
    private ZoomMapManager mMapManager = null;
    /**
     * One search object serves every geocode request, and each setPopView call installs a fresh
     * listener on it.
     */
    private ZoomMapSearch mZoomMapSearch;
    //轨迹导航弹窗view
    private View mTrackPopViewNav = null;
    //驾驶行为弹窗
    private View mDriveActionPopView = null;
    //是否可以显示驾驶行为弹窗
    private boolean mIsDriveActionPop = false;
    /**
     * This callback may be null, so each use is guarded.
     */
    private MapPopViewCallback mMapPopViewCallback;

    public MapPopViewController(Activity activity, ZoomMapManager zoomMapManager, boolean isLocationNav,
                                MapPopViewCallback mapPopViewCallback) {
        mActivity = activity;
        mMapManager = zoomMapManager;
        mIsDriveActionPop = isLocationNav;
        mMapPopViewCallback = mapPopViewCallback;
        mZoomMapSearch = new ZoomMapSearch();
        initView();
    }

    /**
     * Both layouts are inflated once here and reused for every marker, so the text of one marker
     * stays in the views until it is overwritten.
     */
    private void initView() {
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        // The drive-action views and their TextViews are created only when the constructor flag is
        // true.
        if (mIsDriveActionPop) {
            mDriveActionPopView = layoutInflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = (TextView) mDriveActionPopView.findViewById(R.id.action_tv);
            mDriveActionDesTv = (TextView) mDriveActionPopView.findViewById(R.id.action_des_tv);
        }

        //导航弹窗view
        mTrackPopViewNav = layoutInflater.inflate(R.layout.track_deteil_native_pop_view, null);
        mTrackNavMapBtn = (ImageButton) mTrackPopViewNav.findViewById(R.id.target_navigation_btn);
        mTrackStreetTv = (TextView) mTrackPopViewNav.findViewById(R.id.street_address_tv);
        mTrackDistrictAddressTv = (TextView) mTrackPopViewNav.findViewById(R.id.district_address_tv);
        mTrackNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before any navigation-type marker was selected does nothing.
                if (mSelectMarker == null)
                    return;
                GpsLatLng gpsLatLng = SharedPreferencesUtils.getLastLatlng(mActivity);
                // A stored latitude or longitude below 1 counts as no fix; for example a stored
                // 0.0 latitude shows the location-failure toast and stops.
                if (gpsLatLng == null || gpsLatLng.latitude < 1 || gpsLatLng.longitude < 1) {
                    ToastUtils.showFailure(mActivity, "定位失败，请稍后再试");
                    return;
                }
                // Only track and start/end markers launch navigation; a location marker falls
                // through to default and only reaches hideInfoWindow.
                switch (mSelectMarker.getType()) {
                    case ZoomMapConstant.MARKER_TYPE_TRACK_POINT:
                    case ZoomMapConstant.MARKER_TYPE_START_END_POINT:
                        ZoomMapNavigation.openAMapNavi(mActivity, mSelectMarker.getLatLng());
                        break;
                    default:
                        break;
                }
                // This only clears the marker's shown flag and does not remove the window view
                // itself.
                hideInfoWindow();
            }
        });
    }

    public void setNavBtnBg(int bgId) {
        mTrackNavMapBtn.setBackgroundResource(bgId);
    }

    /***
     * 自定义infoWindow窗口
     */
    public void setPopView(final ZoomMapMarker marker, boolean isShow, int actionType) {
        // A null marker returns before any state or flag changes.
        if (marker == null)
            return;
        if (isShow) {
            switch (marker.getType()) {
                case ZoomMapConstant.MARKER_TYPE_LOCATION_POINT:
                case ZoomMapConstant.MARKER_TYPE_TRACK_POINT:
                case ZoomMapConstant.MARKER_TYPE_START_END_POINT:
                    // The marker is remembered before the window is shown, so the navigation
                    // button targets this marker.
                    mSelectMarker = marker;
                    // The window appears at once; its address lines are filled only when the
                    // geocode listener runs.
                    mMapManager.showInfoWindow(mTrackPopViewNav, marker);
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery();
                    regeocodeQuery.setLatLng(marker.getLatLng());
                    // The listener is registered before the request is sent, and it captures this
                    // marker, so both success and failure report back for the right one.
                    mZoomMapSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                        @Override
                        public void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress) {
                            setTrackPopUpInfoWindow(marker, regeocodeAddress);
                        }

                        @Override
                        public void onFail() {
                            setTrackPopUpInfoWindow(marker, null);
                        }
                    });
                    mZoomMapSearch.requestRegeocode(regeocodeQuery);
                    break;
                // The title and description are written before the window is shown, and the
                // callback fires right away because no lookup is needed.
                case ZoomMapConstant.MARKER_TYPE_DRIVE_ACTION:
                    mDriveActionTv.setText(marker.getTitle());
                    mDriveActionDesTv.setText(marker.getDes());
                    mMapManager.showInfoWindow(mDriveActionPopView, marker);
                    if (null != mMapPopViewCallback) {
                        mMapPopViewCallback.resetMarkerState(marker);
                    }
                    break;
                default:
                    break;
            }
        }
        // The flag is stored even when isShow is true for an unknown type, which shows nothing;
        // with isShow false this flag is the only change.
        marker.setHasInfoWindowShowed(isShow);

    }

    private void setTrackPopUpInfoWindow(ZoomMapMarker marker, RegeocodeAddress regeocodeAddress) {
        if (regeocodeAddress != null) {
            // If the street number is empty, the full formatted address is used; otherwise street
            // and number are joined with no separator, e.g. "X Road" and "12" give "X Road12".
            if (MyTextUtils.isEmpty(regeocodeAddress.getStreetNumber()))
                mTrackStreetTv.setText(regeocodeAddress.getAddress());
            else
                mTrackStreetTv.setText(regeocodeAddress.getStreet() + regeocodeAddress.getStreetNumber());
            // City and district are also joined directly, with no separator.
            mTrackDistrictAddressTv.setText(regeocodeAddress.getCity() + regeocodeAddress.getDistrict());
        } else {
            // On a failed lookup, both lines read "未知" (unknown).
            mTrackStreetTv.setText("未知");
            mTrackDistrictAddressTv.setText("未知");
        }
        // The owner is notified after the text is set, on both the success and the failure path.
        if (null != mMapPopViewCallback) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    public void hideInfoWindow() {
        if (mSelectMarker != null)
            mSelectMarker.setHasInfoWindowShowed(false);
    }

    /**
     * 自定义infoWindow窗口
     */
    private void setPopUpInfoWindow(ZoomMapMarker marker, CharSequence marktitle) {
        // An empty or null title falls back to "未知".
        if (MyTextUtils.isNotEmpty(marktitle)) {
            mAddressTv.setText(marktitle);
        } else {
            mAddressTv.setText("未知");
        }
        if (null != mMapPopViewCallback) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /***
     * 地图弹窗回调
     */
    public interface MapPopViewCallback {
        /**
         * The marker is passed after its window content has been set.
         */
        void resetMarkerState(ZoomMapMarker marker);
    }
}
