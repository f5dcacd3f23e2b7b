/*
 * Turns map search requests into lookups on the platform Geocoder and hands the answers back to
 * listeners on the main thread. Each request method checks its input and picks a listener. It then
 * wraps the blocking query in a Lookup and queues it on the static single-thread WORKER.
 * Lookup.run calls find() there and posts deliver() or fail() through post(), which drops anything
 * that arrives after destroy(). All instances share WORKER and the lazily built Geocoder, while
 * listeners and the destroyed flag belong to each instance; toRegeocodeAddress converts every
 * platform Address and joinCity prefixes a city to free text before it is searched.
 */
package com.cyrotia.cqfleet.map.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.map.model.GeoCodeOption;
import com.cyrotia.cqfleet.map.model.PoiCityOption;
import com.cyrotia.cqfleet.map.model.PoiNearbyOption;
import com.cyrotia.cqfleet.map.model.PoiRangeSearchOption;
import com.cyrotia.cqfleet.map.model.RegeocodeAddress;
import com.cyrotia.cqfleet.map.model.RegeocodeQuery;
import com.cyrotia.cqfleet.map.model.RoutePlanOption;
import com.cyrotia.cqfleet.map.model.SuggestionOption;
import com.cyrotia.cqfleet.map.model.ZoomLatLngBounds;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 地图搜索的实现：由系统的地理编码服务（android.location.Geocoder，进程内共用一个）完成查询。
 * Lookups block, so they run on one shared worker thread; every result is posted to the main
 * thread with the listener that was set when the request was made. After destroy() no result is
 * delivered any more.
 */
public class AMapSearch implements ISearch {

    /**
     * A single worker runs queued lookups one at a time in submission order, across every
     * AMapSearch instance, and the daemon flag keeps it from holding the process alive. destroy()
     * does not stop it, so a queued lookup still runs but post() drops its result.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AMapSearch");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Guarded by the class lock in getSharedGeocoder(); it stays null until the first lookup needs
     * it.
     */
    private static Geocoder sGeocoder;

    //每度纬度约111公里
    private static final double METERS_PER_DEGREE = 111000d;

    /**
     * Bound to the main looper, so every listener call happens on the main thread whatever thread
     * made the request.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by destroy() and read inside every posted runnable; it is never cleared, so a
     * destroyed instance delivers nothing again.
     */
    private volatile boolean mDestroyed = false;

    /**
     * Fallback listeners set through the setters. A request copies the listener into its Lookup,
     * so replacing one later does not redirect a lookup already queued.
     */
    private OnSuggestionSearchListener mSuggestionListener;
    private OnPoiSearchListener mPoiListener;
    private OnRoutePlanSearchListener mRoutePlanListener;
    private OnGeocodeListener mGeocodeListener;
    private OnReverseGeocodeListener mReverseGeocodeListener;

    public AMapSearch() {
    }

    @Override
    public void destroy() {
        // The flag stops results the worker posts from now on, and removing the handler's
        // callbacks drops results already posted but not yet run; both are needed.
        mDestroyed = true;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /*******************************************************************
     *                       输入提示
     *******************************************************************/

    @Override
    public void requestSuggestion(final SuggestionOption suggestionOption, OnSuggestionSearchListener listener) {
        // An explicit listener wins over the stored one. With neither, or with no option, the
        // request is dropped without any onFail.
        final OnSuggestionSearchListener callback = listener != null ? listener : mSuggestionListener;
        if (callback == null || suggestionOption == null) {
            return;
        }
        WORKER.execute(new Lookup<List<String>>() {
            @Override
            List<String> find() throws Exception {
                String name = joinCity(suggestionOption.getCity(), suggestionOption.getKeyword());
                // Asks for at most 10 matches, and each becomes one line of address text in the
                // order the Geocoder returned them. A null list from the Geocoder yields an empty
                // list rather than onFail.
                List<Address> addresses = getGeocoder().getFromLocationName(name, 10);
                List<String> suggestions = new ArrayList<>();
                if (addresses != null) {
                    for (Address address : addresses) {
                        suggestions.add(toRegeocodeAddress(address).getAddress());
                    }
                }
                return suggestions;
            }

            @Override
            void deliver(List<String> suggestions) {
                callback.onSuggestionResult(suggestions);
            }

            @Override
            void fail() {
                callback.onFail();
            }
        });
    }

    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mSuggestionListener = listener;
    }

