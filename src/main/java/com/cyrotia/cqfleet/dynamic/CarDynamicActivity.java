/*
 * Shows one vehicle's live state on a map. It reads the car and organization ids from the
 * launching intent, then builds a ZoomMapManager and a CarDynamicController around the injected
 * function view, and passes lifecycle calls on to both. A connectivity receiver is registered in
 * onResume and removed in onPause, and it restarts or stops location polling as the network comes
 * and goes. Choosing another car from a list comes back through onActivityResult and switches the
 * controller to that car.
 */
package com.cyrotia.cqfleet.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.CarState;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.navi.IntentExtra;

public class CarDynamicActivity extends BaseActivity {

    private ZoomMapManager mMapManager;
    private String mCarId;
    private String mOrgId = "";
    private CarDynamicController mCarDynamicController;
    private ConnectionReceiver mConnectionReceiver;
    @InjectView(R.id.function_layout)
    MapDetailFunctionView mFunctionView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_car_dynamic);
        // Injection must follow setContentView so function_layout exists, and it must come before
        // initMap, which uses mFunctionView.
        ButterKnife.inject(this);
        setLeftTitle();
        // The ids are read before initMap because the controller and the function view are built
        // with them.
        mCarId = IntentExtra.getCarId(getIntent());
        // 组织码
        mOrgId = IntentExtra.getOrgId(getIntent());
        initMap();
    }

    private void initMap() {
        mMapManager = ZoomMapManager.create(getApplicationContext(),
                getFragmentManager(),false);
        mMapManager.zoomTo(17f);
        // Inside this callback the null checks cover any call made before the constructor's result
        // is stored in mCarDynamicController.
        mCarDynamicController = new CarDynamicController(mActivity,mCarId,mMapManager, mFunctionView, new CarDynamicController.CarDataCallBack() {
            @Override
            public void setMapFrame(boolean isFirstFrame, boolean isNeedGetAgain) {
                //当且仅当第一次获取到车辆数据时，全屏地图
                if (!isNeedGetAgain && isFirstFrame) {
                    if (mCarDynamicController != null) {
                        mCarDynamicController.setIsFirstFrameMap(false);
                        mCarDynamicController.setMapFrameForAllScreen(false);
                    }
                }

                //设置行驶状态
                if (mCarDynamicController != null) {
                    mCarDynamicController.setDrivingStatus();
                    //设置跟随车辆按钮是否被点击
                    mCarDynamicController.setFollowStatus();
                }

            }
        });
        mFunctionView.setMapTrafficBtn(mMapManager);
        // The function view gets the controller only after it exists, because its buttons drive
        // it.
        mFunctionView.setFunctionParams(mCarId, mCarDynamicController);
        mFunctionView.setOrgId(mOrgId);
        mFunctionView.setFunctionCallBack(new MapDetailFunctionView.FunctionCallBack() {
            @Override
            public void onBackClickListener() {
                onBackBtnClick();
            }

            @Override
            public void onOverview() {
                // The overview button reframes the map with true, while the first-frame path
                // passes false.
                mCarDynamicController.setMapFrameForAllScreen(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMapManager!=null){
            mMapManager.onResume();
        }
        if(mCarDynamicController!=null){
            mCarDynamicController.onResume();
        }
        // A new receiver is made on every resume, matching the unregister in onPause.
        setConnectionReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mCarDynamicController!=null){
            mCarDynamicController.onPause();
        }
        if(mConnectionReceiver!=null){
            this.unregisterReceiver(mConnectionReceiver);
            // Clearing the field stops a second onPause from unregistering the same receiver
            // twice.
            mConnectionReceiver = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if(mMapManager!=null){
            // The map manager is stopped here, not in onPause, so the map keeps its state while
            // the activity is only paused.
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCarDynamicController!=null){
            // The fields are nulled after release, so any later lifecycle null checks skip them.
            mCarDynamicController.onDestroy();
            mCarDynamicController = null;
        }
        if(mMapManager!=null){
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
    /**
     * 监听网络状态
     */
    private void setConnectionReceiver() {
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionReceiver = new ConnectionReceiver();
        registerReceiver(mConnectionReceiver, connectionFilter);
    }

    /**
     * 监听网络状态
     */
    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                // When the network returns, the state is reset to NORMAL before polling restarts;
                // when it is lost, only location polling stops.
                mCarDynamicController.setStateType(CarState.NORMAL);
                mCarDynamicController.startRequestStatusData();
            } else {
                mCarDynamicController.stopGetCarLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2102: 车辆列表选择返回
        if(resultCode== Activity.RESULT_OK && requestCode== 2102){
            // The returned content is the new car id, stored here and handed to the controller
            // with the plate.
            mCarId = IntentExtra.getContent(data);
            mCarDynamicController.changeCar(mCarId, IntentExtra.getCarPlate(data));
        }
    }
}
