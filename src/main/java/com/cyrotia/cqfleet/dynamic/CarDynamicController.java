/*
 * Polls the car's live-status endpoint on a Handler loop and draws each result on the map: the
 * track line, a start marker, the car state icon, a speed bubble and an accuracy circle.
 * startRequestStatusData posts the polling runnable. Each successful response re-arms it after
 * timeInterval, or at once when 50 or more points came back. stopGetCarLocation bumps a generation
 * counter so that late responses to earlier requests are ignored. Raw points are passed through
 * ZoomMapUtils.coordinateFromWgs84ToGcj02 and appended to mLinePoints, whose last point becomes
 * the car position. A touch drag turns follow mode off, and a delayed runnable re-centres on the
 * car at zoom 17 unless the car is in the NO_FIRE state.
 */
package com.cyrotia.cqfleet.dynamic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.CarState;
import com.cyrotia.cqfleet.home.location.MapCarStateController;
import com.cyrotia.cqfleet.map.ZoomBaseMap;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.listener.OnMapViewTouchListener;
import com.cyrotia.cqfleet.map.model.MapRange;
import com.cyrotia.cqfleet.map.model.ZoomMapLineOptions;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.util.ZoomMapConstant;
import com.cyrotia.cqfleet.map.util.ZoomMapUtils;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicDto;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆实时分动态
 */

public class CarDynamicController {
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * controller. The polling, follow and scale-hiding runnables all run there, so the controller
     * must be constructed on a thread with a Looper, normally the UI thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mCarDynamicRunnable;
    private Activity mActivity;
    private String mCid;
    private String mPlate = "渝B3443";
    private CarDataCallBack mCallBack;
    private ZoomMapManager mMapManager;
    /**
     * Starts true so that the first startRequestStatusData call passes its guard and begins
     * polling.
     */
    private volatile boolean mIsDataStopped = true; //标记地图数据是否停止更新

    /**
     * Generation counter. getCarDynamic captures its value when sending, and a callback whose
     * captured value no longer matches is discarded. Example: a request is sent at 3, onPause
     * raises the counter to 4, and the response is then dropped.
     */
    private int mStopTimes = 0; //停止次数，停止前发出的请求返回后不再处理

    private ZoomMapMarker mStartPointOverlay;//起点

    private ZoomMapMarker mCarSpeedOverlay;//速度动画

    private MapCarStateController mCarStateController; //汽车实时状态

    private boolean mIsCarLocFailedTip;

    private MapDetailFunctionView mFunctionView;

    /**
     * Set true when the traceId changes. It makes drawLine move the start marker to the first
     * point and clear the old line, and it is reset to false after the first batch of the trip is
     * handled.
     */
    private boolean isNewTrace = true; //判断gps点列表是否是新的行程（true为是）

    /**
     * Reported to CarDataCallBack.setMapFrame. It stays true while the server keeps returning full
     * batches of 50 or more points.
     */
    private boolean isNeedGetAgain = true; //判断是否需要立即再次请求gps数据

    private static final long CHANGE_TO_FOLLOW_MODE_TIME = 6000; //改变成跟随模式时间

    /**
     * Delay before the next request, used both after a success and after a failure.
     */
    private long timeInterval = 6000; //动态数据更新间隔时间

    /**
     * Checked in requestFail. If the last success was 35 s ago, 35 > 30 and the no-signal icon is
     * shown. At 20 s the current icon is kept.
     */
    private static final long OUT_TIME_INTERVAL = 30000; //请求动态接口失败，超过该时间则显示“没有信号”状态

    //保存gps点（wgs84或火星坐标）
    private ArrayList<GpsLatLng> mGpsLst = new ArrayList<>();
    //保存高德坐标线的点
    private List<GpsLatLng> mLinePoints = new ArrayList<>();

    /**
     * Compared with each response's traceId; any difference marks a new trip. changeCar resets it.
     */
    private String mTraceId = ""; //动态位置信息traceId

    private Circle mCircleOverlay; //位置精度圆形

    /**
     * Set to 500 on every successful response. setCarAccuracy caps it by the map manager's maximum
     * accuracy before it becomes the circle radius.
     */
    private double mResultAccuracy; //定位精度