    /*******************************************************************
     *                       POI（兴趣点）
     *******************************************************************/

    @Override
    public void requestNearbyPoi(PoiNearbyOption poiNearbyOption, OnPoiSearchListener listener) {
        // Without a centre there is no box to build, so the request is dropped and no listener is
        // told.
        if (poiNearbyOption == null || poiNearbyOption.getLocation() == null) {
            return;
        }
        GpsLatLng center = poiNearbyOption.getLocation();
        // Turns the radius into a box around the centre. Example: a radius of 1110 m gives
        // latDelta 0.01, and at latitude 60 the cosine is 0.5, so lngDelta is 0.02 because a
        // degree of longitude shrinks towards the poles. The cosine is floored at 0.01 so the
        // division never reaches zero near a pole, which caps lngDelta at 100 times latDelta.
        double latDelta = poiNearbyOption.getRadius() / METERS_PER_DEGREE;
        double lngDelta = latDelta / Math.max(0.01d, Math.cos(Math.toRadians(center.latitude)));
        ZoomLatLngBounds bounds = new ZoomLatLngBounds();
        bounds.setSouthwest(new GpsLatLng(center.latitude - latDelta, center.longitude - lngDelta));
        bounds.setNortheast(new GpsLatLng(center.latitude + latDelta, center.longitude + lngDelta));
        // Always asks for page 0, and an empty keyword makes searchPoi drop the request.
        searchPoi(poiNearbyOption.getKeyword(), bounds, poiNearbyOption.getPageCapacity(), 0,
                listener != null ? listener : mPoiListener);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption poiCityOption) {
        if (poiCityOption == null || MyTextUtils.isEmpty(poiCityOption.getKeyword())) {
            return false;
        }
        // No box is given, so the city is folded into the query text. Returning true only means
        // the option passed the checks; searchPoi still drops the request if no POI listener is
        // set.
        searchPoi(joinCity(poiCityOption.getCity(), poiCityOption.getKeyword()), null,
                poiCityOption.getPageCapacity(), poiCityOption.getPageNum(), mPoiListener);
        return true;
    }

    @Override
    public boolean requestBoundByPoi(PoiRangeSearchOption poiRangeSearchOption) {
        if (poiRangeSearchOption == null || MyTextUtils.isEmpty(poiRangeSearchOption.getKeyword())) {
            return false;
        }
        // If the bounds are missing either corner, searchPoi falls back to an unbounded name
        // search.
        searchPoi(poiRangeSearchOption.getKeyword(), poiRangeSearchOption.getLatLngBounds(),
                poiRangeSearchOption.getPageCapacity(), poiRangeSearchOption.getPageNum(), mPoiListener);
        return true;
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mPoiListener = listener;
    }

    /**
     * 地理编码服务不分页：取到本页末尾为止的结果，再截出本页
     */
    private void searchPoi(final String keyword, final ZoomLatLngBounds bounds, final int pageCapacity,
                           final int pageNum, final OnPoiSearchListener callback) {
        // Shared by all three POI requests; a missing listener or an empty keyword drops the
        // request with no callback.
        if (callback == null || MyTextUtils.isEmpty(keyword)) {
            return;
        }
        WORKER.execute(new Lookup<List<RegeocodeAddress>>() {
            @Override
            List<RegeocodeAddress> find() throws Exception {
                // pageNum is zero-based, and a capacity of zero or less becomes 20. Example:
                // capacity 20 and pageNum 2 give max 60, and the loop keeps indices 40 to 59.
                // Fewer returned results give a shorter or empty page.
                int capacity = pageCapacity > 0 ? pageCapacity : 20;
                int max = capacity * (pageNum + 1);
                List<Address> addresses;
                if (bounds != null && bounds.getNortheast() != null && bounds.getSouthwest() != null) {
                    // The four-corner overload limits matches to the box, taking the lower-left
                    // corner first and then the upper-right.
                    addresses = getGeocoder().getFromLocationName(keyword, max,
                            bounds.getSouthwest().latitude, bounds.getSouthwest().longitude,
                            bounds.getNortheast().latitude, bounds.getNortheast().longitude);
                } else {
                    addresses = getGeocoder().getFromLocationName(keyword, max);
                }
                List<RegeocodeAddress> pois = new ArrayList<>();
                if (addresses != null) {
                    for (int i = capacity * pageNum; i < addresses.size() && i < max; i++) {
                        pois.add(toRegeocodeAddress(addresses.get(i)));
                    }
                }
                return pois;
            }

            @Override
            void deliver(List<RegeocodeAddress> pois) {
                callback.onPoiResult(pois);
            }

            @Override
            void fail() {
                callback.onFail();
            }
        });
    }

