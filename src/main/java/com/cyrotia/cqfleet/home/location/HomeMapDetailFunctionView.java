/*
 * Builds the map screen's fleet panel: it inflates its layout into itself, binds the views, and
 * shows car totals, a right-hand car list, a sliding card for one selected car, and a status tab
 * that loads each car's status from the web service and filters it by license as the user types.
 * The host must call setController before anything that needs the org id (status tab, organize,
 * follow, trace, report). displayCarInfo records the shown car in mShowCar for the car action
 * buttons, and a successful status load keeps the full list in mCarStatusEntities for filtering.
 */
package com.cyrotia.cqfleet.home.location;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.adapter.CarStatusAdapter;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.CarLocationEntity;
import com.cyrotia.cqfleet.webserver.result.CarLocationInfo;
import com.cyrotia.cqfleet.webserver.result.SingleCarLocationEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarStatusEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarStatusList;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.widget.MapTrafficSwitchButton;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;
import com.cyrotia.cqfleet.widget.ui.RightCarListView;
import com.cyrotia.cqfleet.widget.ui.RightOrgListView;
import com.cyrotia.cqfleet.widget.ui.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车辆监控详细功能view.
 *
 */
public class HomeMapDetailFunctionView extends RelativeLayout {
    /**
     * Supplies the org id for status loads and navigation; null until setController is called.
     */
    private HomeMapController mHomeMapController;

    /**
     * The car whose details the card showed last; set only by displayCarInfo and read by the click
     * handlers for the card and its buttons.
     */
    private CarLocationInfo mShowCar = null;

    @InjectView(R.id.location) TextView mLocation;
    @InjectView(R.id.status) TextView mStatus;
    @InjectView(R.id.blue_space) View mBlueSpace;

