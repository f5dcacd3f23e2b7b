/*
 * Keeps one map marker for a vehicle in step with its position, heading and status. The
 * constructor builds the marker once. updateCarStateInfo turns a status code into a CarState.
 * updateCarState stores the latest point and heading, rotates the marker image by that heading and
 * hands the marker to the map manager. setNoSignalCarView forces NO_GPS and replays the stored
 * point and heading, so it redraws only after updateCarState has stored a non-null point.
 */
package com.cyrotia.cqfleet.home.location;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.map.util.ZoomMapConstant;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicEntity;

public class MapCarStateController {
    private String mCid;
    private CarState mCurrentStateType = CarState.NORMAL;// 车辆状态

    /**
     * Every call to setCurrentStateType overwrites this, so passing the same state twice resets it
     * to false.
     */
    private boolean hasStateChanged;// 车辆状态是否改变
    private GpsLatLng mCarGeoPoint;// 车辆定位点坐标
    /**
     * Kept together with mCarGeoPoint so that setNoSignalCarView can redraw without new input.
     */
    private float mLastPointHead ;
    private ZoomMapMarker mCarOverlayItem;// 车辆定位图标
    private Activity mActivity;
    private ZoomMapManager mMapManager;

    /**
     * The marker is built here, so mCarOverlayItem is non-null from construction on. The map
     * manager first receives it on updateCarState.
     */
    public MapCarStateController(Activity context,String cid,ZoomMapManager mapManager){
        mActivity = context;
        mCid =cid;
        mMapManager =mapManager;
        initController();
    }

    /**
     * Passing NORMAL and then NO_FIRE sets the flag to true; passing NO_FIRE again sets it back to
     * false.
     */
    public void setCurrentStateType(CarState carState){
        if(mCurrentStateType!=carState){
            hasStateChanged = true;
        }else {
            hasStateChanged =false;
        }
        mCurrentStateType =carState;
    }

    public CarState getStateType(){
        return mCurrentStateType;
    }

    /**
     * 初始化定位图标
     */
    private void initController() {
        mCarOverlayItem = new ZoomMapMarker();
        mCarOverlayItem.setType(ZoomMapConstant.MARKER_TYPE_LOCATION_POINT);
        mCarOverlayItem.setZIndex(2);
        mCarOverlayItem.setAnchorY(0.5f);
    }

    /**
     * A status code with no matching case leaves both the state and hasStateChanged as they were.
     */
    public void updateCarStateInfo(int currentStatus){
        switch (currentStatus){
            case CarDynamicEntity.CAR_FLAMEOUT:
                setCurrentStateType(CarState.NO_FIRE);
                break;
            case CarDynamicEntity.CAR_IGNITION:
                setCurrentStateType(CarState.NORMAL);
                break;
            case CarDynamicEntity.CAR_NO_NET:
                setCurrentStateType(CarState.NO_GPS);
                break;

        }
    }

    public void updateCarState(GpsLatLng carPoint,float direction){
        // The point and heading are stored even when carPoint is null, so a later
        // setNoSignalCarView replays them. The map is only touched when the point is non-null.
        mCarGeoPoint = carPoint;
        mLastPointHead = direction;
        if(carPoint!=null&&mCarOverlayItem!=null){
            mCarOverlayItem.setLatLng(carPoint);
            // The drawable is set before updateOverlayItem, so the map receives the marker with
            // its new position and rotation together.
            setCarMarker(direction);
            mMapManager.updateOverlayItem(mCarOverlayItem);
        }
    }

    public void setNoSignalCarView(){
        // This assigns the field directly rather than calling setCurrentStateType, so
        // hasStateChanged keeps its previous value.
        mCurrentStateType =CarState.NO_GPS;
        updateCarState(mCarGeoPoint, mLastPointHead);
    }

    /**
     * direction is the heading given to rotateImage. Every state currently uses the same image.
     */
    private void setCarMarker(float direction) {
        Drawable markerDrawable;
        switch (mCurrentStateType) {
            case NORMAL:
                markerDrawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.white_6, direction,1.0f);
                break;
            case NO_FIRE:
                markerDrawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.white_6, direction,1.0f);
                break;
            case NO_GPS:
                markerDrawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.white_6, direction,1.0f);

                break;
            default:
                markerDrawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.white_6, direction,1.0f);
                break;
        }
        // The drawable is replaced on every update, so each redraw uses the newest heading.
        mCarOverlayItem.setMarkerDrawable(markerDrawable);
    }
}
