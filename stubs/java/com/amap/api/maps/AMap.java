/*
 * Stand-in for the AMap (Gaode) map SDK: the map of a MapFragment or TextureMapFragment. It
 * draws nothing beyond a plain view (a blank FrameLayout that holds the shown info window), but
 * keeps what the app reads back: the camera (moved by animateCamera, reported to the camera
 * listener), the projection over the view's size, the markers (a tap on the view hits the top
 * marker under it, else it is a map click; a drag pans the camera), the own-location layer fed by
 * the LocationSource, and the traffic flag.
 */
package com.amap.api.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /**
     * Location layer mode: the camera moves to the own location on the first fix only.
     */
    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection = new Projection(this);
    // The SDK's opening camera: Beijing at zoom 10.
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0, 0);
    // In drawing order: later markers of the same zIndex lie on top.
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private MapLayout mView;
    private boolean mLoaded;
    private boolean mDestroyed;

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMapLoadedListener mOnMapLoadedListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private View mInfoWindowView;

    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private LocationSource mLocationSource;
    private boolean mLocationSourceActive;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private Location mMyLocation;
    private boolean mMovedToFirstFix;

    private final LocationSource.OnLocationChangedListener mMyLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!mMyLocationEnabled || location == null) {
                        return;
                    }
                    mMyLocation = new Location(location);
                    if (mMyLocationType == LOCATION_TYPE_LOCATE && !mMovedToFirstFix) {
                        mMovedToFirstFix = true;
                        animateCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                }
            };

    AMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Moves the camera at once; the camera listener hears onCameraChange and then
     * onCameraChangeFinish from the main looper, as at the end of the SDK's animation.
     */
    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        final CameraPosition position = update.apply(this);
        mCameraPosition = position;
        placeInfoWindow();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = mOnCameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * The markers whose position lies inside the map view, bottom to top.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : mMarkers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point point = mProjection.toScreenLocation(marker.getPosition());
            if (point.x >= 0 && point.x <= viewWidth() && point.y >= 0 && point.y <= viewHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    /**
     * The lines on the map (not removed), oldest first (stand-in accessor, not an SDK member).
     */
    public List<Polyline> getPolylines() {
        List<Polyline> shown = new ArrayList<>();
        for (Polyline polyline : mPolylines) {
            if (polyline.isVisible()) {
                shown.add(polyline);
            }
        }
        return shown;
    }

    /**
     * The circle is neither kept nor drawn by this map, unlike the SDK, which draws it until it is
     * removed.
     */
    public Circle addCircle(CircleOptions options) {
        return new Circle(options);
    }

    /**
     * The overlay is not kept or drawn either, unlike in the SDK.
     */
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(options);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * The stand-in draws no own-location dot, so the style changes nothing.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Only LOCATION_TYPE_LOCATE moves the camera here, and only once. Other types leave the camera
     * still, whereas the SDK's follow and rotate types keep it on every fix.
     */
    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    /**
     * Turning the location layer on activates the LocationSource (if set) with the listener that
     * moves the own-location dot; turning it off deactivates the source and hides the dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            activateLocationSource();
        } else {
            deactivateLocationSource();
            mMyLocation = null;
        }
    }

    public void setLocationSource(LocationSource source) {
        if (source != mLocationSource) {
            deactivateLocationSource();
            mLocationSource = source;
        }
        if (mMyLocationEnabled) {
            activateLocationSource();
        }
    }

    /**
     * The own-location dot: the last fix the LocationSource gave, null while there is none or the
     * layer is off.
     */
    public Location getMyLocation() {
        return mMyLocation;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    /**
     * The listener hears onMapLoaded once, after the map view is first laid out.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    /**
     * Hands the listener a picture of the map view (blank, as the stand-in draws no map).
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, viewWidth()), Math.max(1, viewHeight()),
                Bitmap.Config.ARGB_8888);
        if (mView != null) {
            mView.draw(new Canvas(bitmap));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    // ---- called by this map's markers (stand-in plumbing, not SDK members) ----

    public void showInfoWindowOf(Marker marker) {
        if (mInfoWindowMarker != null && mInfoWindowMarker != marker) {
            hideInfoWindowOf(mInfoWindowMarker);
        }
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        // Only the title is shown; the SDK's own window also shows the marker's snippet.
        if (window == null && marker.getTitle() != null && mView != null) {
            // The SDK's own window: the marker's title.
            TextView title = new TextView(mView.getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            window = title;
        }
        if (window == null) {
            return;
        }
        if (mInfoWindowView != null && mInfoWindowView != window && mView != null) {
            mView.removeView(mInfoWindowView);
        }
        mInfoWindowMarker = marker;
        mInfoWindowView = window;
        if (mView != null && window.getParent() != mView) {
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        placeInfoWindow();
    }

    public void hideInfoWindowOf(Marker marker) {
        if (mInfoWindowMarker != marker || marker == null) {
            return;
        }
        if (mView != null && mInfoWindowView != null) {
            mView.removeView(mInfoWindowView);
        }
        mInfoWindowMarker = null;
        mInfoWindowView = null;
    }

    public boolean isInfoWindowShownOf(Marker marker) {
        return marker != null && mInfoWindowMarker == marker;
    }

    public void markerToTop(Marker marker) {
        if (mMarkers.remove(marker)) {
            mMarkers.add(marker);
        }
    }

    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        hideInfoWindowOf(marker);
    }

    public void onMarkerMoved(Marker marker) {
        if (marker == mInfoWindowMarker) {
            placeInfoWindow();
        }
    }

    // ---- used by the fragments, the camera updates and the projection ----

    View createView(Context context) {
        mView = new MapLayout(context);
        return mView;
    }

    /**
     * The fragment's view is gone: the location source is deactivated and pending callbacks
     * dropped.
     */
    void destroy() {
        mDestroyed = true;
        deactivateLocationSource();
        mHandler.removeCallbacksAndMessages(null);
        mView = null;
    }

    int viewWidth() {
        if (mView != null && mView.getWidth() > 0) {
            return mView.getWidth();
        }
        return displayMetrics().widthPixels;
    }

    int viewHeight() {
        if (mView != null && mView.getHeight() > 0) {
            return mView.getHeight();
        }
        return displayMetrics().heightPixels;
    }

    float density() {
        return displayMetrics().density;
    }

    float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private DisplayMetrics displayMetrics() {
        Resources resources = mView != null ? mView.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    private void activateLocationSource() {
        if (mLocationSource != null && !mLocationSourceActive && !mDestroyed) {
            mLocationSourceActive = true;
            mLocationSource.activate(mMyLocationListener);
        }
    }

    private void deactivateLocationSource() {
        if (mLocationSource != null && mLocationSourceActive) {
            mLocationSourceActive = false;
            mLocationSource.deactivate();
        }
    }

    /**
     * The info window stands centred above its marker's icon.
     */
    private void placeInfoWindow() {
        if (mView == null || mInfoWindowView == null || mInfoWindowMarker == null) {
            return;
        }
        Point point = mProjection.toScreenLocation(mInfoWindowMarker.getPosition());
        BitmapDescriptor icon = mInfoWindowMarker.getIcons().get(0);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mInfoWindowView.measure(unspecified, unspecified);
        mInfoWindowView.setX(point.x - mInfoWindowView.getMeasuredWidth() / 2f);
        mInfoWindowView.setY(point.y - mInfoWindowMarker.getAnchorV() * icon.getHeight()
                - mInfoWindowView.getMeasuredHeight());
    }

    /**
     * The top visible, clickable marker whose icon covers the point.
     */
    private Marker markerAt(float x, float y) {
        Marker hit = null;
        for (Marker marker : mMarkers) {
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            BitmapDescriptor icon = marker.getIcons().get(0);
            Point point = mProjection.toScreenLocation(marker.getPosition());
            float left = point.x - marker.getAnchorU() * icon.getWidth();
            float top = point.y - marker.getAnchorV() * icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        return hit;
    }

    private void onTap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            boolean consumed = mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
            if (!consumed) {
                // The SDK's default: centre the marker and show its info window.
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                marker.showInfoWindow();
            }
            return;
        }
        if (mInfoWindowMarker != null) {
            hideInfoWindowOf(mInfoWindowMarker);
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mProjection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void onDrag(float dx, float dy) {
        mCameraPosition = CameraUpdateFactory.scrollBy(dx, dy).apply(this);
        placeInfoWindow();
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
        }
    }

    private void onDragEnd() {
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChangeFinish(mCameraPosition);
        }
    }

    /**
     * The map view: blank, holding the info window. Touches go to the map's touch listener, then
     * a drag pans the camera and a tap hits a marker or the map.
     */
    private class MapLayout extends FrameLayout {
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private float mLastY;
        private boolean mDragging;

        MapLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            placeInfoWindow();
            if (!mLoaded && w > 0 && h > 0) {
                mLoaded = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnMapLoadedListener != null) {
                            mOnMapLoadedListener.onMapLoaded();
                        }
                    }
                });
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mOnMapTouchListener != null) {
                mOnMapTouchListener.onTouch(event);
            }
            // Only one-finger pan and tap are handled, and UiSettings is never consulted. The SDK
            // also zooms and rotates by gesture and honours the gesture switches of UiSettings.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = event.getX();
                    mDownY = mLastY = event.getY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        onDrag(mLastX - event.getX(), mLastY - event.getY());
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragging) {
                        onDragEnd();
                    } else {
                        onTap(event.getX(), event.getY());
                    }
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        onDragEnd();
                    }
                    mDragging = false;
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the click is handled; false lets the map centre the marker and show
         * its info window
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }
}
