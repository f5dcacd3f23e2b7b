/*
 * Stand-in for the AMap (Gaode) map SDK: a marker kept by its AMap. A tap on the map view that
 * falls on the marker's icon (placed by its anchor) reaches the map's OnMarkerClickListener;
 * its info window is the view the map's InfoWindowAdapter gives, shown over the map view. The
 * stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public final class Marker {
    private final AMap mMap;
    private LatLng mPosition;
    private float mZIndex;
    private String mTitle;
    private float mAnchorU;
    private float mAnchorV;
    private boolean mPerspective;
    private boolean mInfoWindowEnable;
    private boolean mVisible;
    private float mRotateAngle;
    private boolean mFlat;
    private boolean mClickable = true;
    private BitmapDescriptor mIcon;
    private boolean mRemoved;

    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.position;
        mZIndex = options.zIndex;
        mTitle = options.title;
        mAnchorU = options.anchorU;
        mAnchorV = options.anchorV;
        mPerspective = options.perspective;
        mInfoWindowEnable = options.infoWindowEnable;
        mVisible = options.visible;
        mRotateAngle = options.rotateAngle;
        mFlat = options.flat;
        mIcon = options.icon != null ? options.icon : BitmapDescriptorFactory.defaultMarker();
    }

    public boolean isInfoWindowShown() {
        return mMap.isInfoWindowShownOf(this);
    }

    /**
     * Does nothing while the info window is disabled (infoWindowEnable false), as in the SDK.
     */
    public void showInfoWindow() {
        if (!mRemoved && mInfoWindowEnable) {
            mMap.showInfoWindowOf(this);
        }
    }

    public void hideInfoWindow() {
        mMap.hideInfoWindowOf(this);
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            mIcon = icon;
        }
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(mIcon);
        return icons;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mMap.onMarkerMoved(this);
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public void setPerspective(boolean perspective) {
        mPerspective = perspective;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public void setInfoWindowEnable(boolean enable) {
        mInfoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnable() {
        return mInfoWindowEnable;
    }

    public void setFlat(boolean flat) {
        mFlat = flat;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    /**
     * Puts the marker above the others of the same zIndex.
     */
    public void setToTop() {
        mMap.markerToTop(this);
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            mMap.removeMarker(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{" + mTitle + " @ " + mPosition + "}";
    }
}
