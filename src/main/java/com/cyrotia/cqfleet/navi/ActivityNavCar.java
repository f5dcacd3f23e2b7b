/*
 * Builds the intents for the vehicle screens and starts them, writing extras only through
 * IntentExtra. Methods taking an Activity start the screen directly or for a result. Those taking
 * a Context route through ActivityNav.start, so they also work outside an Activity. Shared
 * builders, trackDetailIntent and startForCar, make the different launch paths carry identical
 * extras.
 */
package com.cyrotia.cqfleet.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrotia.cqfleet.car.AddCarActivity;
import com.cyrotia.cqfleet.car.CarDeviceEditActivity;
import com.cyrotia.cqfleet.car.ChangeCarActivity;
import com.cyrotia.cqfleet.car.EditCarPlateActivity;
import com.cyrotia.cqfleet.car.cartype.ChooseCarBrandActivity;
import com.cyrotia.cqfleet.car.cartype.ChooseCarTypeActivity;
import com.cyrotia.cqfleet.car.trace.TravelDetailActivity;
import com.cyrotia.cqfleet.car.trace.TravelListActivity;
import com.cyrotia.cqfleet.dynamic.CarDynamicActivity;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;

/**
 * 车辆相关页面跳转（也即 ActivityNav.car()）.
 */
public final class ActivityNavCar {

    /**
     * Eager and stateless, so getInstance() and ActivityNav.car() always return this one object.
     */
    private static final ActivityNavCar INSTANCE = new ActivityNavCar();

    private ActivityNavCar() {
    }

    public static ActivityNavCar getInstance() {
        return INSTANCE;
    }

    /**
     * 轨迹详情（行程回放）.
     */
    public void startTrackDetailForResult(Activity activity, String carId, String did, long startTime, long endTime,
                                         int requestCode) {
        // Carries the same extras as startTrackDetail; only this variant returns a result to the
        // calling activity.
        activity.startActivityForResult(trackDetailIntent(activity, carId, did, startTime, endTime), requestCode);
    }

    public void startTrackDetail(Context context, String carId, String did, long startTime, long endTime) {
        // Accepts any Context; ActivityNav.start adds the new-task flag when it is not an
        // Activity.
        ActivityNav.start(context, trackDetailIntent(context, carId, did, startTime, endTime));
    }

    private Intent trackDetailIntent(Context context, String carId, String did, long startTime, long endTime) {
        // These four extras are everything the detail screen receives. Both launch paths build the
        // intent here, so they cannot drift apart.
        Intent intent = new Intent(context, TravelDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDid(intent, did);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        return intent;
    }

    /**
     * 切换车辆. Result: IntentExtra content = carId, carPlate.
     */
    public void startChangeCarActivityForResult(Activity activity, String orgId, int requestCode) {
        Intent intent = new Intent(activity, ChangeCarActivity.class);
        // orgId is the only input, and the chosen car comes back through the result.
        IntentExtra.setOrgId(intent, orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑车牌. Result: IntentExtra carPlate.
     */
    public void startEditCarPlateForResult(Activity activity, String plate, boolean isNeedSync, String carId,
                                           int requestCode) {
        Intent intent = new Intent(activity, EditCarPlateActivity.class);
        IntentExtra.setCarPlate(intent, plate);
        // isNeedSync and carId travel with the plate, so the edit screen gets the same pair as the
        // brand and type screens.
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择品牌（再到车型）.
     */
    public void startCarBrandActivity(Activity activity, int requestCode, boolean isNeedSync, String carId) {
        Intent intent = new Intent(activity, ChooseCarBrandActivity.class);
        // Carries the same isNeedSync and carId as startCarTypeActivity, so both steps of the
        // brand-then-type choice see them.
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择车型；brandCode / brandIcon 为所选品牌.
     */
    public void startCarTypeActivity(Activity activity, String brandCode, String brandIcon, int requestCode,
                                     boolean isNeedSync, String carId) {
        Intent intent = new Intent(activity, ChooseCarTypeActivity.class);
        IntentExtra.setCarBrand(intent, brandCode);
        // The brand icon goes under IntentExtra's image path key, so the target has to read it
        // from there.
        IntentExtra.setImagePath(intent, brandIcon);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 绑定设备；viewStatus 为来源页面类型（AddCarActivity.*_OF_VIEW）. The car is already added when
     * the guide opens, so binding can be skipped ("跳过").
     */
    public void startBindCarDeviceGuideForResult(Activity activity, int viewStatus, int requestCode,
                                                 CarInfoEntity carInfoEntity) {
        Intent intent = new Intent(activity, CarDeviceEditActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        // The request code is sent both as an extra and as the launch request code, so the guide
        // can see which code it was opened with. The quote-button flag is always true from here.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setIsShowQuoteBtn(intent, true);
        IntentExtra.setCarInfoEntity(intent, carInfoEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 实时跟踪.
     */
    public void startCarDynamicActivity(Context context, String carId, String orgId) {
        startForCar(context, CarDynamicActivity.class, carId, orgId);
    }

    /**
     * 行程列表.
     */
    public void startTravelListActivity(Context context, String carId, String orgId) {
        startForCar(context, TravelListActivity.class, carId, orgId);
    }

    /**
     * Shared by the tracking and trip-list screens, which take the same two extras and may be
     * started from any Context.
     */
    private void startForCar(Context context, Class<?> screen, String carId, String orgId) {
        Intent intent = new Intent(context, screen);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setOrgId(intent, orgId);
        ActivityNav.start(context, intent);
    }

    /**
     * 添加车辆.
     */
    public void startAddCarActivity(Context context) {
        // Sends no extras, unlike startNewAddCarActivity, which opens the same screen with a car
        // id.
        ActivityNav.start(context, new Intent(context, AddCarActivity.class));
    }

    /**
     * 车辆编辑 opens the same add-car form; the car id goes along under IntentExtra carId.
     */
    public void startNewAddCarActivity(Context context, String carId) {
        // Uses the same launch path as startAddCarActivity, so it also works from a non-Activity
        // context.
        Intent intent = new Intent(context, AddCarActivity.class);
        IntentExtra.setCarId(intent, carId);
        ActivityNav.start(context, intent);
    }
}
