/*
 * Stand-in for the AMap (Gaode) offline-map service. The province/city list comes from the data
 * file offline_cities.json beside this class (on the class path). A download runs one city at a
 * time (others wait), reports its progress and then SUCCESS through the listener on the main
 * thread; downloaded cities are remembered on the device (SharedPreferences) until removed. No
 * map data is fetched: the stand-in map renderer draws nothing beyond a plain view.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;

public final class OfflineMapManager {
    private static final String DATA_FILE = "offline_cities.json";
    private static final String STORE = "amap_offline_maps";
    private static final long STEP_MS = 200;
    private static final int STEP_PERCENT = 25;

    private final SharedPreferences mStore;
    private final OfflineMapDownloadListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<OfflineMapProvince> mProvinces;
    private final LinkedList<OfflineMapCity> mWaiting = new LinkedList<>();
    private OfflineMapCity mLoading;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            OfflineMapCity city = mLoading;
            if (city == null) {
                return;
            }
            // Progress here is made up, not counted from downloaded bytes as in the SDK: each tick
            // adds 25 percent every 200 ms. A city therefore reports 25, 50 and 75 while LOADING
            // and reaches 100 on the fourth tick, about 800 ms after it started loading.
            int progress = Math.min(100, city.getcompleteCode() + STEP_PERCENT);
            city.setCompleteCode(progress);
            if (progress < 100) {
                report(city);
                mHandler.postDelayed(this, STEP_MS);
                return;
            }
            // UNZIP is reported and followed at once by SUCCESS with nothing unpacked, whereas the
            // SDK unpacks the downloaded data between the two states.
            city.setState(OfflineMapStatus.UNZIP);
            report(city);
            city.setState(OfflineMapStatus.SUCCESS);
            mStore.edit().putBoolean(city.getCode(), true).apply();
            mLoading = null;
            report(city);
            startNext();
        }
    };

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        mStore = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        mListener = listener;
        mProvinces = readProvinces();
    }

    /**
     * Every province with its cities, in the data file's order.
     */
    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(mProvinces);
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<>();
        for (OfflineMapProvince province : mProvinces) {
            cities.addAll(province.getCityList());
        }
        return cities;
    }

    public OfflineMapCity getItemByCityName(String cityName) {
        for (OfflineMapCity city : getOfflineMapCityList()) {
            if (city.getCity().equals(cityName)) {
                return city;
            }
        }
        return null;
    }

    public void downloadByCityName(String cityName) throws AMapException {
        download(getItemByCityName(cityName));
    }

    /**
     * Pauses the loading city and those waiting; a new download call goes on from where each
     * stopped.
     */
    public void pause() {
        mHandler.removeCallbacks(mStep);
        if (mLoading != null) {
            mWaiting.addFirst(mLoading);
            mLoading = null;
        }
        for (OfflineMapCity city : mWaiting) {
            city.setState(OfflineMapStatus.PAUSE);
            report(city);
        }
        mWaiting.clear();
    }

    /**
     * Deletes the city's offline map (or stops its download).
     */
    public void remove(String cityName) {
        OfflineMapCity city = getItemByCityName(cityName);
        if (city == null) {
            mListener.onRemove(false, cityName, "城市不存在");
            return;
        }
        mWaiting.remove(city);
        if (city == mLoading) {
            mHandler.removeCallbacks(mStep);
            mLoading = null;
        }
        city.setState(OfflineMapStatus.CHECKUPDATES);
        city.setCompleteCode(0);
        mStore.edit().remove(city.getCode()).apply();
        mListener.onRemove(true, cityName, "");
        startNext();
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void download(OfflineMapCity city) throws AMapException {
        if (city == null) {
            throw new AMapException(AMapException.ERROR_ILLEGAL_VALUE);
        }
        if (city.getState() == OfflineMapStatus.SUCCESS || city == mLoading || mWaiting.contains(city)) {
            return;
        }
        city.setState(OfflineMapStatus.WAITING);
        mWaiting.add(city);
        report(city);
        startNext();
    }

    private void startNext() {
        if (mLoading != null || mWaiting.isEmpty()) {
            return;
        }
        mLoading = mWaiting.poll();
        mLoading.setState(OfflineMapStatus.LOADING);
        report(mLoading);
        mHandler.postDelayed(mStep, STEP_MS);
    }

    private void report(OfflineMapCity city) {
        if (mListener != null) {
            mListener.onDownload(city.getState(), city.getcompleteCode(), city.getCity());
        }
    }

    private ArrayList<OfflineMapProvince> readProvinces() {
        ArrayList<OfflineMapProvince> provinces = new ArrayList<>();
        try (InputStream in = OfflineMapManager.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray list = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                    .getJSONArray("provinces");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                OfflineMapProvince province = new OfflineMapProvince();
                province.setProvinceName(item.getString("name"));
                province.setProvinceCode(item.getString("code"));
                JSONArray cities = item.getJSONArray("cities");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject cityItem = cities.getJSONObject(j);
                    OfflineMapCity city = new OfflineMapCity();
                    city.setCity(cityItem.getString("name"));
                    city.setCode(cityItem.getString("code"));
                    city.setAdcode(cityItem.getString("adcode"));
                    city.setSize(cityItem.getLong("size"));
                    if (mStore.getBoolean(city.getCode(), false)) {
                        city.setState(OfflineMapStatus.SUCCESS);
                        city.setCompleteCode(100);
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed data file makes the constructor throw IllegalStateException;
            // the SDK builds its city list without such a file.
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        return provinces;
    }

    public interface OfflineMapDownloadListener {
        /**
         * @param status       one of OfflineMapStatus
         * @param completeCode progress in percent
         * @param downName     the city's name
         */
        void onDownload(int status, int completeCode, String downName);

        /**
         * The answer to an update check; the stand-in's list has no newer versions, so it never
         * calls this.
         */
        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }
}
