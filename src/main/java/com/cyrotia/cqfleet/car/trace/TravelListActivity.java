/*
 * Shows a paged list of one car's trips fetched from CarWebService, with a light animation at the
 * top and a tip view for the loading, empty and failure states. onCreate reads the car and org ids
 * from the intent, builds the adapter over the shared mTrackData list and starts the first load.
 * refreshData resets the list and the request, and getTravelList appends each page and keeps the
 * request parameters the server returns for the next pull. Tapping a row opens that trip's detail.
 * The header button opens a car picker, and its result swaps the car id and reloads.
 */
package com.cyrotia.cqfleet.car.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDto;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDtoByDays;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceLstEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.TraceShowDetailEntity;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 行程列表
 */
public class TravelListActivity extends BaseActivity {

    @InjectView(R.id.travel_list)
    PullToRefreshListView mTravelList;
    /**
     * Built over mTrackData itself, so changes to that list show only after notifyDataSetChanged.
     */
    TravelListAdapter mAdapter;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.left_light)
    ImageView mLeftLight;
    @InjectView(R.id.right_light)
    ImageView mRightLight;
    /**
     * Switches mDataLayout inside mMainLayout between the loading, no-data, failure and content
     * states. Its callback reloads from the first page.
     */
    private ViewTipModule mViewTipModule;
    private Animation leftRotate;
    private Animation rightRotate;

    /**
     * 轨迹详情
     */
    LinkedList<TraceShowDetailEntity> mTrackData = new LinkedList<>();
    /***
     * 请求参数
     */
    private CarTraceDto mCarTraceDto;
    /***
     * 车辆Id
     */
    private String mCid;

    /**
     * Created with the activity on the main thread. It runs the delayed light animation, and
     * onDestroy removes the runnable if it is still pending.
     */
    private final Handler mHandler = new Handler();
    private AnimRunnable mAnimRunnable;
    /**
     * mDuration and mDistance hold, as text, the monthly values from the last response that
     * carried them. A null value in a later response keeps the earlier text.
     */
    private String mDuration;
    private String mDistance;
    private String mOrgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_list);
        bindHeaderView();
        setLeftTitle();
        setRightTitle("切换车辆");
        setBlueHead();
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout. Every field used below depends on it.
        ButterKnife.inject(this);

        // Reads mCid and mOrgId before the first request and the picker need them.
        getData();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });

        // The adapter shares mTrackData, so the list it draws is the one that refreshData clears
        // and getTravelList appends to.
        mAdapter = new TravelListAdapter(mActivity, mTrackData);
        mTravelList.setAdapter(mAdapter);
        mTravelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code takes position 1 as the first trip, because the pull-to-refresh list
                // counts its header row first. Tapping a row at position 3, for example, opens
                // mTrackData index 2.
                TraceShowDetailEntity traceShowDetailEntity = mTrackData.get(position - 1);
                if (traceShowDetailEntity == null) {
                    return;
                }
                // Request code 2101 brings the result back to onActivityResult, which reloads the
                // list on RESULT_OK.
                ActivityNav.car().startTrackDetailForResult(mActivity, mCid, traceShowDetailEntity.getDid(), traceShowDetailEntity.getAccOnTime(), traceShowDetailEntity.getAccOffTime(), 2101);
            }
        });
        // Only a pull from the bottom is allowed. Each pull asks for the next page using the
        // current mCarTraceDto.
        mTravelList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mTravelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTravelList();
            }
        });

        initView();
        // The first load comes last, because refreshData uses both the adapter and mViewTipModule,
        // and these must exist first.
        refreshData();
    }

    private void refreshTopData() {
    }

    /***
     * 启动顶部灯光动画
     */
    private void initView() {
        // Both rotations are loaded once and reused by AnimRunnable. The first start is posted
        // once, 500 ms later.
        leftRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_travel_top_left);
        rightRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_travel_top_right);
        mAnimRunnable = new AnimRunnable();
        mHandler.postDelayed(mAnimRunnable, 500);
    }

    /**
     * Runs once for each post, and nothing here posts it again. It attaches an animation only when
     * none is present, then restarts both.
     */
    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            if (mLeftLight.getAnimation() == null) {
                mLeftLight.setAnimation(leftRotate);
            }
            if (mRightLight.getAnimation() == null) {
                mRightLight.setAnimation(rightRotate);
            }
            mLeftLight.startAnimation(leftRotate);
            mRightLight.startAnimation(rightRotate);
        }
    }

    /***
     * get data
     */
    private void getData() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mOrgId = IntentExtra.getOrgId(intent);
    }

    /***
     * refresh data
     */
    private void refreshData() {
        // Clearing before the request makes the result replace the list rather than append to it.
        // The request object is rebuilt with only the car id, so paging restarts from the first
        // page and is enabled again.
        mTrackData.clear();
        // Notifying at once empties the rows on screen while the request runs, so the adapter
        // never draws rows the list no longer holds.
        mAdapter.notifyDataSetChanged();
        mTravelList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshTopData();

        mCarTraceDto = new CarTraceDto();
        mCarTraceDto.setCarId(mCid);
        getTravelList();
    }

    /***
     * get travel list
     */
    private void getTravelList() {
        // Each of the three callbacks ends the pull indicator first, so a failed page load still
        // releases the pull gesture.
        CarWebService.getInstance().getCarTravelLst(true, mCarTraceDto, new MyAppServerCallBack<CarTraceLstEntity>() {
            @Override
            public void onSucceed(CarTraceLstEntity carTraceLstEntity) {
                onViewRefreshComplete();
                // The params returned by the server replace what refreshData built, so the next
                // pull sends back whatever paging state the server put in them.
                mCarTraceDto = carTraceLstEntity.getParams();
                if (carTraceLstEntity.getMonthDistance() != null) {
                    mDistance = String.valueOf(carTraceLstEntity.getMonthDistance());
                }
                if (carTraceLstEntity.getMonthDuration() != null) {
                    mDuration = String.valueOf(carTraceLstEntity.getMonthDuration());
                }
                refreshTopData();
                ArrayList<CarTraceDtoByDays> carTraceDtoByDaysList = carTraceLstEntity.getResTraceDtoByDays();
                // An empty page on the first load shows the no-data state. When rows already
                // exist, it toasts and disables paging; reloading from the first page turns
                // paging back on.
                if (carTraceDtoByDaysList == null || carTraceDtoByDaysList.size() < 1) {
                    if (mTrackData.isEmpty()) {
                        mViewTipModule.showNoDataState();
                        return;
                    } else {
                        mViewTipModule.showSuccessState();
                        ToastUtils.show(mActivity, "没有更多轨迹");
                        mTravelList.setMode(PullToRefreshBase.Mode.DISABLED);
                        return;
                    }
                }

                mViewTipModule.showSuccessState();
                // oldSize is the index of the first appended row. Selecting it after the notify
                // scrolls to the start of the new page: with 20 rows and 5 new ones, row 20 is
                // shown.
                int oldSize = mTrackData.size();
                for (CarTraceDtoByDays carTraceDtoByDays : carTraceLstEntity.getResTraceDtoByDays()) {
                    // Each trip is stamped with its day and week so the adapter can group rows by
                    // day. A day whose trip list is null adds nothing.
                    String day = carTraceDtoByDays.getDay();
                    String week = carTraceDtoByDays.getWeek();
                    ArrayList<TraceShowDetailEntity> traceShowDetailList = carTraceDtoByDays.getTraceDtos();
                    if (traceShowDetailList != null) {
                        for (TraceShowDetailEntity traceShowDetail : traceShowDetailList) {
                            traceShowDetail.setDay(day);
                            traceShowDetail.setWeek(week);
                        }

                        mTrackData.addAll(traceShowDetailList);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mTravelList.getRefreshableView().setSelection(oldSize);
            }

            @Override
            public void onError(int errorCode, String message) {
                onViewRefreshComplete();
                // The two failure paths pass different codes to showFailState. onError also toasts
                // the server's message, while onFailed shows only the fail state.
                mViewTipModule.showFailState("1001");
                ToastUtils.showFailure(mActivity, message);
            }

            @Override
            public void onFailed(Throwable throwable) {
                onViewRefreshComplete();
                mViewTipModule.showFailState("1002");
            }
        });
    }

    /*** 若结束下拉
     *
     **/
    private void onViewRefreshComplete() {
        // Ends the indicator only while a refresh is showing. A load started by refreshData begins
        // without a pull, so the check skips the call there.
        if (mTravelList != null && mTravelList.isRefreshing()) {
            mTravelList.onRefreshComplete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 4900 and 2101 both just reload from the first page.
                case 4900:
                    refreshData();
                    break;
                case 2102:
                    // The picked car id comes back as the result content. The loading state covers
                    // the emptied list until the new car's first page arrives.
                    mCid = IntentExtra.getContent(data);
                    mViewTipModule.showLoadingState();
                    mTravelList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    refreshData();
                    break;
                case 2101:
                    refreshData();
                    break;
            }
        }
    }

    @OnClick(R.id.header_right_title)
    void changeCar() {
        // Request code 2102 sends the picked car back through onActivityResult.
        ActivityNav.car().startChangeCarActivityForResult(mActivity, mOrgId, 2102);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the light animation if it has not run yet, so it cannot touch views after the
            // activity is destroyed.
            mHandler.removeCallbacks(mAnimRunnable);
        }
    }
}
