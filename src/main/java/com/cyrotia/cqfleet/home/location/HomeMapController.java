/*
 * Keeps the home map in step with a polled list of car locations for the current org id. After
 * each answer, success or failure, the next request is posted 3 s later until polling stops. Each
 * car with a nonzero position gets two markers: an icon marker kept in mMapManagerMarkers and a
 * license-label view marker in mLicenseMarker. Both are keyed by the license text used as marker
 * title. Each response is diffed against the previous icon set to update, add or remove both
 * markers, with map edits queued through HandlerLocation. A selected car (mChooseMarker) drives
 * the shade marker, the info panel and camera following.
 */
package com.cyrotia.cqfleet.home.location;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.trace.util.TrackDetailUtils;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.listener.OnMapMarkerClickListener;
import com.cyrotia.cqfleet.map.listener.OnMapViewTouchListener;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.util.ZoomMapConstant;
import com.cyrotia.cqfleet.map.util.ZoomMapUtils;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.CarLocationEntity;
import com.cyrotia.cqfleet.webserver.result.CarLocationInfo;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMapController {

    /**
     * 30 000 ms; only used to derive timeInterval below.
     */
    private static final long OUT_TIME_INTERVAL = 30 * 1000;

    /**
     * Bundle key under which every marker stores its CarLocationInfo, read back on selection and
     * in updateMarkerView.
     */
    public static final String PREVIEW_LOCATION_ID = "previewCarLocationId";
    /**
     * Message what codes read by HandlerLocation; each message carries the marker to act on in
     * obj.
     */
    public static final int UPDATE_MARK = 0;
    public static final int ADD_MARK = 2;
    public static final int REMOVE_MARK = 3;

    private Activity mActivity;
    private HomeMapDetailFunctionView mFunctionView;
    private ZoomMapManager mMapManager;
    /**
     * Created at (0, 0) and moved to the camera target on every camera change; visible only while
     * a car is selected.
     */
    private ZoomMapMarker mShadeMarker;

    /**
     * 30 000 / 10 = 3000 ms, the delay between one answer and the next request.
     */
    private long timeInterval = OUT_TIME_INTERVAL / 10;
    /**
     * Positions of the icon markers from the last response, used to frame the map.
     */
    private List<GpsLatLng> mMarkerPoint = new ArrayList<>();
    /**
     * Screen points of the icon markers, rebuilt when a camera change finishes and read by
     * isOverlay to find markers that sit close together.
     */
    private Map<ZoomMapMarker, Point> mWindowPoint = new HashMap<>();
    /**
     * Label view markers keyed by license; an entry is added with its icon marker and dropped when
     * that car leaves a response.
     */
    private Map<String, ZoomMapMarker> mLicenseMarker = new HashMap<>();
    /**
     * Starts true, so the first startRequestStatusData call begins polling. It is volatile because
     * it is read inside the web-service callbacks.
     */
    private volatile boolean mIsDataStopped = true;
    /**
     * Counts the stops. A response to a request sent before the last stop is dropped.
     */
    private int mStopTimes = 0;
    /**
     * Icon markers currently on the map; replaced wholesale with the icon markers of each
     * processed response.
     */
    private List<ZoomMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * Scratch list for one response, rebuilt inside showCarLocation.
     */
    List<ZoomMapMarker> mResponseMarkers = new ArrayList<>();
    /**
     * Selected icon marker, or null when nothing is selected; compared by title, not by identity.
     */
    private ZoomMapMarker mChooseMarker = null;
    /**
     * Set false after the first processed response, even when it had no cars to frame; clearMap
     * sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * While true, each successful poll re-centers on the selected car. A drag turns it off, and
     * setCenter turns it back on.
     */
    private boolean isFollowStatus = true;
    /**
     * Created with the controller, so it posts to the constructing thread's Looper; all queued
     * marker edits and polls run there.
     */
    private HandlerLocation mHandler = new HandlerLocation();
    /**
     * Posted after each answer to send the next request.
     */
    private Runnable mCarDynamicRunnable = new Runnable() {
        @Override
        public void run() {
            getCarLocation();
        }
    };
    /**
     * Sent with every request; empty until setOrgId is called.
     */
    private String mOrgId = "";

    /**
     * Only wires listeners and adds the shade marker; polling waits for startRequestStatusData or
     * onResume.
     */
    public HomeMapController(Activity context,
                             ZoomMapManager mapManager,
                             HomeMapDetailFunctionView functionView) {
        mActivity = context;
        mMapManager = mapManager;
        mFunctionView = functionView;

        initMap();
    }

    public String getOrgId() {
        return mOrgId;
    }

    /**
     * Without isClear, the new id is simply used by the next poll. With it, clearMap marks polling
     * stopped, so startRequestStatusData goes on to restart it, and its stop bumps mStopTimes so
     * an answer for the old id is dropped.
     */
    public void setOrgId(String orgId, boolean isClear) {
        mOrgId = orgId;

        if (isClear) {
            clearMap();
            mFunctionView.hideCarInfoLayout();
            startRequestStatusData();
        }
    }

    public void setFollowStatus(boolean followStatus) {
        isFollowStatus = followStatus;
    }

    /**
     * The shade marker is added before any car marker, and the listeners registered here all share
     * the selection state held in the fields.
     */
    private void initMap() {
        mShadeMarker = TrackDetailUtils.handleShade(mActivity, new GpsLatLng(0, 0));
        mMapManager.addOverlayItem(mShadeMarker);
        mMapManager.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mShadeMarker.setLatLng(
                        new GpsLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                mMapManager.updateOverlayItem(mShadeMarker);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                mShadeMarker.setLatLng(
                        new GpsLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                mMapManager.updateOverlayItem(mShadeMarker);

                // Rebuilt only when the camera settles, since screen points change with zoom and
                // pan.
                mWindowPoint.clear();
                for (ZoomMapMarker marker : mMapManagerMarkers) {
                    mWindowPoint.put(marker, mMapManager.latlngToScreenCoor(marker.getLatLng()));
                }
            }
        });

        mMapManager.setOnMarkerClickListener(new OnMapMarkerClickListener() {
            @Override
            public void onMapMarkerClick(ZoomMapMarker zoomMapMarker) {
                // Overlapping markers show a list to choose from instead of selecting one car.
                Point screenCoor = mMapManager.latlngToScreenCoor(zoomMapMarker.getLatLng());
                if (isOverlay(screenCoor, zoomMapMarker))
                    return;

                // Matches by title, so clicking either the icon or label marker of a car selects
                // its icon marker from mMapManagerMarkers.
                for (ZoomMapMarker marker : mMapManagerMarkers) {
                    if (zoomMapMarker.getTitle().equals(marker.getTitle())) {
                        clickMarker(marker);
                    }
                }
            }
        });

        mMapManager.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map deselects the car and closes its panel; the shade is hidden
                // either way.
                if (mChooseMarker != null) {
                    updateClickMark(mChooseMarker, false);
                    mChooseMarker = null;
                    mFunctionView.hideCarInfoLayout();
                }

                hideShade();
            }
        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

                // Any drag stops following the selected car until setCenter is called again.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    isFollowStatus = false;
                }
            }
        });
    }

    private void showShade() {
        mShadeMarker.setVisible(true);
        mMapManager.updateOverlayItem(mShadeMarker);
    }

    private void hideShade() {
        mShadeMarker.setVisible(false);
        mMapManager.updateOverlayItem(mShadeMarker);
    }

    /**
     * Finds other markers whose saved screen point lies within 30 dp of the clicked point. Markers
     * with the clicked title are skipped. Example: clicked at (100, 100), another at (120, 110)
     * gives sqrt(400 + 100) ≈ 22.4 px, below 60 px at a density of 2, so it overlaps. On a hit,
     * the list of near markers plus the clicked one is shown, the clicked marker is set to
     * MARKER_LEVEL_1 and true is returned.
     */
    private boolean isOverlay(Point screenCoor, ZoomMapMarker clickedMarker) {
        List carList = new ArrayList();
        int x1 = screenCoor.x;
        int y1 = screenCoor.y;
        for (Map.Entry<ZoomMapMarker, Point> item : mWindowPoint.entrySet()) {
            if (clickedMarker.getTitle().equals(item.getKey().getTitle())) {
                continue;
            }

            int x2 = item.getValue().x;
            int y2 = item.getValue().y;
            if (Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1))) < ViewUtils.dip2px(mActivity, 30)) {
                carList.add(item.getKey());
            }
        }
        if (carList.size() > 0) {
            carList.add(clickedMarker);
            mFunctionView.showCarList(carList);

            clickedMarker.setZIndex(ZoomMapConstant.MARKER_LEVEL_1);
            mMapManager.updateOverlayItem(clickedMarker);

            return true;
        }
        return false;
    }

    /**
     * Clicking the car already selected does nothing. Otherwise the old selection is lowered
     * before the new one is raised, the panel shows the new car, and setCenter re-enables
     * following.
     */
    public void clickMarker(ZoomMapMarker marker) {
        if (mChooseMarker != null && mChooseMarker.getTitle().equals(marker.getTitle())) {
            return;
        }

        showShade();

        if (mChooseMarker != null) {
            updateClickMark(mChooseMarker, false);
        }
        updateClickMark(marker, true);
        CarLocationInfo carLocation = (CarLocationInfo) marker.getExtraInfo().getSerializable(PREVIEW_LOCATION_ID);
        mFunctionView.showCarInfo(carLocation);

        mChooseMarker = marker;
        setCenter();
    }

    /**
     * Restyles one car for the chosen or unchosen state: the label marker found by title gets its
     * view redrawn, its top flag set and z-index MARKER_LEVEL_3 or MARKER_LEVEL_1, and the given
     * marker gets the icon for its acc value and the same flag and level. An acc value outside the
     * four cases keeps the previous icon.
     */
    private void updateClickMark(ZoomMapMarker marker, boolean isChose) {
        ZoomMapMarker zoomMapMarker = mLicenseMarker.get(marker.getTitle());
        if (zoomMapMarker != null) {
            zoomMapMarker.setLatLng(marker.getLatLng());
            updateMarkerView(isChose, zoomMapMarker);
            zoomMapMarker.setTop(isChose);
            if (isChose) {
                zoomMapMarker.setZIndex(ZoomMapConstant.MARKER_LEVEL_3);
            } else {
                zoomMapMarker.setZIndex(ZoomMapConstant.MARKER_LEVEL_1);
            }
        }

        CarLocationInfo carLocationInfo =
                (CarLocationInfo) marker.getExtraInfo().getSerializable(PREVIEW_LOCATION_ID);
        // The marker's extra info must already hold a CarLocationInfo under PREVIEW_LOCATION_ID;
        // showCarLocation sets it before calling here.
        switch (carLocationInfo.acc) {
            case CarLocationInfo.CAR_FLAMEOUT:
                marker.setMarkerSrcId(R.drawable.car_stalling);
                break;
            case CarLocationInfo.CAR_IGNITION:
                marker.setMarkerSrcId(R.drawable.car_driving);
                break;
            case CarLocationInfo.CAR_NO_NET:
                marker.setMarkerSrcId(R.drawable.car_nonetwork);
                break;
            case CarLocationInfo.CAR_NO_ON_LINE:
                marker.setMarkerSrcId(R.drawable.black_6);
                break;
            default:
                break;
        }
        marker.setRotate(carLocationInfo.direction);
        marker.setLatLng(marker.getLatLng());
        marker.setTop(isChose);
        if (isChose) {
            marker.setZIndex(ZoomMapConstant.MARKER_LEVEL_3);
        } else {
            marker.setZIndex(ZoomMapConstant.MARKER_LEVEL_1);
        }
        mMapManager.updateOverlayItem(zoomMapMarker);
        mMapManager.updateOverlayItem(marker);
    }

    /**
     * Applies queued marker edits in send order on the handler's Looper. REMOVE_MARK also clears
     * the selection, shade and panel when the removed marker carries the selected title.
     */
    private class HandlerLocation extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_MARK:
                    if (msg.obj instanceof ZoomMapMarker) {
                        ZoomMapMarker zoomMapMarker = (ZoomMapMarker) msg.obj;
                        if (mMapManager != null) {
                            mMapManager.updateOverlayItem(zoomMapMarker);
                        }
                    }
                    break;
                case ADD_MARK:
                    if (msg.obj instanceof ZoomMapMarker) {
                        ZoomMapMarker zoomMapMarker = (ZoomMapMarker) msg.obj;
                        if (mMapManager != null) {
                            mMapManager.addOverlayItem(zoomMapMarker);
                        }
                    }
                    break;
                case REMOVE_MARK:
                    if (msg.obj instanceof ZoomMapMarker) {
                        ZoomMapMarker marker = (ZoomMapMarker) msg.obj;
                        if (mChooseMarker != null && mChooseMarker.getTitle().equals(marker.getTitle())) {
                            hideShade();
                            mFunctionView.hideCarInfoLayout();
                            mChooseMarker = null;
                        }
                        if (mMapManager != null) {
                            mMapManager.clearMapMarker(marker);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs with onPause so polling runs only while the screen is resumed.
     */
    public void onResume() {
        startRequestStatusData();
    }

    public void onPause() {
        stopGetCarLocation();
    }

    /**
     * Also drops queued marker messages, which stopGetCarLocation alone keeps.
     */
    public void onDestroy() {
        stopGetCarLocation();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing while already running, so a second call cannot start a parallel polling chain.
     * The stop call first bumps mStopTimes and drops any pending poll, so a request still in
     * flight from before is ignored.
     */
    public void startRequestStatusData() {
        if (mIsDataStopped) {
            stopGetCarLocation();
            mIsDataStopped = false;
            getCarLocation();
        }
    }

    /**
     * The counter bump makes any request already in flight drop its answer when it returns.
     */
    public void stopGetCarLocation() {
        mIsDataStopped = true;
        mStopTimes++;
        // Only the pending poll is dropped. Queued add, update or remove messages still run, so the
        // map keeps matching the markers recorded for it.
        if (mHandler != null) {
            mHandler.removeCallbacks(mCarDynamicRunnable);
        }
    }

    /**
     * The next poll is posted after each answer, success or failure, while not stopped. An answer
     * to a request sent before the last stop is dropped, since a newer poll has taken its place.
     */
    private void getCarLocation() {
        // Snapshot of the stop count for this request; a later stop makes it differ.
        final int stopTimes = mStopTimes;
        CarWebService.getInstance().getCarLocation(true, mOrgId,
                new MyAppServerCallBack<CarLocationEntity>() {
                    @Override
                    public void onSucceed(CarLocationEntity response) {
                        if (stopTimes != mStopTimes) {
                            return;
                        }
                        // A null response skips drawing but still schedules the next poll.
                        if (response != null) {
                            // Re-centers on the selected car's current position before the panel
                            // and markers are refreshed.
                            if (mChooseMarker != null && isFollowStatus) {
                                setCenter();
                            }
                            mFunctionView.displayView(response, mChooseMarker);

                            showCarLocation(response);
                        }

                        // Checked again here because a stop may have come while the request was
                        // out.
                        if (!mIsDataStopped) {
                            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (stopTimes != mStopTimes) {
                            return;
                        }
                        // Shows the server's message, then keeps polling.
                        ToastUtils.showFailure(mActivity, msg);
                        if (!mIsDataStopped) {
                            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (stopTimes != mStopTimes) {
                            return;
                        }
                        ToastUtils.showError(mActivity);
                        if (!mIsDataStopped) {
                            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                        }
                    }
                });
    }

    /**
     * Does nothing without a selection; with one, following is turned back on.
     */
    private void setCenter() {
        if (mChooseMarker != null) {
            isFollowStatus = true;

            mMapManager.setCenter(mChooseMarker.getLatLng());
        }
    }

    /**
     * Cars whose lat or lnt is exactly 0 are skipped, so for example (0, 106.5) is not shown. The
     * diff is posted through a new Handler on the calling thread's Looper, so that thread must
     * have one.
     */
    private void showCarLocation(final CarLocationEntity entity) {
        final ArrayList<CarLocationInfo> carInfos = entity.cars;
        if (carInfos == null) return;
        final ArrayList<CarLocationInfo> showCar = new ArrayList<>();
        for (CarLocationInfo locationInfo : carInfos) {
            if (locationInfo.lat != 0 && locationInfo.lnt != 0) {
                showCar.add(locationInfo);
            }
        }

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                //第一步 改变、添加
                mResponseMarkers.clear();
                // Step one. A car whose license matches an existing icon title has both of its
                // markers updated; any other car gets a new icon and a new label marker.
                for (final CarLocationInfo carInfo : showCar) {
                    boolean flag = false;
                    for (final ZoomMapMarker option : mMapManagerMarkers) {
                        if (option.getTitle().equals(carInfo.lincese)) {
                            Bundle extraInfo = new Bundle();
                            extraInfo.putSerializable(PREVIEW_LOCATION_ID, carInfo);
                            // Each marker carries the latest CarLocationInfo so selection and
                            // updateMarkerView read current data.
                            option.setExtraInfo(extraInfo);

                            switch (carInfo.acc) {
                                case CarLocationInfo.CAR_FLAMEOUT:
                                    option.setMarkerSrcId(R.drawable.car_stalling);
                                    break;
                                case CarLocationInfo.CAR_IGNITION:
                                    option.setMarkerSrcId(R.drawable.car_driving);
                                    break;
                                case CarLocationInfo.CAR_NO_NET:
                                    option.setMarkerSrcId(R.drawable.car_nonetwork);
                                    break;
                                case CarLocationInfo.CAR_NO_ON_LINE:
                                    option.setMarkerSrcId(R.drawable.black_6);
                                    break;
                                default:
                                    break;
                            }
                            option.setDirection(carInfo.direction);
                            // Server coordinates are WGS-84 and are converted to GCJ-02 before
                            // being placed on the map.
                            option.setLatLng(ZoomMapUtils.coordinateFromWgs84ToGcj02(
                                    new GpsLatLng(carInfo.lat, carInfo.lnt)));

                            GpsLatLng position = ZoomMapUtils.coordinateFromWgs84ToGcj02(
                                    new GpsLatLng(carInfo.lat, carInfo.lnt));

                            Message msg1 = mHandler.obtainMessage();
                            msg1.what = UPDATE_MARK;
                            msg1.obj = option;
                            mHandler.sendMessage(msg1);

                            boolean isChose = false;
                            // For the selected car, the panel is refreshed with the new data.
                            if (mChooseMarker != null && mChooseMarker.getTitle().equals(carInfo.lincese)) {
                                isChose = true;
                                mChooseMarker.setExtraInfo(extraInfo);
                                mFunctionView.displayView(entity, mChooseMarker);
                            }
                            ZoomMapMarker zoomMapMarker = mLicenseMarker.get(carInfo.lincese);
                            zoomMapMarker.setExtraInfo(extraInfo);
                            // Here the label marker is passed in, so updateClickMark finds that
                            // same marker by title and restyles it in both roles.
                            updateClickMark(zoomMapMarker, isChose);
                            zoomMapMarker.setLatLng(position);
                            if (isChose) {
                                zoomMapMarker.refreshMarkerView();
                            }
                            Message msg2 = mHandler.obtainMessage();
                            msg2.what = UPDATE_MARK;
                            msg2.obj = zoomMapMarker;
                            mHandler.sendMessage(msg2);

                            // mResponseMarkers collects the icon markers of this response. Step two
                            // removes every old marker whose title is missing from it.
                            mResponseMarkers.add(option);
                            flag = true;
                        }
                    }

                    if (!flag) {
                        // Icon marker for a car not yet on the map; it rotates with the car's
                        // direction.
                        ZoomMapMarker option = TrackDetailUtils.handleCarLocationData(carInfo, PREVIEW_LOCATION_ID);
                        switch (carInfo.acc) {
                            case CarLocationInfo.CAR_FLAMEOUT:
                                option.setMarkerSrcId(R.drawable.car_stalling);
                                break;
                            case CarLocationInfo.CAR_IGNITION:
                                option.setMarkerSrcId(R.drawable.car_driving);
                                break;
                            case CarLocationInfo.CAR_NO_NET:
                                option.setMarkerSrcId(R.drawable.car_nonetwork);
                                break;
                            case CarLocationInfo.CAR_NO_ON_LINE:
                                option.setMarkerSrcId(R.drawable.black_6);
                                break;
                            default:
                                break;
                        }
                        option.setRotate(carInfo.direction);

                        // Label marker for the same car. It carries an inflated view with the
                        // license and the car image, and its own direction is 0 because the image
                        // inside the view is rotated instead.
                        ZoomMapMarker zoomMapMarker =
                                TrackDetailUtils.handleCarLocationData(carInfo, PREVIEW_LOCATION_ID);
                        zoomMapMarker.setAnchorY(1.3f);
                        zoomMapMarker.setMarkerView(getMarkerView(carInfo));
                        zoomMapMarker.setDirection(0);

                        mLicenseMarker.put(carInfo.lincese, zoomMapMarker);

                        // Both adds are queued, so they reach the map after the removals already
                        // queued ahead of them.
                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = ADD_MARK;
                        msg1.obj = option;
                        mHandler.sendMessage(msg1);
                        Message msg2 = mHandler.obtainMessage();
                        msg2.what = ADD_MARK;
                        msg2.obj = zoomMapMarker;
                        mHandler.sendMessage(msg2);

                        mResponseMarkers.add(option);
                    }

                }

                //第二步 移除
                for (final ZoomMapMarker option : mMapManagerMarkers) {
                    boolean flag = false;
                    for (final ZoomMapMarker responseMarker : mResponseMarkers) {
                        if (option.getTitle().equals(responseMarker.getTitle())) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        ZoomMapMarker zoomMapMarker = mLicenseMarker.get(option.getTitle());
                        if (zoomMapMarker != null) {
                            Message msg2 = mHandler.obtainMessage();
                            msg2.what = REMOVE_MARK;
                            msg2.obj = zoomMapMarker;
                            mHandler.sendMessage(msg2);
                        }
                        // The label entry is dropped now, though its removal from the map waits in
                        // the queue.
                        mLicenseMarker.remove(option.getTitle());

                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = REMOVE_MARK;
                        msg1.obj = option;
                        mHandler.sendMessage(msg1);
                    }
                }


                // From here on, only icon markers of this response are tracked; label markers live
                // in mLicenseMarker.
                mMapManagerMarkers.clear();
                mMapManagerMarkers.addAll(mResponseMarkers);

                // Positions come from the icon markers, already converted to GCJ-02.
                mMarkerPoint.clear();
                for (ZoomMapMarker marker : mResponseMarkers) {
                    mMarkerPoint.add(marker.getLatLng());
                }

                // Frames all cars once after start or clearMap; later responses keep the user's
                // camera.
                if (isFirst) {
                    setMapFrameForAllScreen();
                    isFirst = false;
                }
            }
        });
    }

    /**
     * The marker view must be the layout inflated by getMarkerView: a LinearLayout with the
     * license TextView at index 0 and the car ImageView at index 1. Colors and backgrounds are
     * reset to the unchosen look first. Then the image is set by acc, and for a chosen car the
     * text turns white and the box is set by acc.
     */
    private void updateMarkerView(boolean isChose, ZoomMapMarker zoomMapMarker) {
        CarLocationInfo carLocationInfo =
                (CarLocationInfo) zoomMapMarker.getExtraInfo().getSerializable(PREVIEW_LOCATION_ID);
        LinearLayout linearLayout = (LinearLayout) zoomMapMarker.getMarkerView();
        TextView tvLicense = (TextView) linearLayout.getChildAt(0);
        ImageView imgView = (ImageView) linearLayout.getChildAt(1);
        tvLicense.setText(carLocationInfo.lincese);

        imgView.setBackgroundResource(R.drawable.white_6);
        // Pivots at half the layout-param size so the image rotates about its center by the car's
        // direction.
        imgView.setPivotX(imgView.getLayoutParams().width / 2);
        imgView.setPivotY(imgView.getLayoutParams().height / 2);
        imgView.setRotation(carLocationInfo.direction);

        tvLicense.setTextColor(mActivity.getResources().getColor(R.color.black_33));
        tvLicense.setBackgroundResource(R.drawable.mes_box_nor);
        if (isChose) {
            tvLicense.setTextColor(mActivity.getResources().getColor(R.color.white));
        }
        switch (carLocationInfo.acc) {
            case CarLocationInfo.CAR_FLAMEOUT:
                imgView.setBackgroundResource(R.drawable.car_stalling);
                if (isChose) {
                    tvLicense.setBackgroundResource(R.drawable.mes_box_notonline);
                }
                break;
            case CarLocationInfo.CAR_IGNITION:
                imgView.setBackgroundResource(R.drawable.car_driving);
                if (isChose) {
                    tvLicense.setBackgroundResource(R.drawable.mes_box_driving);
                }
                break;
            case CarLocationInfo.CAR_NO_NET:
                imgView.setBackgroundResource(R.drawable.car_nonetwork);
                if (isChose) {
                    tvLicense.setBackgroundResource(R.drawable.mes_box_nornet);
                }
                break;
            case CarLocationInfo.CAR_NO_ON_LINE:
                imgView.setBackgroundResource(R.drawable.black_6);
                if (isChose) {
                    tvLicense.setBackgroundResource(R.drawable.mes_box_stall);
                }
                break;
            default:
                break;
        }
    }

    private View getMarkerView(CarLocationInfo carLocationInfo) {
        // Inflated without a parent; the label marker renders this view itself.
        View view = View.inflate(mActivity, R.layout.home_car_mark_layout, null);

        TextView carLicensePlate = (TextView) view.findViewById(R.id.car_license);
        ImageView carImage = (ImageView) view.findViewById(R.id.car_icon);
        carImage.setPivotX(carImage.getLayoutParams().width / 2);
        carImage.setPivotY(carImage.getLayoutParams().height / 2);
        carImage.setRotation(carLocationInfo.direction);

        switch (carLocationInfo.acc) {
            case CarLocationInfo.CAR_FLAMEOUT:
                carImage.setBackgroundResource(R.drawable.car_stalling);
                break;
            case CarLocationInfo.CAR_IGNITION:
                carImage.setBackgroundResource(R.drawable.car_driving);
                break;
            case CarLocationInfo.CAR_NO_NET:
                carImage.setBackgroundResource(R.drawable.car_nonetwork);
                break;
            case CarLocationInfo.CAR_NO_ON_LINE:
                carImage.setBackgroundResource(R.drawable.black_6);
                break;
            default:
                break;
        }
        carLicensePlate.setText(carLocationInfo.lincese);

        return view;
    }

    public void setMapFrameForAllScreen() {
        // With no points there is nothing to frame, and the camera is left as is.
        if (mMarkerPoint.size() == 0) return;

        // Fits every last-known car position with 100 dp of padding.
        mMapManager.frameMap(mMarkerPoint, ViewUtils.dip2px(mActivity, 100));
    }

    public GpsLatLng getUserLatLng() {
        // Reads the last location saved in shared preferences.
        return SharedPreferencesUtils.getLastLatlng(mActivity);
    }

    public boolean isValidLatLng(GpsLatLng latLng) {
        // Both coordinates must exceed 1, so null, zero, negative or near-zero values such as
        // (0.5, 106.5) are rejected.
        return latLng != null && latLng.latitude > 1 && latLng.longitude > 1;
    }

    /**
     * Empties the map and all tracked state and drops every queued message and pending poll. It
     * marks polling stopped without bumping mStopTimes, so callers restart with
     * startRequestStatusData, as setOrgId does.
     */
    public void clearMap() {
        mMapManager.clearMapMarkers();
        mHandler.removeCallbacksAndMessages(null);
        mShadeMarker.setVisible(false);
        mMarkerPoint.clear();
        mWindowPoint.clear();
        mMapManagerMarkers.clear();
        mIsDataStopped = true;
        mChooseMarker = null;
        isFirst = true;
        isFollowStatus = true;
    }
}
