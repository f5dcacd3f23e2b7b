/*
 * Describes one map marker as a mutable bean: position, texts, drawing order, anchor, direction
 * and rotation, icon, click and visibility flags, plus a Bundle for caller data. The defaults give
 * a centred anchor (0.5, 0.5) and a visible, clickable, flat marker that is not on top, with an
 * empty type and title. setMarkerDrawable and refreshMarkerView prepare the icon sources before
 * the map code turns them into a marker.
 */
package com.cyrotia.cqfleet.map.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 地图覆盖物（对高德Marker的封装）
 * The icon is taken from markerBitmap, else markerView, else markerSrcId (see ZoomMapUtils).
 * Equality is identity: the map code looks markers up with ==.
 */
public class ZoomMapMarker {

    //覆盖物类型，见ZoomMapConstant
    private String type = "";
    private GpsLatLng latLng;
    private String title = "";
    /**
     * Unlike title, des has no default and stays null until set.
     */
    private String des;
    //是否显示了弹窗
    private boolean hasInfoWindowShowed = false;
    //渲染层级
    private float zIndex = 0;
    //锚点
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    //是否近大远小
    private boolean perspective = false;
    private boolean visible = true;
    //方向，地图旋转角度为 360 - direction
    private float direction = 0;
    //图标自身的旋转角度
    private float rotate = 0;
    private Bitmap markerBitmap;
    private View markerView;
    private int markerSrcId;
    private boolean clickable = true;
    //平贴地图
    private boolean flat = true;
    //是否置顶
    private boolean top = false;
    /**
     * Starts as an empty Bundle, so callers can put values in without creating one; setExtraInfo
     * replaces it with the caller's own Bundle.
     */
    private Bundle extraInfo = new Bundle();

    public ZoomMapMarker() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GpsLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(GpsLatLng latLng) {
        this.latLng = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isHasInfoWindowShowed() {
        return hasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed) {
        this.hasInfoWindowShowed = hasInfoWindowShowed;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    /**
     * 图标自身的旋转角度，与地图上的方向（direction）分开保存
     */
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public Bitmap getMarkerBitmap() {
        return markerBitmap;
    }

    public void setMarkerBitmap(Bitmap markerBitmap) {
        this.markerBitmap = markerBitmap;
    }

    /**
     * 用Drawable作为图标：转成位图保存到markerBitmap
     */
    public void setMarkerDrawable(Drawable drawable) {
        // null clears the bitmap, which leaves markerView or markerSrcId to supply the icon.
        if (drawable == null) {
            this.markerBitmap = null;
            return;
        }
        // A BitmapDrawable's own bitmap is kept as it is, with no drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            this.markerBitmap = ((BitmapDrawable) drawable).getBitmap();
            return;
        }
        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size. A size of
        // 0 or less, which a drawable without one reports, becomes 1, so a -1 × 24 drawable gives
        // a 1 × 24 bitmap. The bounds must be set before drawing because a drawable draws into its
        // bounds.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        this.markerBitmap = bitmap;
    }

    public View getMarkerView() {
        return markerView;
    }

    public void setMarkerView(View markerView) {
        this.markerView = markerView;
    }

    /**
     * 图标view内容改变后重新测量布局，下次转换图标时生效
     */
    public void refreshMarkerView() {
        if (markerView == null) {
            return;
        }
        // UNSPECIFIED lets the view take the size its content wants. Measure and layout run here
        // by hand because a view not attached to a window is never laid out, and it would
        // otherwise keep its old or zero size.
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        markerView.invalidate();
    }

    public int getMarkerSrcId() {
        return markerSrcId;
    }

    public void setMarkerSrcId(int markerSrcId) {
        this.markerSrcId = markerSrcId;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