    //下次请求动态接口的参数
    private CarDynamicDto mCarDynamicDto;

    /**
     * The capped radius actually drawn. showCarAccuracy reuses it when the zoom crosses 16.
     */
    private double mCarAccuracy; //车辆的定位精度

    /**
     * Direction of the last raw point in the most recent non-empty batch, passed as the car icon's
     * rotation.
     */
    private double lastPointHead; //最后一个点的方向

    /**
     * Previous acc value, kept so onSucceed can detect the transition into CAR_FLAMEOUT.
     */
    private int mCarAcc = 0;

    /**
     * 车辆数据回调
     */
    public interface CarDataCallBack {
        /**
         * 设置地图视野
         *
         * @param isFirstFrameMap  是否是进车辆详情之后的第一次视野
         * @param isNeedGetAgain   是否需要立即再次请求gps数据
         */
        void setMapFrame(boolean isFirstFrameMap, boolean isNeedGetAgain);
    }

    /**
     * Polling does not start here; it starts only on startRequestStatusData or onResume.
     * mLastRequestSuccessTime is seeded with the current time so that failures in the first 30 s
     * do not show the no-signal icon.
     */
    public CarDynamicController(Activity activity, String cid, ZoomMapManager mapManager, MapDetailFunctionView functionView, CarDataCallBack callBack) {
        this.mActivity = activity;
        this.mCid = cid;
        this.mMapManager = mapManager;
        this.mFunctionView = functionView;
        this.mCallBack = callBack;
        initView();
        initMap();
        //赋值为当前时间
        mLastRequestSuccessTime = System.currentTimeMillis();
    }


    private View mSpeedView; //车辆速度视图（没有信号、静止、行驶）

    /**
     * Must run before initMap: initMapMarker attaches mSpeedView, and the touch listener's
     * setPostCenter posts mSetCenterRunnable, which initRunnable creates.
     */
    private void initView() {
        //车辆速度视图（没有信号、静止、行驶）
        mSpeedView = View.inflate(mActivity, R.layout.dynamic_car_speed_mark, null);
        initRunnable();
    }

    public void setCid(String cid) {
        this.mCid = cid;
    }

    public void setPlate(String plate) {
        this.mPlate = plate;
    }

    /**
     * Each runnable is a single reused instance, so removeCallbacks can cancel its pending posts.
     */
    private void initRunnable() {
        mCarDynamicRunnable = new Runnable() {//更新信息runnable
            @Override
            public void run() {
                getCarDynamic();
            }
        };

        // Turns follow back on and centres on the latest car point at zoom 17. setPostCenter,
        // setFollowStatus and setMapFrameForAllScreen post it, some with a delay.
        mSetCenterRunnable = new Runnable() {
            @Override
            public void run() {
                isFollowStatus = true;
                mMapManager.zoomAndCenterTo(17.0F, mCarGeoPoint);
            }
        };
    }

    /**
     * Raises the manager's accuracy limit first, then applies the zoom-based visibility and the
     * capped radius to the circle if it exists yet.
     */
    private void setCarLocOverlay(float zoomLevel) {
        //初始化地图，通过地图级别，进行设置车辆定位信息
        mMapManager.setMaxAccuracy();
        showCarAccuracy(zoomLevel);
        setCarAccuracy();
    }

    private void initMap() {
        initMapMarker();
        //移图、移图完成回调
        mMapManager.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(cameraPosition.zoom);
                    showCarAccuracy(cameraPosition.zoom);
                }

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //第一次加载地图
                if (mMapManager != null && isMapFirstLoadFinish) {
                    setCarLocOverlay(cameraPosition.zoom);
                    isMapFirstLoadFinish = false;
                }

