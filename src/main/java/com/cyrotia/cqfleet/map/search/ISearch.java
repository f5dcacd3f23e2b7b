/*
 * Declares the search operations a map screen uses and one listener type per kind of result.
 * Listeners are either set once through the setters or, for suggestions and nearby POI, passed
 * with the request; in AMapSearch a non-null argument is used instead of the stored listener. For
 * the boolean requests, a true return only means the input passed its checks.
 */
package com.cyrotia.cqfleet.map.search;

import com.cyrotia.cqfleet.map.model.GeoCodeOption;
import com.cyrotia.cqfleet.map.model.PoiCityOption;
import com.cyrotia.cqfleet.map.model.PoiNearbyOption;
import com.cyrotia.cqfleet.map.model.PoiRangeSearchOption;
import com.cyrotia.cqfleet.map.model.RegeocodeAddress;
import com.cyrotia.cqfleet.map.model.RegeocodeQuery;
import com.cyrotia.cqfleet.map.model.RoutePlanOption;
import com.cyrotia.cqfleet.map.model.SuggestionOption;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.List;

/**
 * 地图搜索：输入提示、POI、路线规划、地理编码和逆地理编码。
 * Results arrive on the main thread; onFail means the lookup itself could not be done.
 */
public interface ISearch {

    /**
     * After this call AMapSearch delivers no further result to any listener, including lookups
     * already queued.
     */
    void destroy();

    void requestSuggestion(SuggestionOption suggestionOption, OnSuggestionSearchListener listener);

    void setOnSuggestionSearchListener(OnSuggestionSearchListener listener);

    void requestNearbyPoi(PoiNearbyOption poiNearbyOption, OnPoiSearchListener listener);

    boolean requestInCityPoi(PoiCityOption poiCityOption);

    boolean requestBoundByPoi(PoiRangeSearchOption poiRangeSearchOption);

    void setOnPoiSearchListener(OnPoiSearchListener listener);

    void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener);

    /**
     * AMapSearch always returns false here and reports onFail to the route listener.
     */
    boolean requestRoutePlan(RoutePlanOption routePlanOption);

    void requestGeocode(GeoCodeOption geocode);

    void setOnGeocodeListener(OnGeocodeListener listener);

    void requestRegeocode(RegeocodeQuery regeocode);

    void setOnReverseGeocodeListener(OnReverseGeocodeListener listener);

    /**
     * 输入提示结果：匹配到的地址文字
     */
    interface OnSuggestionSearchListener {
        void onSuggestionResult(List<String> suggestions);

        void onFail();
    }

    /**
     * POI检索结果，每个POI带有地址和经纬度
     */
    interface OnPoiSearchListener {
        void onPoiResult(List<RegeocodeAddress> pois);

        void onFail();
    }

    /**
     * 路线规划结果：途经点
     */
    interface OnRoutePlanSearchListener {
        void onRoutePlanResult(List<GpsLatLng> path);

        void onFail();
    }

    /**
     * 地理编码结果，没有找到时为null
     */
    interface OnGeocodeListener {
        void onGeocodeResult(GpsLatLng latLng);

        void onFail();
    }

    /**
     * 逆地理编码结果，没有找到地址时为null
     */
    interface OnReverseGeocodeListener {
        void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress);

        void onFail();
    }
}