    @InjectView(R.id.main_layout) RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout) RelativeLayout mDataLayout;

    @InjectView(R.id.home_map_no_manager) TextView mNoManagerLayout;
    //车辆信息
    @InjectView(R.id.home_car_info_layout) LinearLayout mCarInfoLayout;
    @InjectView(R.id.home_car_icon) ImageView mCarIcon;
    @InjectView(R.id.car_license) TextView mCarLicense;
    @InjectView(R.id.car_task) TextView mCarTask;
    @InjectView(R.id.car_acc) TextView mCarAcc;
    @InjectView(R.id.car_type) TextView mCarType;
    @InjectView(R.id.car_position) TextView mCarPosition;
    @InjectView(R.id.car_time) TextView mCarTime;

    //总体监控信息
    @InjectView(R.id.org) TextView mOrgName;
    @InjectView(R.id.total) TextView mTotalText;
    @InjectView(R.id.driving) TextView mDrivingText;
    @InjectView(R.id.road_condition_cb) MapTrafficSwitchButton mMapTrafficBtn;
    @InjectView(R.id.organize) ImageButton mOrganizeBtn;

    @InjectView(R.id.right_car_list) RightCarListView mCarListView;
    @InjectView(R.id.right_org_list) RightOrgListView mOrgListView;

    @InjectView(R.id.car_status_layout) View mCarStatus;

    @InjectView(R.id.search_view) SearchView mSearchView;
    @InjectView(R.id.recycler_view) RecyclerView mRecyclerView;

    private CarStatusAdapter mAdapter;
    /**
     * Switches the status tab between loading, data, empty and failure displays over mMainLayout
     * and mDataLayout.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Full list from the last non-empty status load. parseResult filters this copy, so typing
     * never triggers a request. Stays null until such a load succeeds.
     */
    private ArrayList<CarStatusEntity> mCarStatusEntities;

    /**
     * The constructor casts the context to Activity, so inflating this view with a non-Activity
     * context throws ClassCastException.
     */
    private Activity mActivity;
    private CarItemClick mCarItemClick;
    private FunctionCallBack mFunctionCallBack;

    public interface CarItemClick {
        public void onCarItemClick(ZoomMapMarker carMarker);
    }

    public HomeMapDetailFunctionView(Context context) {
        this(context, null);
    }

    public HomeMapDetailFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance casts its context and builds its
     * views in initComponents.
     */
    public HomeMapDetailFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        initComponents();
    }

    /**
     * Forwards the map manager to the traffic switch. Call it only after construction, since the
     * switch is bound in initComponents.
     */
    public void setMapTrafficBtn(ZoomMapManager zoomMapManager) {
        mMapTrafficBtn.setMapManager(zoomMapManager);
    }

    private void initComponents() {
        // Inflating with attachToRoot true makes the layout children of this view, and inject then
        // binds the fields; every line below depends on both.
        ButterKnife.inject(this, ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_map_detail_func_view, this, true));
        mOrgName.setText(AppHelper.getInstance().getUserData().getUserCompany());
        mCarListView.addOnClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The list is hidden before the listener runs, and the marker is taken from the
                // list's current content at the clicked position.
                hideCarList();
                if (mCarItemClick != null) {
                    mCarItemClick.onCarItemClick(mCarListView.getContent().get(position));
                }
            }
        });
        mCarListView.setHideSoftListener(new RightCarListView.HideSoftListener() {
            @Override
            public void hideSoft() {
                ViewUtils.hideSoftInput(mActivity);
            }
        });
        mSearchView.addTextWatcherListener(new SearchView.EditTextWatcher() {
            @Override
            public void OnTextChanged(CharSequence content) {
                // Every edit refilters the cached list; nothing is fetched.
                parseResult(content);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag closes the keyboard opened by the search box.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ViewUtils.hideSoftInput(mActivity);
                }
            }
        });
        mAdapter = new CarStatusAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CarStatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarStatusEntity carStatusEntity) {
                // Tapping a status row opens the car detail web page for that row's car id.
                ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_FLEET_POSITION_CAR_DETAIL, carStatusEntity.carId);
            }
        });
        // The final callback is the module's reload hook, wired to getCarStatus.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getCarStatus();
            }
        });
    }

    public void setController(HomeMapController homeMapController) {
        this.mHomeMapController = homeMapController;
    }

    /**
     * Matching is a case-sensitive substring test against the uppercased query, so lowercase
     * typing still matches uppercase plates: "ab1" becomes "AB1" and keeps a car whose license is
     * "XAB123". An empty query restores the full list.
     */
    private void parseResult(CharSequence content) {
        // Nothing to filter before the first successful load.
        if (mCarStatusEntities == null) return;
        if (MyTextUtils.isEmpty(content)) {
            mAdapter.setData(mCarStatusEntities);
            return;
        }
        // Locale.ENGLISH keeps the uppercase mapping the same whatever the device locale is.
        String carLicense = content.toString().toUpperCase(Locale.ENGLISH);
        ArrayList<CarStatusEntity> result = new ArrayList<>();
        for (CarStatusEntity carStatusEntity : mCarStatusEntities) {
            if (carStatusEntity.lisence.contains(carLicense)) {
                result.add(carStatusEntity);
            }
        }
        mAdapter.setData(result);
    }

    private void getCarStatus() {
        // Shows the loading state first; each callback below replaces it with the empty, data or
        // failure state.
        mViewTipModule.showLoadingState();
        CarWebService.getInstance().getCarStatusList(true, mHomeMapController.getOrgId(), new MyAppServerCallBack<CarStatusList>() {
            @Override
            public void onSucceed(CarStatusList carStatusList) {
                // A null response, a null list and an empty list all count as no data. The retry
                // button calls this method again, and mCarStatusEntities keeps its previous value.
                if (carStatusList == null || carStatusList.cardCarStatusDtoList == null || carStatusList.cardCarStatusDtoList.isEmpty()) {
                    mViewTipModule.showNoDataStateWithOneBtn(new ViewTipModule.BtnClickCallback() {
                        @Override
                        public void btnClick() {
                            getCarStatus();
                        }
                    });
                    return;
                }
                mViewTipModule.showSuccessState();
                mCarStatusEntities = carStatusList.cardCarStatusDtoList;
                mAdapter.setData(mCarStatusEntities);
            }

            @Override
            public void onError(int code, String message) {
                // onError and onFailed pass different codes to the failure display, so the two
                // kinds of failure can be told apart on screen.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onFailed(Throwable error) {
                mViewTipModule.showFailState("1002");
            }
        });
    }

    /**
     * An org equal to the user's own org shows the normal icon and the user's company; any other
     * org shows the selected icon and the given name. orgId must not be null, since equals is
     * called on it.
     */
    public void setOrg(String orgId, String orgName) {
        if (orgId.equals(AppHelper.getInstance().getUserData().getUserOrgId())) {
            mOrganizeBtn.setImageResource(R.drawable.org_nor);
            mOrgName.setText(AppHelper.getInstance().getUserData().getUserCompany());
        } else {
            mOrganizeBtn.setImageResource(R.drawable.org_sel);
            mOrgName.setText(orgName);
        }
    }

    /**
     * Without authority it shows the notice, hides the car card and list, and puts both totals
     * back to their default text. With authority it only hides the notice and leaves the rest to
     * displayView.
     */
    public void managerAuthority(boolean isAuthority) {//是否有权限
        if (isAuthority) {
            ViewUtils.gone(mNoManagerLayout);
        } else {
            ViewUtils.visible(mNoManagerLayout);
            ViewUtils.gone(mCarInfoLayout);
            mCarListView.gone();
            mTotalText.setText(R.string.total_car_num_default);
            mDrivingText.setText(R.string.total_driving_car_num_default);
        }
    }


    /**
     * Refreshes the panel from one location response. The notice is hidden, and the card is
     * refilled only when a marker is given and its extras hold a CarLocationInfo. Each total falls
     * back to its default text when its value is empty.
     */
    public void displayView(CarLocationEntity carLocationEntity, ZoomMapMarker currentCarMarker) {
        ViewUtils.gone(mNoManagerLayout);
        //展示车辆详情
        if (currentCarMarker != null) {
            CarLocationInfo info = (CarLocationInfo) currentCarMarker.getExtraInfo().getSerializable(HomeMapController.PREVIEW_LOCATION_ID);
            if (info != null) {
                displayCarInfo(info);
            }
        }
        //总体监控
        if (MyTextUtils.isEmpty(carLocationEntity.carNum)) {
            mTotalText.setText(R.string.total_car_num_default);
        } else {
            mTotalText.setText(String.format(mActivity.getString(R.string.total), carLocationEntity.carNum));
        }
        if (MyTextUtils.isEmpty(carLocationEntity.drvCar)) {
            mDrivingText.setText(R.string.total_driving_car_num_default);
        } else {
            mDrivingText.setText(String.format(mActivity.getString(R.string.driving), carLocationEntity.drvCar));
        }
        //展示列表
        if (carLocationEntity.cars == null || carLocationEntity.cars.isEmpty()) {
            mCarListView.updateData(new ArrayList<CarLocationInfo>());
            mCarListView.dismiss();
        } else {
            mCarListView.updateData(carLocationEntity.cars);
        }
    }

    public void showCarList(List<ZoomMapMarker> carList) {
        // The list content is set from the given markers before it is shown; item clicks index
        // into that content.
        mCarListView.addContent(carList, true);
        mCarListView.show();
    }

    public void hideCarList() {
        mCarListView.dismiss();
    }

    public void showCarInfo(CarLocationInfo carLocationInfo) {
        if (carLocationInfo != null) {
            // Clears the old address so it does not stay on screen while the request for this car
            // is pending.
            mCarPosition.setText("");
            // The request sends the car id with its longitude and latitude, and its reply fills
            // only the task badge and the address. The rest of the card comes from the local info
            // below, so it appears before the reply arrives.
            CarWebService.getInstance().getSingleCarLocation(true, carLocationInfo.carId, carLocationInfo.lnt, carLocationInfo.lat, new MyAppServerCallBack<SingleCarLocationEntity>() {
                @Override
                public void onSucceed(SingleCarLocationEntity singleCarLocationEntity) {
                    // The task badge shows only when the reply's task equals TASK_ING.
                    mCarTask.setVisibility(singleCarLocationEntity.task == CarLocationInfo.TASK_ING ? View.VISIBLE : View.GONE);
                    mCarPosition.setText(singleCarLocationEntity.position);
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showFailure(mActivity, message);
                }

                @Override
                public void onFailed(Throwable error) {
                    ToastUtils.showError(mActivity);
                }
            });

            //显示
            ViewUtils.visible(mCarInfoLayout);
            //显示车辆信息
            displayCarInfo(carLocationInfo);
            //加入动画
            // Slides the panel up from 700 px below its place to its place in 200 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCarInfoLayout, "translationY", 700, 0);
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
    }

    /**
     * Reverses the slide in showCarInfo, moving 0 to 700 px down in 200 ms. The layout turns GONE
     * only when the animation ends, so the slide stays visible. The translation is left at 700,
     * which is where showCarInfo starts its slide.
     */
    public void hideCarInfoLayout() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCarInfoLayout, "translationY", 0, 700);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(mCarInfoLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Records the car as mShowCar before filling the card, so the action buttons act on whichever
     * car was displayed last.
     */
    public void displayCarInfo(CarLocationInfo carLocationInfo) {
        mShowCar = carLocationInfo;
        ImageLoaderHelper.displayAvatar(carLocationInfo.picPath, mCarIcon);
        mCarLicense.setText(carLocationInfo.lincese);
        //acc状态 0 熄火  3 未上线  2：无网络  1：行驶中
        switch (carLocationInfo.acc) {
            case CarLocationInfo.CAR_FLAMEOUT:
                mCarAcc.setText("熄火");
                mCarAcc.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_gray_5dp_989aa3));
                break;
            case CarLocationInfo.CAR_IGNITION:
                mCarAcc.setText("行驶中");
                mCarAcc.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_green_5dp_73c848));
                break;
            case CarLocationInfo.CAR_NO_NET:
                mCarAcc.setText("无网络");
                mCarAcc.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_orange_5dp_ffa349));
                break;
            case CarLocationInfo.CAR_NO_ON_LINE:
                mCarAcc.setText("未上线");
                mCarAcc.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_black_5dp_666666));
                break;
        }
        mCarType.setText(carLocationInfo.carType);
        mCarTime.setText(carLocationInfo.time);
    }


    @OnClick(R.id.car_info_layout) void click() {
        // Opens the detail web page for mShowCar, the car last passed to displayCarInfo.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_FLEET_POSITION_CAR_DETAIL, mShowCar.carId);
    }

    @OnClick(R.id.header) void header() {
        //头部点击事件，无点击逻辑
    }

    public interface FunctionCallBack {
        public void onOverview();
    }

    public void setFunctionCallBack(FunctionCallBack functionCallBack) {
        this.mFunctionCallBack = functionCallBack;
    }

    public void setCarItemClick(CarItemClick carItemClick) {
        this.mCarItemClick = carItemClick;
    }

    @OnClick(R.id.overview) void overview() {
        if (mFunctionCallBack != null) {
            mFunctionCallBack.onOverview();
        }
    }

    @OnClick(R.id.organize) void organize() {
        // Opens the org list for the current org; 2128 is the request code the activity gets back
        // with the result.
        ActivityNav.home().startOrgListActivityForResult(mActivity, mHomeMapController.getOrgId(), 2128);
    }

    @OnClick(R.id.car_follow) void follow() {
        // Acts only once a car has been displayed.
        if (mShowCar != null) {
            ActivityNav.car().startCarDynamicActivity(mActivity, mShowCar.carId, mHomeMapController.getOrgId());
        }
    }

    @OnClick(R.id.car_trace) void trace() {
        ActivityNav.car().startTravelListActivity(mActivity, mShowCar.carId, mHomeMapController.getOrgId());
    }

    @OnClick(R.id.car_report) void report() {
        ActivityNav.common().startCommonWebViewWithCidAndOid(mActivity, WebViewUrl.WAP_FLEET_POSITION_REPORT, mShowCar.carId, mHomeMapController.getOrgId());
    }

    @OnClick(R.id.location) void location() {
        // Location tab: highlights this label, greys the other, slides the blue bar from 115 dp
        // back to 0 in 200 ms and hides the status list.
        ViewUtils.hideSoftInput(mActivity);
        mLocation.setTextColor(getResources().getColor(R.color.blue_00a0e9));
        mStatus.setTextColor(getResources().getColor(R.color.gray_989aa3));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBlueSpace, "translationX", ViewUtils.dip2px(mActivity, 115), 0);
        objectAnimator.setDuration(200);
        objectAnimator.start();
        ViewUtils.gone(mCarStatus);
    }

    @OnClick(R.id.status) void status() {
        ViewUtils.hideSoftInput(mActivity);
        // Status tab: reloads statuses on every selection, then highlights this label and slides
        // the blue bar from 0 to 115 dp, the reverse of location().
        getCarStatus();
        mStatus.setTextColor(getResources().getColor(R.color.blue_00a0e9));
        mLocation.setTextColor(getResources().getColor(R.color.gray_989aa3));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBlueSpace, "translationX", 0, ViewUtils.dip2px(mActivity, 115));
        objectAnimator.setDuration(200);
        objectAnimator.start();
        ViewUtils.visible(mCarStatus);
    }

}