    /*******************************************************************
     *                       路线规划
     *******************************************************************/

    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mRoutePlanListener = listener;
    }

    /**
     * 系统没有路线规划服务：请求不被接受，监听者收到onFail
     */
    @Override
    public boolean requestRoutePlan(RoutePlanOption routePlanOption) {
        // The listener is read now, so onFail goes to whichever one was set at the time of the
        // call. It is posted rather than called directly, so it arrives on the main thread after
        // this method returns and is skipped after destroy().
        final OnRoutePlanSearchListener callback = mRoutePlanListener;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail();
                }
            });
        }
        return false;
    }

    /*******************************************************************
     *                       地理编码
     *******************************************************************/

    @Override
    public void requestGeocode(final GeoCodeOption geocode) {
        final OnGeocodeListener callback = mGeocodeListener;
        // Only the stored geocode listener is used; with none, or with no address text, nothing is
        // queued and nothing is reported.
        if (callback == null || geocode == null || MyTextUtils.isEmpty(geocode.getAddress())) {
            return;
        }
        WORKER.execute(new Lookup<GpsLatLng>() {
            @Override
            GpsLatLng find() throws Exception {
                List<Address> addresses = getGeocoder().getFromLocationName(
                        joinCity(geocode.getCity(), geocode.getAddress()), 1);
                // Only the first match counts; no match is delivered as a null position through
                // onGeocodeResult, not as onFail.
                return addresses == null || addresses.isEmpty() ? null
                        : new GpsLatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }

            @Override
            void deliver(GpsLatLng latLng) {
                callback.onGeocodeResult(latLng);
            }

            @Override
            void fail() {
                callback.onFail();
            }
        });
    }

    @Override
    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mGeocodeListener = listener;
    }

    /*******************************************************************
     *                       逆地理编码
     *******************************************************************/

    @Override
    public void requestRegeocode(RegeocodeQuery regeocode) {
        final OnReverseGeocodeListener callback = mReverseGeocodeListener;
        if (callback == null) {
            return;
        }
        // Unlike the other requests, a missing query is reported as a failure, posted so it still
        // arrives on the main thread.
        if (regeocode == null || regeocode.getLatLng() == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail();
                }
            });
            return;
        }
        final GpsLatLng latLng = regeocode.getLatLng();
        WORKER.execute(new Lookup<RegeocodeAddress>() {
            @Override
            RegeocodeAddress find() throws Exception {
                List<Address> addresses = getGeocoder().getFromLocation(latLng.latitude, latLng.longitude, 1);
                RegeocodeAddress result = addresses == null || addresses.isEmpty() ? null
                        : toRegeocodeAddress(addresses.get(0));
                if (result != null) {
                    // The query point replaces the coordinates the matched Address carried, so the
                    // caller gets back the exact position it asked about.
                    result.setLatLng(new GpsLatLng(latLng.latitude, latLng.longitude));
                }
                return result;
            }

            @Override
            void deliver(RegeocodeAddress result) {
                callback.onReverseGeoCodeResult(result);
            }

            @Override
            void fail() {
                callback.onFail();
            }
        });
    }

    @Override
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {
        mReverseGeocodeListener = listener;
    }

    /*******************************************************************
     *                       工具
     *******************************************************************/

    /**
     * 整个进程共用一个系统地理编码服务实例（测试可通过Robolectric给它设置地址）
     */
    public static synchronized Geocoder getSharedGeocoder() {
        // Built once with Locale.CHINA and the application context; the method is synchronized so
        // the worker and other callers never create two.
        if (sGeocoder == null) {
            sGeocoder = new Geocoder(AppHelper.getInstance().getContext(), Locale.CHINA);
        }
        return sGeocoder;
    }

    /**
     * 没有地理编码服务时抛出异常，由调用处转为onFail
     */
    private Geocoder getGeocoder() throws java.io.IOException {
        // Checked on every lookup. The IOException is thrown inside find(), where Lookup.run turns
        // it into fail() on the main thread.
        if (!Geocoder.isPresent()) {
            throw new java.io.IOException("no geocoder service");
        }
        return getSharedGeocoder();
    }

    private void post(final Runnable runnable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, which covers results the
                // worker posts after destroy().
                if (!mDestroyed) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 一次查询：find() 在工作线程上执行，其结果交给 deliver()，抛出异常时改为 fail()；两者都在主线程上调用
     */
    private abstract class Lookup<T> implements Runnable {

        /**
         * Runs on WORKER and may block; returning null is a valid result and still goes to
         * deliver(). As an inner class, Lookup reaches post() and so the instance's destroyed
         * flag.
         */
        abstract T find() throws Exception;

        abstract void deliver(T result);

        abstract void fail();

        @Override
        public void run() {
            try {
                // The result is computed on the worker, and only the value crosses to the main
                // thread. Any Exception from find(), including a missing Geocoder, becomes fail()
                // instead.
                final T result = find();
                post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            } catch (Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        fail();
                    }
                });
            }
        }
    }

    private static String joinCity(String city, String keyword) {
        // The city is prepended with no separator unless the text already starts with it. Example:
        // city Beijing and keyword Station give BeijingStation, while keyword Beijing Station
        // stays as it is. A null keyword yields the city alone, or an empty string when there is
        // no city.
        String text = keyword == null ? "" : keyword;
        if (MyTextUtils.isNotEmpty(city) && !text.startsWith(city)) {
            text = city + text;
        }
        return text;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 系统地址转为逆地理编码结果；直辖市没有locality时城市取省级名称
     */
    static RegeocodeAddress toRegeocodeAddress(Address address) {
        RegeocodeAddress result = new RegeocodeAddress();
        // Every text field passes through nonNull, so the fallback join below can call length() on
        // each part.
        result.setProvince(nonNull(address.getAdminArea()));
        String city = MyTextUtils.isNotEmpty(address.getLocality()) ? address.getLocality() : address.getAdminArea();
        result.setCity(nonNull(city));
        result.setDistrict(nonNull(address.getSubLocality()));
        result.setStreet(nonNull(address.getThoroughfare()));
        result.setStreetNumber(nonNull(address.getSubThoroughfare()));

        StringBuilder lines = new StringBuilder();
        // getMaxAddressLineIndex returns -1 when an Address has no lines, so the loop then does
        // nothing; lines that exist are joined with no separator.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(nonNull(address.getAddressLine(i)));
        }
        if (lines.length() == 0) {
            String[] parts = {result.getProvince(), result.getCity(), result.getDistrict(),
                    result.getStreet(), result.getStreetNumber(), nonNull(address.getFeatureName())};
            for (String part : parts) {
                // A part already contained in the text is skipped. Example: a municipality with an
                // empty locality has city equal to province, so its name appears once, not twice.
                if (part.length() > 0 && lines.indexOf(part) < 0) {
                    lines.append(part);
                }
            }
        }
        result.setAddress(lines.toString());
        // The position is set only when the Address has both coordinates; otherwise it is left
        // unset here.
        if (address.hasLatitude() && address.hasLongitude()) {
            result.setLatLng(new GpsLatLng(address.getLatitude(), address.getLongitude()));
        }
        return result;
    }
}
