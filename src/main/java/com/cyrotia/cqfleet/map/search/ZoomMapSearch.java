/*
 * Implements ISearch by forwarding every interface call unchanged to an AMapSearch created in the
 * constructor, so callers only depend on ISearch. Instance helpers build option objects for
 * nearby, in-city, bounded and suggestion searches with fixed paging and radius values, and
 * callers pass these to the matching request method. Suggestion and nearby requests take their
 * listener as an argument. The other requests report to whichever listener was set beforehand
 * through the matching setter. The static regeocodeAdd wraps that set-then-request order for a
 * one-off reverse geocode.
 */
package com.cyrotia.cqfleet.map.search;

import com.cyrotia.cqfleet.map.model.GeoCodeOption;
import com.cyrotia.cqfleet.map.model.PoiCityOption;
import com.cyrotia.cqfleet.map.model.PoiNearbyOption;
import com.cyrotia.cqfleet.map.model.PoiRangeSearchOption;
import com.cyrotia.cqfleet.map.model.RegeocodeQuery;
import com.cyrotia.cqfleet.map.model.RoutePlanOption;
import com.cyrotia.cqfleet.map.model.SuggestionOption;
import com.cyrotia.cqfleet.map.model.ZoomLatLngBounds;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

/**
 * 地图搜索相关的工具类
 */
public class ZoomMapSearch implements ISearch {

    /**
     * Delegate that receives every ISearch call; it is assigned once in the constructor and not
     * reassigned in this class.
     */
    private ISearch mSearch;

    /**
     * 构造
     */
    public ZoomMapSearch() {
        // Binds this wrapper to the AMap implementation, so changing the backend means changing
        // only this assignment.
        mSearch = new AMapSearch();
    }

    @Override
    public void destroy() {
        // Teardown goes to the same delegate that all other calls use, so calls made after destroy
        // still reach the torn-down delegate.
        mSearch.destroy();
    }

