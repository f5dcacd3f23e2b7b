/*
 * Shows one trip's details. It pages in the trip's GPS points and alarm events from CarWebService
 * and fills the statistics text views. It then draws start and end markers, an ignition dash line,
 * the track in batches and alarm markers on a ZoomMapManager map. onCreate reads the car id, trip
 * id and time range into a CarTraceDetailDto, builds the map and starts getTrackPoints, which
 * calls itself until a short page arrives and then runs showActionAndPoint. Map work reaches the
 * UI through two handlers created with the activity: mHandlePointHandler takes line batches and
 * the frame request, and mHandler takes alarm bitmaps.
 */
package com.cyrotia.cqfleet.car.trace;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.trace.util.TrackDetailUtils;
import com.cyrotia.cqfleet.map.MapPopViewController;
import com.cyrotia.cqfleet.map.ZoomBaseMap;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.listener.OnMapMarkerClickListener;
import com.cyrotia.cqfleet.map.model.MapRange;
import com.cyrotia.cqfleet.map.model.RegeocodeAddress;
import com.cyrotia.cqfleet.map.model.ZoomMapLineOptions;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.search.ISearch;
import com.cyrotia.cqfleet.map.search.ZoomMapSearch;
import com.cyrotia.cqfleet.map.util.ZoomMapConstant;
import com.cyrotia.cqfleet.map.util.ZoomMapUtils;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceAlarmEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailDto;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.TraceShowDetailEntity;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.ui.ActionDialogAdapter;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情
 */
public class TravelDetailActivity extends BaseActivity {
    /**
     * Travels in Message.arg1 of each line batch to mark whether that batch holds the final line.
     */
    private static final int LAST_TRACK = 0x01; //最后一条轨迹
    private static final int NOT_LAST_TRACK = 0x02; //不是最后一条轨迹
    /**
     * Message.what codes for HandlePointHandler. The frame request is sent at once, and line
     * batches are sent with a 500 ms delay.
     */
    private static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF; //分批绘制轨迹线
    private static final int HAND_FRAME_POINT_MESSAGE = 0x12FB; //框出整条轨迹
    /**
     * Passed to TrackDetailUtils.handleActionData for every alarm marker that mHandler builds.
     */
    public static final String PREVIEW_ACTION_ID = "previewActionId"; //预览驾驶行为类型


