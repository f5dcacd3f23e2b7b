/*
 * A RelativeLayout that inflates its own layout to show the selected car's status panel over a map
 * and route header and button taps. It must be built from an Activity context, because the
 * constructor casts the context and then inflates and injects the child views. The host fills in
 * the org id, callback, car controller and map manager through setters before taps depend on them.
 * Back and overview go to the FunctionCallBack, location goes to the controller, and the right
 * header title starts the change-car flow. displayCarInfo fills the panel from a CarDynamicEntity,
 * and displayCarInfoDefault blanks it.
 */
package com.cyrotia.cqfleet.dynamic;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicEntity;
import com.cyrotia.cqfleet.widget.MapTrafficSwitchButton;

public class MapDetailFunctionView extends RelativeLayout {

    //--------车辆切换、概览、定位 组件---------
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTitle;

    //-------右上角车辆动态view--------
    @InjectView(R.id.car_dynamic_layout)
    LinearLayout mCarDynamicLayout;
    @InjectView(R.id.car_plate_tv)
    TextView mCarPlate;//车牌号
    @InjectView(R.id.car_type_tv)
    TextView mCarType;//车辆类型
    @InjectView(R.id.car_icon)
    ImageView mCarIcon;//车辆类型icon
    @InjectView(R.id.car_data_layout)
    LinearLayout mCarDataLayout;
    @InjectView(R.id.mile_tv)
    TextView mTrackMileTv;//车辆运行的累计里程
    @InjectView(R.id.duration_tv)
    TextView mTrackTimeTv;//车辆运行的累计时长
    @InjectView(R.id.car_speed)
    TextView mCarSpeedTv;//车速
    @InjectView(R.id.acc_des)
    TextView mAccDesTv;//car acc
    @InjectView(R.id.car_task)
    TextView mCarTask;//当前车辆有任务的时候-执行订单tip
    @InjectView(R.id.not_online_tip)
    TextView mNotOnlineTip;//长时间离线的tip

    //--------- 底部 button layout---------
    @InjectView(R.id.function_btn_layout)
    LinearLayout mFunctionBtnLayout;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficBtn;//地图实时交通

    //数据字段
    private String mCarId;
    private String mOrgId;
    /**
     * Null until setFunctionParams is called; until then onCarLocationClick ignores taps.
     */
    private CarDynamicController mCarDynamicController;
    /**
     * Kept from the constructor so changeCar can start the change-car flow for a result on this
     * activity.
     */
    private Activity mActivity;

    private FunctionCallBack mFunctionCallBack;

    /**
     * Implemented by the host; it is optional, and back and overview taps do nothing while it is
     * null.
     */
    public interface FunctionCallBack{
        void onBackClickListener();

        void onOverview();
    }

    public void setOrgId(String orgId) {
        mOrgId = orgId;
    }

    public void setFunctionCallBack(FunctionCallBack functionCallBack) {
        mFunctionCallBack = functionCallBack;
    }

    public MapDetailFunctionView(Context context) {
        this(context, null);
    }