    @Override
    public void requestSuggestion(SuggestionOption suggestionOption, OnSuggestionSearchListener listener) {
        // The listener travels with this request, unlike requestInCityPoi and requestBoundByPoi,
        // which rely on the listener set through setOnPoiSearchListener.
        mSearch.requestSuggestion(suggestionOption, listener);
    }

    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mSearch.setOnSuggestionSearchListener(listener);
    }

    @Override
    public void requestNearbyPoi(PoiNearbyOption poiNearbyOption, OnPoiSearchListener listener) {
        mSearch.requestNearbyPoi(poiNearbyOption, listener);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption poiCityOption) {
        // The boolean comes back from the delegate unchanged; its meaning is defined by
        // AMapSearch.
        return mSearch.requestInCityPoi(poiCityOption);
    }

    @Override
    public boolean requestBoundByPoi(PoiRangeSearchOption poiRangeSearchOption) {
        return mSearch.requestBoundByPoi(poiRangeSearchOption);
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mSearch.setOnPoiSearchListener(listener);
    }

    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mSearch.setOnRoutePlanSearchListener(listener);
    }

    @Override
    public boolean requestRoutePlan(RoutePlanOption routePlanOption) {
        // Results go to the listener registered through setOnRoutePlanSearchListener, so register
        // it before calling this.
        return mSearch.requestRoutePlan(routePlanOption);
    }

    @Override
    public void requestGeocode(GeoCodeOption geocode) {
        mSearch.requestGeocode(geocode);
    }

    @Override
    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mSearch.setOnGeocodeListener(listener);
    }

    @Override
    public void requestRegeocode(RegeocodeQuery regeocode) {
        // The answer reaches only the listener set through setOnReverseGeocodeListener;
        // regeocodeAdd shows the required order.
        mSearch.requestRegeocode(regeocode);
    }

    @Override
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {
        mSearch.setOnReverseGeocodeListener(listener);
    }

    /*******************************************************************
     *
     *                       附近POI（兴趣点）查询
     *
     *******************************************************************/

    /**
     * 获取附近POI检索选项
     *
     * @param keyword         搜索关键字
     * @param centralLocation 中心坐标点
     * @return PoiNearbyOption
     */
    public PoiNearbyOption getPoiNearbyOption(String keyword, GpsLatLng centralLocation) {
        PoiNearbyOption poiNearbyOption = new PoiNearbyOption();
        // The location is stored as given, even if null, and the page capacity of 50 and radius of
        // 150000 are fixed here rather than set by callers.
        poiNearbyOption.setLocation(centralLocation);
        poiNearbyOption.setKeyword(keyword);
        poiNearbyOption.setPageCapacity(50);
        poiNearbyOption.setRadius(150000);
        return poiNearbyOption;
    }



    /*******************************************************************
     *
     *                       在城市内搜索POI（兴趣点）
     *
     *******************************************************************/

    /**
     * 获取城市内POI检索选项
     *
     * @param keyword 搜索关键字
     * @param city    城市
     * @return PoiCityOption
     */
    public PoiCityOption getPoiCityOption(String keyword, String city) {
        PoiCityOption poiCityOption = new PoiCityOption();
        poiCityOption.setCity(city);
        poiCityOption.setKeyword(keyword);
        poiCityOption.setPageCapacity(50);
        // Every in-city option starts at page number 0 with 50 results per page, so callers
        // wanting later pages must change the page number on the returned option.
        poiCityOption.setPageNum(0);
        return poiCityOption;
    }

    /*******************************************************************
     *
     *                        范围内搜索POI（兴趣点)
     *
     *******************************************************************/

    /**
     * 获取地区搜索选项
     *
     * @param keyword       搜索关键字
     * @param northeastCorner  东北角坐标
     * @param southwestCorner 西南角坐标
     * @return PoiRangeSearchOption
     */
    public PoiRangeSearchOption getPoiBoundOption(String keyword, GpsLatLng northeastCorner, GpsLatLng southwestCorner) {
        ZoomLatLngBounds latLngBounds = new ZoomLatLngBounds();
        // A null corner is simply not set on the bounds, so a one-cornered or empty
        // ZoomLatLngBounds reaches the search instead of failing here.
        if (northeastCorner != null) {
            latLngBounds.setNortheast(northeastCorner);
        }
        if (southwestCorner != null) {
            latLngBounds.setSouthwest(southwestCorner);
        }
        PoiRangeSearchOption poiBoundOption = new PoiRangeSearchOption();
        poiBoundOption.setLatLngBounds(latLngBounds);
        poiBoundOption.setKeyword(keyword);
        poiBoundOption.setPageCapacity(50);
        poiBoundOption.setPageNum(0);
        return poiBoundOption;
    }

    /*******************************************************************
     *
     *                       搜索诱导
     *
     *******************************************************************/

    /**
     * 获取输入提示
     *
     * @param keyword 提示关键字
     * @param city    搜索城市
     * @return SuggestionOption
     */
    public SuggestionOption getSuggestionOption(String keyword, String city, GpsLatLng location) {
        SuggestionOption suggestionOption = new SuggestionOption();
        // Null city and keyword are replaced by empty strings so the option never carries null
        // text, while the location is passed through as given.
        if (city != null) {
            suggestionOption.setCity(city);
        } else {
            suggestionOption.setCity("");
        }
        if (keyword != null) {
            suggestionOption.setKeyword(keyword);
        } else {
            suggestionOption.setKeyword("");
        }
        suggestionOption.setLocation(location);

        return suggestionOption;
    }

    /*******************************************************************
     *
     *                       逆地址解析
     *
     *******************************************************************/

    /**
     * 经纬度逆地址转换
     *
     * @param latitude                 纬度
     * @param longitude                经度
     * @param onReverseGeocodeListener 结果监听者
     */
    public static void regeocodeAdd(double latitude, double longitude, OnReverseGeocodeListener onReverseGeocodeListener) {
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery();
        // The coordinates are wrapped as given, with no WGS-84 to GCJ-02 conversion applied here.
        regeocodeQuery.setLatLng(new GpsLatLng(latitude, longitude));

        // Each call makes a new ZoomMapSearch and sets the listener before the request, so the
        // reverse-geocode result has somewhere to go.
        ZoomMapSearch zoomMapSearch = new ZoomMapSearch();
        zoomMapSearch.setOnReverseGeocodeListener(onReverseGeocodeListener);
        zoomMapSearch.requestRegeocode(regeocodeQuery);
    }
}