                //延时隐藏比例尺
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });

        mMapManager.setOnMapLoadedCallback(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Waits 300 ms before reading getZoom and applying the overlay setup.
                if (isMapFirstLoadFinish) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager != null) {
                                setCarLocOverlay(mMapManager.getZoom());
                            }
                        }
                    }, 300);
                }
            }
        });

        //任意移图，取消跟随
        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // While the host has not finished its first framing, touches do not cancel follow
                // mode. After that, only ACTION_MOVE counts, so plain taps leave follow mode on.
                if (isFirstFrameMap) {
                    return;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setPostCenter();
                }
            }
        });
    }


    /**
     * Called from the constructor, and again by changeCar after clearMap removed all markers. Both
     * markers start hidden at (0,0) until a real point arrives. The state controller is rebuilt
     * with the current mCid.
     */
    private void initMapMarker() {
        mStartPointOverlay = new ZoomMapMarker();
        mStartPointOverlay.setLatLng(new GpsLatLng(0, 0));
        Drawable startDrawable = mActivity.getResources().getDrawable(R.drawable.pos_track__starting);
        mStartPointOverlay.setMarkerDrawable(startDrawable);
        mStartPointOverlay.setAnchorY(0.9f);
        mStartPointOverlay.setVisible(false);
        mMapManager.addOverlayItem(mStartPointOverlay);

        mCarSpeedOverlay = new ZoomMapMarker();
        mCarSpeedOverlay.setLatLng(new GpsLatLng(0, 0));
        mCarSpeedOverlay.setType(ZoomMapConstant.MARKER_TYPE_CAR_SPEED);
        mCarSpeedOverlay.setAnchorY(1.4f);
        mCarSpeedOverlay.setVisible(false);
        mCarSpeedOverlay.setMarkerView(mSpeedView);
        mMapManager.addOverlayItem(mCarSpeedOverlay);

        //地图上车辆状态图标
        mCarStateController = new MapCarStateController(mActivity, mCid, mMapManager);
    }

    //取消跟随
    private void setPostCenter() {
        // Every ACTION_MOVE restarts the 6 s countdown, so follow resumes 6 s after the last drag
        // event. It does not resume at all while the car icon is NO_FIRE.
        isFollowStatus = false;
        mHandler.removeCallbacks(mSetCenterRunnable);
        if (mCarStateController.getStateType() == CarState.NO_FIRE) {
            return;
        }
        mHandler.postDelayed(mSetCenterRunnable, CHANGE_TO_FOLLOW_MODE_TIME);
    }

    public void onResume() {
        //活动回复状态，请求数据
        startRequestStatusData();
    }

    public void onPause() {
        //活动切换状态，停止请求数据
        stopGetCarLocation();
    }

    public void onDestroy() {
        stopGetCarLocation();

    }

    /**
     * Repeated calls are harmless: only a stopped controller starts. stopGetCarLocation first
     * bumps the generation so that a response still in flight is dropped, and then the first
     * request is posted immediately.
     */
    public void startRequestStatusData() {
        if (mIsDataStopped) {
            stopGetCarLocation();
            mIsDataStopped = false;

            mHandler.post(mCarDynamicRunnable);
        }
    }

    public void stopGetCarLocation() {
        // A response already in flight was sent before this stop, so it is dropped when it comes.
        // removeCallbacks only cancels requests still waiting in the queue.
        mIsDataStopped = true;
        mStopTimes++;
        if (mHandler != null) {
            mHandler.removeCallbacks(mCarDynamicRunnable);
        }
    }

    //动态标记是否需要更新overlay的图标、方向等
    private boolean mIsNeedUpdateCarMarker = false;
    /**
     * 获取车辆实时动态
     */
    private void getCarDynamic() {
        // Allows drawLine to move and rotate the car icon for points from this poll.
        mIsNeedUpdateCarMarker = true;
        // Snapshot compared in every callback against the current counter.
        final int stopTimes = mStopTimes;
        CarWebService.getInstance().getCarDynamic(true, mCid, mCarDynamicDto, new MyAppServerCallBack<CarDynamicEntity>() {
            @Override
            public void onSucceed(CarDynamicEntity result) {
                if (stopTimes != mStopTimes) {
                    return;
                }
                //请求成功，保存最后的成功更新时间
                if (result != null) {
                    mLastRequestSuccessTime = System.currentTimeMillis();
                    mResult = result;
                    //更新地图中车辆状态信息
                    mCarStateController.updateCarStateInfo(result.getAcc());
                    //acc 变为 0 时，选择合适的视野范围
                    if (mCarAcc != CarDynamicEntity.CAR_FLAMEOUT && result.getAcc() == CarDynamicEntity.CAR_FLAMEOUT) {
                        setMapFrameForAllScreen(true);
                    }

                    mCarAcc = result.getAcc();

                    // The response supplies the parameters of the next request. changeCar sets
                    // them back to null for a new car.
                    mCarDynamicDto = result.getParams();

                    if (mFunctionView != null) {
                        mFunctionView.displayCarInfo(result);
                    }
                    // Fixed at 500 whatever the response holds; setCarAccuracy applies the cap.
                    mResultAccuracy = 500;

                    if (mTraceId != null && !mTraceId.equals(result.getTraceId())) {
                        //traceId 变化，说明是新行程
                        isNewTrace = true;
                        //acc 不为 0 或者有新行程的点时，开启跟随模式，清空 mLinePoints 缓存列表
                        if (!(mCarAcc == CarDynamicEntity.CAR_FLAMEOUT && (result.getGpsInfos() == null || result.getGpsInfos().isEmpty()))) {
                            isFollowStatus = true;
                            mLinePoints.clear();
                            mMapManager.clearLine();
                        }
                    }

                    mTraceId = result.getTraceId();
                    //接口返回的 点列表
                    if (result.getGpsInfos() != null) {
                        // Points are appended to the cache. isNewTrace is cleared afterwards, so
                        // only a trip's first batch places the start marker.
                        handleTracePoints(result.getGpsInfos());
                        isNewTrace = false;
                        //不少于 50 个点，立即再次请求
                        if (result.getGpsInfos().size() >= 50) {
                            if (!mIsDataStopped) {
                                mHandler.post(mCarDynamicRunnable);
                                isNeedGetAgain = true;
                                return;
                            }
                        } else { //少于 50 个点，标记不需要再次请求
                            isNeedGetAgain = false;
                            //不需要再次请求， 立即触发地图动画
                            setMapView();
                        }
                    }

                    displaySpeedView(result.getAcc(), result.getCarSpeed());
                }
                // Every successful path that did not return early re-arms the loop once, including
                // a null result.
                if (!mIsDataStopped) {
                    mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors for an older generation do nothing, because the loop of the current
                // generation was started separately.
                if (stopTimes == mStopTimes) {
                    requestFail();
                }
            }

            @Override
            public void onFailed(Throwable exception) {
                if (stopTimes == mStopTimes) {
                    requestFail();
                }
            }
        });
    }

    //每次请求成功，会记录当前时间，【请求失败的时候 先看 之前的请求是否有过成功，超出一段时间，显示车辆没有信号】
    private long mLastRequestSuccessTime;

    /**
     * A failure keeps polling at the normal interval while not stopped. The no-signal icon appears
     * only when more than 30 s have passed since the last success, or since construction.
     */
    private void requestFail() {
        if (System.currentTimeMillis() - mLastRequestSuccessTime > OUT_TIME_INTERVAL) {
            mCarStateController.setNoSignalCarView();
        }

        if (!mIsDataStopped && mHandler != null && mCarDynamicRunnable != null) {
            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
        }
    }

    /**
     * 车辆速度动画
     */
    private void displaySpeedView(int acc, String carSpeed) {
        // A fresh view is inflated on each call and placed at the current car point. Ignition
        // shows the driving bubble, no-net shows the no-signal bubble, and any other acc hides the
        // marker.
        View speedView = View.inflate(mActivity, R.layout.dynamic_car_speed_mark, null);
        TextView carSpeedTV = (TextView) speedView.findViewById(R.id.car_marker_speed);
        mCarSpeedOverlay.setLatLng(mCarGeoPoint);
        carSpeedTV.setText(carSpeed);
        switch (acc) {
            case CarDynamicEntity.CAR_IGNITION:
                //行驶中
                carSpeedTV.setBackground(mActivity.getResources().getDrawable(R.drawable.mes_box_driving));
                mCarSpeedOverlay.setMarkerView(speedView);
                mCarSpeedOverlay.setVisible(true);
                break;
            case CarDynamicEntity.CAR_NO_NET:
                //无信号
                carSpeedTV.setBackground(mActivity.getResources().getDrawable(R.drawable.mes_box_nornet));
                mCarSpeedOverlay.setMarkerView(speedView);
                mCarSpeedOverlay.setVisible(true);
                break;
            default:
                mCarSpeedOverlay.setVisible(false);
                break;
        }

        mMapManager.updateOverlayItem(mCarSpeedOverlay);
    }

    /**
     * Passes the current flags to the host, which sets the map frame. It runs after each handled
     * batch and again for batches under 50 points.
     */
    private void setMapView() {
        if (mCallBack != null) {
            mCallBack.setMapFrame(isFirstFrameMap, isNeedGetAgain);
        }
    }

    private boolean isFirstFrameMap = true;

    /**
     * The host clears this after its first framing. That also ends the period in which touches are
     * ignored.
     */
    public void setIsFirstFrameMap(boolean isFirstFrame) {
        this.isFirstFrameMap = isFirstFrame;
    }

    public void setDrivingStatus() {
        // True only when a response has been received and the latest acc is CAR_IGNITION.
        isDrivingStatus = !(mResult == null || CarDynamicEntity.CAR_IGNITION != mCarAcc);
    }

    public void resetDrivingStatus() {
        isDrivingStatus = false;
    }

    public void setFollowStatus() {
        // Re-enters follow immediately if the flag is still set and the car is not in the NO_FIRE
        // state. It never sets the flag itself.
        if (isFollowStatus) {
            //判断车辆状态图标是否为熄火状态，若为熄火状态则不进行跟踪模式
            if (mCarStateController.getStateType() == CarState.NO_FIRE) {
                return;
            }
            //第一次改变状态先进入跟踪模式
            mHandler.post(mSetCenterRunnable);
        }
    }

    //地图动画更换view的标记
    private boolean isMapFirstLoadFinish = true; //是否是地图第一次加载初始化加载
    private boolean isDrivingStatus = false; //是否是行驶中状态

    /**
     * 选择合适的地图视野范围(点列表 + 车辆位置点)
     *
     * @param isNeedFollow 是否有跟随状态（开启跟随， 移图跟随移动）
     */
    public void setMapFrameForAllScreen(boolean isNeedFollow) {
        // With no cached track, it centres on the car if its point is valid, otherwise on the
        // user's stored location. With a track, it frames the line's range and then scrolls down
        // by centerY. Example: window 1920 px at density 3 gives 1920 − 144 = 1776 and 1776 − 150
        // = 1626, so centerY = 888 − 813 = 75, about half of 50 dp.
        if (mLinePoints.size() == 0) {
            if ((isValidLatLng(mCarGeoPoint))) {
                mMapManager.setCenter(mCarGeoPoint);
            } else {
                mMapManager.setCenter(getUserLatLng());
            }
        } else {
            MapRange mapRange = ZoomMapUtils.getMapRange(mLinePoints);
            if (mapRange != null && mMapManager != null) {
                mMapManager.frameMapBySize(mActivity, mapRange, new ZoomBaseMap.FrameCallBack() {
                    @Override
                    public void callBack() {
                        int windowHeight = ViewUtils.getWindowHeight(mActivity);
                        int maxRangeMarginY = ViewUtils.dip2px(mActivity, 48.0F);
                        int maxRangeYHeight = windowHeight - maxRangeMarginY;
                        int myRangeHeight = maxRangeYHeight - ViewUtils.dip2px(mActivity, 50.0F);
                        int centerY = (int) (MyTextUtils.div(maxRangeYHeight, 2.0, 0) - MyTextUtils.div(myRangeHeight, 2.0, 0));
                        mMapManager.scrollDown(centerY);
                    }
                });
            }
        }

        // With isNeedFollow false, follow is off and a re-centre fires after 0.8 s. With true,
        // setPostCenter waits 6 s. Neither re-centres when the icon is NO_FIRE.
        if (!isNeedFollow) {
            //是否开启动态跟踪  0.8秒后移动到车辆中心点， 然后由跟随状态设置值
            Log.e("Liu", "mCarStateController.getStateType() = " + mCarStateController.getStateType());
            isFollowStatus = false;
            mHandler.removeCallbacks(mSetCenterRunnable); //删除之前的操作
            if (mCarStateController.getStateType() == CarState.NO_FIRE) {
                return;
            }
            mHandler.postDelayed(mSetCenterRunnable, 800);//0.8秒后开启跟随
        } else {
            //跟随点跟随动画
            setPostCenter();
        }
    }

    private GpsLatLng mCarGeoPoint; //车辆实时坐标

    private boolean mIsShowAccuracy = true; //是否展示半径线

    private Runnable mSetCenterRunnable;
    private boolean isFollowStatus = true;

    /**
     * Copies the point so the argument is not altered, converts the copy in place and returns it.
     * A null argument gives null.
     */
    private GpsLatLng getCarGeoPoint(GpsLatLng gpsLatLng) {
        GpsLatLng tempGpsLatLng = null;

        if (gpsLatLng != null) {
            tempGpsLatLng = new GpsLatLng(gpsLatLng.latitude, gpsLatLng.longitude);
            ZoomMapUtils.coordinateFromWgs84ToGcj02(tempGpsLatLng);
        }

        return tempGpsLatLng;
    }

    public void showCarAccuracy(float zoom) {
        // The circle is shown only at zoom 16 or more. Example: 15.9 gives radius 0; 16 gives
        // mCarAccuracy truncated to an int. drawLine also reads this flag.
        mIsShowAccuracy = zoom >= 16;
        //圆形范围还没有渲染
        if (mCircleOverlay == null) {
            return;
        }

        if (mIsShowAccuracy) {
            mCircleOverlay.setRadius((int) mCarAccuracy);
        } else {
            mCircleOverlay.setRadius(0);
        }
    }

    public void setCarAccuracy() {
        //圆形未渲染
        if (mCircleOverlay == null) {
            return;
        }

        // Example: 500 with a maximum of 200 gives 200; with a maximum of 800 it stays 500.
        mCarAccuracy = mResultAccuracy > mMapManager.getMaxAccuracy() ? mMapManager.getMaxAccuracy() : mResultAccuracy;
        mCircleOverlay.setRadius((int) mCarAccuracy);

    }

    /**
     * 处理pointlist数据，这里处理得到高德坐标线
     *
     * @param linePoints
     */
    private void handleTracePoints(ArrayList<GpsLatLng> linePoints) {
        // Each raw point is copied before conversion and the converted result is kept. The cache
        // accumulates across polls until a new trip or clearMap clears it.
        if (null == linePoints) {
            return;
        }

        if (!linePoints.isEmpty()) {
            int size = linePoints.size();
            for (int i = 0; i < size; i++) {
                GpsLatLng gpsLatLng = linePoints.get(i);
                GpsLatLng mapLatLng = new GpsLatLng(gpsLatLng.latitude, gpsLatLng.longitude);
                mapLatLng = ZoomMapUtils.coordinateFromWgs84ToGcj02(mapLatLng);
                mLinePoints.add(mapLatLng);
            }
            // The heading comes from the raw list's last element, not from the cache.
            lastPointHead = linePoints.get(size - 1).direction;
        }

        if (!linePoints.isEmpty()) {
            // The car position is the last converted point of the whole cached line.
            mCarGeoPoint = mLinePoints.get(mLinePoints.size() - 1);
            //没有行程的车辆动画直接画线
            drawLine(mLinePoints, lastPointHead);
        }

        // The toast appears at most once per controller, since the flag is never reset.
        if (!mIsCarLocFailedTip && !isValidLatLng(mCarGeoPoint)) {
            mIsCarLocFailedTip = true;
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.car_poi_failure));
        }

        //点列表绘制完成，动画
        setMapView();
    }

    /**
     * 直接画线
     *
     * @param linePoints
     */
    private void drawLine(List<GpsLatLng> linePoints, double lastPointHead) {
        // Only a trip's first batch moves the start marker to the cache's first point and clears
        // the drawn line. The whole cached line is then redrawn on every batch.
        if (isNewTrace) {
            mStartPointOverlay.setLatLng(linePoints.get(0));
            mStartPointOverlay.setVisible(true);
            mMapManager.updateOverlayItem(mStartPointOverlay);
            mMapManager.clearLine();
        }

        mMapManager.drawLine(new ZoomMapLineOptions().points(mLinePoints));
        if (mIsNeedUpdateCarMarker && mCarGeoPoint != null) {
            mCarStateController.updateCarState(mCarGeoPoint, (float) lastPointHead);
        }

        // The circle is created lazily with radius 0 on the first known car point. setCarAccuracy
        // or the zoom rule then sizes it.
        if (mCircleOverlay == null && mCarGeoPoint != null) {
            mCircleOverlay = mMapManager.addCarLocOverlay(mCarGeoPoint, 0);
        }

        if (mIsShowAccuracy) {
            setCarAccuracy();
        } else {
            mCircleOverlay.setRadius(0);
        }

        if (mCarGeoPoint != null && mCircleOverlay != null) {
            mCircleOverlay.setCenter(new LatLng(mCarGeoPoint.latitude, mCarGeoPoint.longitude));
        }
    }


    /**
     * Places the start marker like drawLine but leaves its visibility unchanged, and hands the
     * state type to the map manager's own animation.
     */
    private void driving(List<GpsLatLng> carLatlng) {
        if (isNewTrace) { //无行程点列表，代表是新行程
            mStartPointOverlay.setLatLng(carLatlng.get(0));
            mMapManager.updateOverlayItem(mStartPointOverlay);
            mMapManager.clearLine();
        }
        mMapManager.driving(isNewTrace, carLatlng, mCarStateController.getStateType());
    }


    public void setStateType(CarState stateType) {
        mCarStateController.setCurrentStateType(stateType);
    }

    /**
     * 定位到车点
     */
    public void locCar() {
        // Jumps to the car at zoom 17 and then applies the same 6 s follow rule as a drag.
        if (isValidLatLng(mCarGeoPoint)) {
            mMapManager.zoomAndCenterTo(17.0F, mCarGeoPoint);
            setPostCenter();
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.car_poi_failure));
        }

    }

    /**
     * 定位到用户位置
     */
    public void locPerson() {
        // The user's position is the last one stored in SharedPreferences.
        if (isValidLatLng(getUserLatLng())) {
            mMapManager.zoomAndCenterTo(17.0F, getUserLatLng());
            setPostCenter();
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
        }
    }

    /**
     * 清除地图上特征点(车实时位置、点全部轨迹、位置精度圆形线等)
     */
    public void clearMap() {
        //地图上移除所有的Marker , 清除地图图层
        mMapManager.clearMapMarkers();
        //清除地图中点列表
        mMapManager.clearLine();

        //重点中点列表缓存
        mLinePoints.clear();

        // Removed and set to null so that drawLine recreates the circle for the next car.
        if (mCircleOverlay != null) {
            mCircleOverlay.remove();
            mCircleOverlay = null;
        }
        mResult = null;
        mCarGeoPoint = null;
    }

    public GpsLatLng getUserLatLng() {
        return SharedPreferencesUtils.getLastLatlng(mActivity);
    }

    public GpsLatLng getCurrCarLatLng() {
        return mCarGeoPoint;
    }

    public boolean isDrivingStatus() {
        return isDrivingStatus;
    }

    public boolean isValidLatLng(GpsLatLng latLng) {
        if (latLng == null) {
            return false;
        }
        // Both coordinates must exceed 1. Example: (30.0, 120.0) passes, while the (0,0) marker
        // placeholders and any point with a negative latitude or longitude fail.
        if (latLng.latitude > 1 && latLng.longitude > 1) {
            return true;
        }
        return false;
    }

    private CarDynamicEntity mResult;  //最近一次返回的动态数据

    /**
     * 更换车辆
     *
     * @param cId
     * @param plate
     */
    public void changeCar(String cId, String plate) {
        // Empty or unchanged ids are ignored. If polling is already running,
        // startRequestStatusData below does nothing, and the next scheduled request picks up the
        // new cid and null parameters.
        if (MyTextUtils.isEmpty(cId)) {
            return;
        }

        if (cId.equals(mCid)) {
            return;
        }

        //保存当前车辆信息
        setCid(cId);
        setPlate(plate);

        //清空动态接口参数
        mCarDynamicDto = null;

        //清空traceId为空
        mTraceId = "";

        //清除地图中数据，车辆信息直接清空
        clearMap();
        mFunctionView.displayCarInfoDefault();

        // Makes the host do its first framing again, and touches are ignored until it does.
        isFirstFrameMap = true;
        //重新绘制车辆状态标记
        initMapMarker();

        //开启动态更新
        startRequestStatusData();
    }

}