    public MapDetailFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapDetailFunctionView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // A context that is not an Activity throws ClassCastException here, before inflation.
        mActivity = (Activity) context;
        initComponents();
    }

    /**
     * Safe to call any time after construction, since initComponents has already injected
     * mMapTrafficBtn.
     */
    public void setMapTrafficBtn(ZoomMapManager zoomMapManager) {
        mMapTrafficBtn.setMapManager(zoomMapManager);
    }

    private void initComponents(){
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so injection searches this view.
        View rootView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.map_detail_func_view, this, true);
        //view injection
        ButterKnife.inject(this, rootView);

        mHeaderRightTitle.setText("切换车辆");
    }

    @OnClick(R.id.header_left_title)
    void back(){
        if (mFunctionCallBack != null){
            mFunctionCallBack.onBackClickListener();
        }
    }

    @OnClick(R.id.overview)
    void overview(){
        if (mFunctionCallBack != null){
            mFunctionCallBack.onOverview();
        }
    }

    @OnClick(R.id.car_location_btn)
    void onCarLocationClick(){
        if (mCarDynamicController != null){
            mCarDynamicController.locCar();
        }
    }

    /**
     * 空的点击处理，消费右上角车辆动态view的点击
     */
    @OnClick(R.id.car_dynamic_layout)
    void click(){

    }

    @OnClick(R.id.header_right_title)
    void changeCar(){
        // Request code 2102 must match the code the host activity checks when it handles the
        // returned result.
        ActivityNav.car().startChangeCarActivityForResult(mActivity, mOrgId, 2102);
    }

    /**
     * Required before the location button works; carId is only stored here.
     */
    public void setFunctionParams(String carId, CarDynamicController carDynamicController){
        mCarId = carId;
        mCarDynamicController = carDynamicController;
    }

    /**
     * carDynamicEntity must be non-null. It first restores the online state (panel and data
     * visible, offline tip hidden) and then lets the acc switch change it. For example, a
     * CAR_NO_ON_LINE entity ends with the data layout hidden and the tip shown.
     */
    public void displayCarInfo(CarDynamicEntity carDynamicEntity){
        ViewUtils.visible(mCarDynamicLayout, mCarDataLayout);
        ViewUtils.gone(mNotOnlineTip);
        if (carDynamicEntity.isTask()){
            ViewUtils.visible(mCarTask);
        } else {
            ViewUtils.gone(mCarTask);
        }
        // An empty license or car type leaves the previous text in place, so values from an
        // earlier car can remain.
        if (MyTextUtils.isNotEmpty(carDynamicEntity.getLicense())){
            mCarPlate.setText(carDynamicEntity.getLicense());
        }
        if (MyTextUtils.isNotEmpty(carDynamicEntity.getCarType())){
            mCarType.setText(carDynamicEntity.getCarType());
        }
        // Distance and duration are written even when empty, unlike plate and type.
        mTrackMileTv.setText(carDynamicEntity.getDistance());
        mTrackTimeTv.setText(carDynamicEntity.getDurationTotal());
        mAccDesTv.setText(carDynamicEntity.getAccDes());
        // The acc label is hidden when its text is empty, though its background is still set
        // below.
        if (MyTextUtils.isNotEmpty(carDynamicEntity.getAccDes())){
            ViewUtils.visible(mAccDesTv);
        } else {
            ViewUtils.gone(mAccDesTv);
        }
        // Picks the acc dot drawable and speed text colour for each state. CAR_NO_ON_LINE leaves
        // the speed colour unchanged, and any other value keeps the previous styling.
        switch (carDynamicEntity.getAcc()) {
            case CarDynamicEntity.CAR_FLAMEOUT:
                mAccDesTv.setBackground(getResources().getDrawable(R.drawable.circle_black_5dp_666666));
                mCarSpeedTv.setTextColor(getResources().getColor(R.color.black_66));
                break;
            case CarDynamicEntity.CAR_IGNITION:
                mAccDesTv.setBackground(getResources().getDrawable(R.drawable.circle_green_5dp_73c848));
                mCarSpeedTv.setTextColor(getResources().getColor(R.color.green_73c848));
                break;
            case CarDynamicEntity.CAR_NO_NET:
                mAccDesTv.setBackground(getResources().getDrawable(R.drawable.circle_orange_5dp_ffa349));
                mCarSpeedTv.setTextColor(getResources().getColor(R.color.orange_ffa349));
                break;
            case CarDynamicEntity.CAR_NO_ON_LINE:
                mAccDesTv.setBackground(getResources().getDrawable(R.drawable.circle_gray_5dp_989aa3));
                ViewUtils.gone(mCarDataLayout);
                ViewUtils.visible(mNotOnlineTip);
                break;
            default:
                break;
        }
        // When the engine is off, the speed view shows the GPS time instead of a speed. An empty
        // GPS time keeps whatever text was there before.
        if (carDynamicEntity.getAcc() == CarDynamicEntity.CAR_FLAMEOUT) {
            if (MyTextUtils.isNotEmpty(carDynamicEntity.getGpsTime())) {
                mCarSpeedTv.setText(carDynamicEntity.getGpsTime());
            }
        } else {
            mCarSpeedTv.setText(carDynamicEntity.getCarSpeed());
        }
        ImageLoaderHelper.displayAvatar(carDynamicEntity.getPicPath(), mCarIcon);
    }

    /**
     * Clears the panel while keeping its frame visible: the data, offline tip and task views are
     * hidden, the texts are emptied and the default car icon is restored.
     */
    public void displayCarInfoDefault(){
        ViewUtils.visible(mCarDynamicLayout);
        ViewUtils.gone(mCarDataLayout, mNotOnlineTip, mCarTask);
        mCarPlate.setText("");
        mCarType.setText("");
        mTrackMileTv.setText("");
        mTrackTimeTv.setText("");
        mAccDesTv.setText("");
        mCarSpeedTv.setText("");
        mCarIcon.setImageDrawable(getResources().getDrawable(R.drawable.def_avatar_car_icon));
    }
}