    @InjectView(R.id.date_tv)
    TextView mDateTv;
    @InjectView(R.id.time_tv)
    TextView mTimeTv;
    @InjectView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @InjectView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.average_speed_tv)
    TextView mAveSpeed;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.max_speed_tv)
    TextView mMaxSpeed;
    /**
     * Shows the alarm toggle state and switches alarm markers on and off. showActionAndPoint hides
     * it when the trip has no alarms.
     */
    @InjectView(R.id.drive_action_btn)
    ImageView mEventIcon;
    private ZoomMapManager mMapManager;

    private MapPopViewController mMapPopViewController;

    /**
     * Markers whose info-window state the pop view controller resets. It holds the start and end
     * markers plus each alarm marker as mHandler adds it.
     */
    private List<ZoomMapMarker> mMapManagerMarkers = new ArrayList<>();

    private ZoomMapMarker mBeginMarker, mEndMarker;
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler(); //处理轨迹点
    /**
     * Ignition-off position from the trip info. When both values are set, it moves the start
     * marker, adds a dash line and joins the points used for framing.
     */
    private Double mOutFireLat, mOutFireLng;
    /**
     * Accumulates points across every page. Only getTrackPoints adds to it, apart from the
     * single-point duplication in handleTrackDrawLine.
     */
    private List<GpsLatLng> mTrackPointList = new ArrayList<>();
    private List<CarTraceAlarmEntity> mTrackDriveActionList = new ArrayList<>();
    /**
     * Starts true because alarm markers are drawn on load. clickDriveAction flips it.
     */
    private boolean mIsShowDriveAction = true; //是否显示预警事件
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>(); //颜色集合
    private String mDid; //行程Id
    private String mCid;
    private long mStartTime, mEndTime;//行程的起始时间和结束时间
    /**
     * Request parameters, replaced by the params each response returns so that the next request
     * asks for the following page.
     */
    private CarTraceDetailDto mDetailDto;
    private CommonActionDialog mDeleteDialog;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.track_detail_activity);
        bindHeaderView();
        // Injection runs after setContentView so the ids resolve against the inflated layout.
        ButterKnife.inject(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.track_detail));

        // Must run before getTrackPoints, which sends mDetailDto.
        getIntentExtra();

        initMap();

        // Created before getTrackPoints because that method shows it on its first line.
        mBlockDialog = new BlockDialog(mActivity, "加载中");
        getTrackPoints();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mDid = IntentExtra.getDid(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);

        mDetailDto = new CarTraceDetailDto(mCid, mDid, mStartTime, mEndTime);

    }

    private void initMap() {
        mMapManager = ZoomMapManager.create(getApplicationContext(), getFragmentManager(), false);
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, true, new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(ZoomMapMarker selectedMarker) {
                // Resets info-window state across every tracked marker, with the tapped marker
                // passed in.
                ZoomMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, selectedMarker);
            }
        });

        mMapManager.setOnMarkerClickListener(new OnMapMarkerClickListener() {
            @Override
            public void onMapMarkerClick(ZoomMapMarker selectedMarker) {
                if (selectedMarker != null) {
                    // Lifts the pop view above the icon: -30 dp for start and end markers, -13 dp
                    // for alarm markers, none for other types. The second argument is the inverse
                    // of the marker's current info-window state.
                    int offsetInDp = 0;
                    if (ZoomMapConstant.MARKER_TYPE_START_END_POINT.equals(selectedMarker.getType())) {
                        offsetInDp = -30;
                    } else if (ZoomMapConstant.MARKER_TYPE_DRIVE_ACTION.equals(selectedMarker.getType())) {
                        offsetInDp = -13;
                    }
                    mMapPopViewController.setPopView(selectedMarker, !selectedMarker.isHasInfoWindowShowed(), ImageUtils.dip2px(mActivity, offsetInDp));

                }
            }
        });

        mBeginMarker = new ZoomMapMarker();
        mBeginMarker.setMarkerSrcId(R.drawable.pos_track__starting_big);
        mBeginMarker.setType(ZoomMapConstant.MARKER_TYPE_START_END_POINT);

        mEndMarker = new ZoomMapMarker();
        mEndMarker.setMarkerSrcId(R.drawable.pos_track_end_big);
        mEndMarker.setType(ZoomMapConstant.MARKER_TYPE_START_END_POINT);

        // Registered before their positions are known. handleMarkerAndShowTrackInfo fills in the
        // coordinates.
        mMapManagerMarkers.add(mBeginMarker);
        mMapManagerMarkers.add(mEndMarker);

        mMapManager.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // 在地图改变时调用
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The scale control shows only while the camera moves and hides 1 s after it
                // stops. The null check covers callbacks arriving after onDestroy.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(cameraPosition.zoom);
                }

            }

            // 在地图结束改变时调用
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * Requests one page per call and shows the dialog each time. A page of 50 or more points
     * triggers the next call with the returned params, and a shorter one ends the chain. For
     * example, pages of 50, 50 and 12 points make three requests and gather 112 points before
     * drawing.
     */
    private void getTrackPoints() {
        mBlockDialog.show();
        CarWebService.getInstance().getCarTrackPoints(true, mDetailDto, new MyAppServerCallBack<CarTraceDetailEntity>() {
            @Override
            public void onSucceed(CarTraceDetailEntity responseObject) {
                // A null response ends the load. If earlier pages delivered points, they are drawn.
                if (responseObject == null && mTrackPointList.isEmpty()) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, getString(R.string.no_find_track_dot));
                    return;
                }
                if (responseObject == null) {
                    mBlockDialog.dismiss();
                    showActionAndPoint();
                    return;
                }
                //设置行程的一些信息
                if (responseObject != null && responseObject.getTraceDetailInfo() != null) {
                    // Every page that carries trace info rewrites the statistics views, so the
                    // last such page wins.
                    setTraceStatisticsInfoView(responseObject.getTraceDetailInfo());
                    // A null coordinate keeps the value an earlier page supplied.
                    if (responseObject.getTraceDetailInfo().getOutFireLatitude() != null) {
                        mOutFireLat = responseObject.getTraceDetailInfo().getOutFireLatitude();
                    }
                    if (responseObject.getTraceDetailInfo().getOutFireLongitude() != null) {
                        mOutFireLng = responseObject.getTraceDetailInfo().getOutFireLongitude();
                    }
                }
                List<GpsLatLng> latLngs = responseObject.getGpsDtos();
                // Continues if this page has points or earlier pages did. An empty or missing
                // final page therefore still ends the chain and draws.
                if ((latLngs != null && latLngs.size() >= 1) || (!mTrackPointList.isEmpty())) {
                    // The params are stored before the next request so the paging advances instead
                    // of repeating a page.
                    mDetailDto = responseObject.getParams();
                    if (latLngs != null) {
                        mTrackPointList.addAll(latLngs);
                    }
                    if (responseObject.getAlarmDtos() != null) {
                        mTrackDriveActionList.addAll(responseObject.getAlarmDtos());
                    }
                    //返回满一页时继续请求下一页
                    if (latLngs != null && latLngs.size() >= 50) {
                        getTrackPoints();
                    } else {
                        mBlockDialog.dismiss();
                        showActionAndPoint();
                    }
                } else {
                    // Reached only when no page has produced a point, so nothing is drawn.
                    ToastUtils.showFailure(mActivity, getString(R.string.no_find_track_dot));
                    mBlockDialog.dismiss();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On an error or a failure, whatever earlier pages loaded is still drawn.
                ToastUtils.showFailure(mActivity, message);
                mBlockDialog.dismiss();
                showActionAndPoint();
            }

            @Override
            public void onFailed(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                showActionAndPoint();
            }
        });
    }

    /**
     * Alarm markers come first; with none, the toggle icon is hidden. Start and end markers and
     * the track line need at least one point.
     */
    private void showActionAndPoint() {
        if (!mTrackDriveActionList.isEmpty()) {
            drawDriveActionPoints(mTrackDriveActionList);
        } else {
            ViewUtils.gone(mEventIcon);
        }
        if (!mTrackPointList.isEmpty()) {
            handleMarkerAndShowTrackInfo(mTrackPointList);
            handleTrackDrawLine(mTrackPointList);
        }

    }


    /**
     * 处理起始点和结束点的标记
     */
    private void handleMarkerAndShowTrackInfo(List<GpsLatLng> latLngs) {
        if (latLngs != null && latLngs.size() >= 1) {
            if (mMapManager == null) {
                return;
            }
            // Works on a copy, so the coordinate conversion leaves the entries in mTrackPointList
            // as they are.
            GpsLatLng latLng = new GpsLatLng(latLngs.get(0).latitude, latLngs.get(0).longitude);
            ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng);

            //画出点火时的拖轨
            if (mOutFireLat != null && mOutFireLng != null && mMapManager != null) {
                List<GpsLatLng> latLngList = new ArrayList<>();
                latLngList.add(latLng);
                // latLng is reassigned here. With an ignition-off position, the dash runs from the
                // first track point to that position, and mBeginMarker is placed on the
                // ignition-off point rather than on the first track point.
                latLng = new GpsLatLng(mOutFireLat, mOutFireLng);
                ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng);
                latLngList.add(latLng);
                mMapManager.drawDashLine(new ZoomMapLineOptions().points(latLngList));
            }

            mBeginMarker.setLatLng(latLng);

            // The end marker goes on the last point. With a single point, start and end share a
            // position unless the ignition-off point moved the start.
            latLng = new GpsLatLng(latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude);
            ZoomMapUtils.coordinateFromWgs84ToGcj02(latLng);
            mEndMarker.setLatLng(latLng);

            // Removing both markers first lets a repeat call replace them rather than add
            // duplicates.
            mMapManager.clearMapMarker(mEndMarker);
            mMapManager.clearMapMarker(mBeginMarker);
            mMapManager.addOverlayItem(mBeginMarker, mEndMarker);
        }
    }


    /**
     * The begin place comes from reverse-geocoding the ignition-off coordinates when both exist,
     * else from startAddr, else from geocoding the start coordinates. The end place uses endAddr
     * or geocodes the end coordinates. A null geocode result shows 未知, and onFail leaves the text
     * unchanged.
     */
    private void setTraceStatisticsInfoView(TraceShowDetailEntity responseObject) {
        //汽车熄火的经纬度
        if (responseObject.getOutFireLatitude() != null && responseObject.getOutFireLongitude() != null) {
            ZoomMapSearch.regeocodeAdd(responseObject.getOutFireLatitude(), responseObject.getOutFireLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress regeocodeResult) {
                    if (regeocodeResult != null) {
                        mBeginPlaceTv.setText(regeocodeResult.getAddress());
                    } else {
                        mBeginPlaceTv.setText("未知");
                    }
                }

                @Override
                public void onFail() {
                }
            });
        } else if (MyTextUtils.isNotEmpty(responseObject.getStartAddr())) {
            mBeginPlaceTv.setText(responseObject.getStartAddr());
        } else {
            ZoomMapSearch.regeocodeAdd(responseObject.getStartLatitude(), responseObject.getStartLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress regeocodeResult) {
                    if (regeocodeResult != null) {
                        mBeginPlaceTv.setText(regeocodeResult.getAddress());
                    } else {
                        mBeginPlaceTv.setText("未知");
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
        if (MyTextUtils.isNotEmpty(responseObject.getEndAddr())) {
            mEndPlaceTv.setText(responseObject.getEndAddr());
        } else {
            ZoomMapSearch.regeocodeAdd(responseObject.getEndLatitude(), responseObject.getEndLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress regeocodeResult) {
                    if (regeocodeResult != null) {
                        mEndPlaceTv.setText(regeocodeResult.getAddress());
                    } else {
                        mEndPlaceTv.setText("未知");
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }


        //开始时间
        if (MyTextUtils.isNotEmpty(responseObject.getTime())) {
            mTimeTv.setText(responseObject.getTime());
        }
        // Either part being present sets the text to the day, a space and the week.
        if (MyTextUtils.isNotEmpty(responseObject.getDay()) || MyTextUtils.isNotBlank(responseObject.getWeek())) {
            mDateTv.setText(responseObject.getDay() + " " + responseObject.getWeek());
        }
        //行程里程
        if (MyTextUtils.isNotEmpty(responseObject.getDistance())) {
            mTrackMileTv.setText(responseObject.getDistance());
        }
        //行程时长
        if (MyTextUtils.isNotEmpty(responseObject.getDurationTotal())) {
            mTrackTimeTv.setText(responseObject.getDurationTotal());
        }
        //平均速度
        if (MyTextUtils.isNotEmpty(responseObject.getSpeedAverage())) {
            mAveSpeed.setText(responseObject.getSpeedAverage());
        }
        //行程油耗
        if (MyTextUtils.isNotEmpty(responseObject.getFuelConsum())) {
            mTrackOilTv.setText(responseObject.getFuelConsum());
        }
        //最高速度
        if (MyTextUtils.isNotEmpty(responseObject.getSpeedMaximum())) {
            mMaxSpeed.setText(responseObject.getSpeedMaximum());
        }
    }

    private void handleTrackDrawLine(final List<GpsLatLng> trackPointList) {
        if (trackPointList == null || trackPointList.isEmpty()) {
            return;
        }
        // The Handler belongs to the calling thread's looper, so the drawing work runs after the
        // current callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                //处理某一些只有一个点的巡点的情况
                if (trackPointList.size() == 1) {
                    GpsLatLng point = trackPointList.get(0);
                    trackPointList.add(point);
                }
                // From the casts below, index 0 holds the line options and index 1 the points that
                // are framed later.
                Object[] objects = TrackDetailUtils.getLineOptions(trackPointList, mActivity);
                List<ZoomMapLineOptions> lineOptionsList = (List<ZoomMapLineOptions>) objects[0];
                List<GpsLatLng> pointList = (List<GpsLatLng>) objects[1];

                List<ZoomMapLineOptions> finalBeanList = TrackDetailUtils.getFinalOptions(lineOptionsList);

                List<ZoomMapLineOptions> trackLineList = new ArrayList<>();

                //添加轨迹线
                if (finalBeanList != null && finalBeanList.size() != 0) {
                    for (int j = 0; j < finalBeanList.size(); j++) {
                        ZoomMapLineOptions lineOptions = finalBeanList.get(j);
                        if (lineOptions != null) {
                            trackLineList.add(lineOptions);
                            //每绘制50根轨迹显示一下
                            if (j % 50 == 0) {
                                int lastTrack = NOT_LAST_TRACK;
                                if (j == finalBeanList.size() - 1) {
                                    lastTrack = LAST_TRACK;
                                }
                                sendTrackListMessageToUi(trackLineList, lastTrack);
                                // Clearing after sending is fine because sendTrackListMessageToUi
                                // copies the list.
                                trackLineList.clear();
                            } else if (j == finalBeanList.size() - 1) {
                                sendTrackListMessageToUi(trackLineList, LAST_TRACK);
                                trackLineList.clear();
                            }
                        }
                    }
                }

                //画标注点
                if (!pointList.isEmpty()) {
                    // Sent without delay, so the framing is handled before the line batches, which
                    // are delayed by 500 ms.
                    Message message = new Message();
                    message.what = HAND_FRAME_POINT_MESSAGE;
                    message.obj = pointList;
                    mHandlePointHandler.sendMessage(message);
                }
            }
        });
    }

    //分批在地图上加载轨迹，该方法负责将消息发送给主线程
    private void sendTrackListMessageToUi(List<ZoomMapLineOptions> trackLineList, int lastTrack) {
        // Copying lets the caller clear its list at once. An empty list sends no message.
        List<ZoomMapLineOptions> lineList = new ArrayList<>();
        lineList.addAll(trackLineList);
        if (lineList.size() > 0) {
            Message message = new Message();
            message.what = HAND_PART_OF_POSITION_MESSAGE;
            message.obj = lineList;
            message.arg1 = lastTrack;
            mHandlePointHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * 画驾驶行为点
     */
    private void drawDriveActionPoints(final List<CarTraceAlarmEntity> driveActions) {
        // Each alarm's bitmap is fetched from a new worker thread. Results return through
        // mHandler, which adds the markers.
        if (driveActions == null || driveActions.size() < 1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //需要画出的actionMarker
                for (CarTraceAlarmEntity alarm : driveActions) {
                    drawActionPoints(alarm);
                }
            }
        }).start();
    }

    private void drawActionPoints(final CarTraceAlarmEntity alarm) {
        // CarData supplies a bitmap for the alarm id. The callback packs the alarm and bitmap into
        // a MsgModel and sends it to mHandler as what 0.
        CarData.getInstance(mActivity).getCarAction(alarm.getAlarmId(), new CarData.CarActionListener() {
            @Override
            public void getAction(Bitmap bitmap) {
                MsgModel msgModel = new MsgModel();
                msgModel.alarm = alarm;
                msgModel.bitmap = bitmap;
                Message message = new Message();
                message.what = 0;
                message.obj = msgModel;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Bound to the thread that built the activity. It turns each MsgModel into a marker, adds it
     * to the map while the manager still exists, and records it for info-window resets.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Object object = msg.obj;
                    if (object instanceof MsgModel) {
                        MsgModel msgModel = (MsgModel) object;
                        ZoomMapMarker zoomMapMarker = TrackDetailUtils.handleActionData(msgModel.alarm, msgModel.bitmap, PREVIEW_ACTION_ID);
                        if (mMapManager != null) {
                            mMapManager.addOverlayItem(zoomMapMarker);
                        }
                        mMapManagerMarkers.add(zoomMapMarker);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            // Nulling the manager makes late camera, frame and alarm callbacks skip map work.
            // Clearing mHandlePointHandler drops pending line batches and frame requests.
            mMapManager.onDestroy();
            mMapManager = null;

        }
        if (mHandlePointHandler != null) {
            mHandlePointHandler.removeCallbacksAndMessages(null);
        }
    }


    @OnClick(R.id.item_main_layout)
    void click() {
    }

    @OnClick(R.id.drive_action_btn)
    void clickDriveAction() {
        // Hiding clears every drive-action marker. Showing fetches the bitmaps again and re-adds
        // the markers through drawDriveActionPoints.
        if (mIsShowDriveAction) {
            mIsShowDriveAction = false;
            mEventIcon.setImageResource(R.drawable.pos_guiji_event_nor);
            hideDriveActionMarkers();
        } else {
            mIsShowDriveAction = true;
            mEventIcon.setImageResource(R.drawable.pos_guiji_event_sel);
            drawDriveActionPoints(mTrackDriveActionList);
        }
    }

    private void hideDriveActionMarkers() {
        if (mMapManager != null) {
            // Clears by marker type, so the start and end markers stay on the map.
            mMapManager.clearMapMarkers(ZoomMapConstant.MARKER_TYPE_DRIVE_ACTION);
        }
    }


    private class HandlePointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAND_FRAME_POINT_MESSAGE:
                    List<GpsLatLng> pointList = (List<GpsLatLng>) msg.obj;
                    // Putting the ignition-off point at the front makes the framed range include
                    // the dash line's end.
                    if (mOutFireLat != null && mOutFireLng != null) {
                        GpsLatLng latLngOut = new GpsLatLng(mOutFireLat, mOutFireLng);
                        ZoomMapUtils.coordinateFromWgs84ToGcj02(latLngOut);
                        pointList.add(0, latLngOut);
                    }

                    MapRange mapRange = ZoomMapUtils.getMapRange(pointList);
                    if (mapRange != null && mMapManager != null) {
                        mMapManager.frameMapBySize(mActivity, mapRange, new ZoomBaseMap.FrameCallBack() {
                            @Override
                            public void callBack() {
                                // After framing, the map scrolls down by half the difference
                                // between the window height minus 48 dp and that height minus a
                                // further 200 dp. With 1920 px and 3x density: 1776 and 1176 px
                                // give 888 − 588 = 300 px.
                                int windowHeight = ViewUtils.getWindowHeight(mActivity) - ViewUtils.dip2px(mActivity, 48);
                                int topHeightInPx = windowHeight - ViewUtils.dip2px(mActivity, 200);
                                int dis = (int) (MyTextUtils.div(windowHeight, 2, 0) - MyTextUtils.div(topHeightInPx, 2, 0));
                                mMapManager.scrollDown(dis);
                            }
                        });
                    }
                    break;
                case HAND_PART_OF_POSITION_MESSAGE:
                    List<ZoomMapLineOptions> options = (List<ZoomMapLineOptions>) msg.obj;
                    // Each batch is drawn as its delayed message arrives, adding the track to the
                    // map piece by piece.
                    TrackDetailUtils.drawLine(options, mMapManager);
                    break;
            }
        }
    }


    /**
     * Carries one alarm and its bitmap through Message.obj from the CarData callback to mHandler.
     */
    private class MsgModel {
        public CarTraceAlarmEntity alarm;
        public Bitmap bitmap;
    }

}
