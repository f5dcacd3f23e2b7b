/*
 * Persists app state as strings in one private SharedPreferences file: the user profile, per-id
 * car lists, per-phone login tokens, per-id push messages, per-id daily clock records and per-id
 * menu arrays. Objects go through MyJsonUtils to and from JSON. Most keys are a fixed prefix with
 * the caller's id or phone appended directly, so id "42" gives "app_user_car_list_42". Every write
 * uses commit(), which writes synchronously before returning. The list readers turn absent or
 * unparsable data into an empty list, and getUserData turns it into a blank user.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.cyrotia.cqfleet.data.DayClockData;
import com.cyrotia.cqfleet.push.model.MessageEntity;
import com.cyrotia.cqfleet.webserver.result.UserDriverEntity;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppSharedPreferencesUtils {

    /**
     * Keys ending in an underscore are prefixes completed by an id. APP_LOGIN_TOKEN and
     * PUSH_ENTITY are also used as prefixes, with no separator added.
     */
    private static final String APP_USER = "app_user";
    private static final String APP_USER_CAR_LIST = "app_user_car_list_";
    private static final String APP_LOGIN_TOKEN = "app_login_token";
    private static final String APP_USER_DAY_CLOCK_LIST = "app_user_day_clock_list_";
    private static final String APP_MAIN_MENU_ = "app_main_menu_";
    private static final String PUSH_ENTITY = "push_entity";

    public static String getString(Context context, String key, String defaultValue) {
        return getAppSP(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getAppSP(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns false without writing when context or data is null, and also false when
     * serialization or the write throws; otherwise it returns the result of commit().
     */
    private static boolean saveJsonData(Context context, String key, Object data) {
        if (context == null || data == null) return false;
        boolean ret;
        try {
            SharedPreferences.Editor editor = getAppSP(context).edit();
            editor.putString(key, MyJsonUtils.beanToJson(data));
            ret = editor.commit();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Yields null when context is null, or when reading or parsing throws; the exception is only
     * printed.
     */
    private static <T> T getJsonObjectData(Context context, String key, Class<T> entityClass) {
        if (context == null) return null;
        T entity = null;
        try {
            String entityString = getAppSP(context).getString(key, null);
            entity = MyJsonUtils.jsonToBean(entityString, entityClass);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * All keys share the single "app_" file, opened in MODE_PRIVATE so that only this app can read
     * it.
     */
    private static SharedPreferences getAppSP(Context context) {
        return context.getSharedPreferences("app_", Context.MODE_PRIVATE);
    }

    public static void saveUserData(Context context, UserInfoEntity userInfo) {
        saveJsonData(context, APP_USER, userInfo);
    }

    /**
     * Never returns null: with no stored user, or a null context, it returns a new entity holding
     * an empty UserDriverEntity, so the driver can be read without a null check.
     */
    public static UserInfoEntity getUserData(Context context) {
        UserInfoEntity userInfo = getJsonObjectData(context, APP_USER, UserInfoEntity.class);
        if(userInfo == null) {
            userInfo = new UserInfoEntity();
            userInfo.setUserDriver(new UserDriverEntity());
            return userInfo;
        }
        return userInfo;
    }

    public static void saveCarListData(Context context, ArrayList<CarInfoEntity> carList, String id) {
        if (context == null) return;
        String json = null;
        if(carList !=null ) {
            try {
                json = MyJsonUtils.beanToJson(carList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null json, from a null list or a failed serialization, is passed to putString, which
        // Android treats like remove(), so the stored list is deleted.
        SharedPreferences.Editor editor = getAppSP(context).edit();
        editor.putString(APP_USER_CAR_LIST + id, json);
        editor.commit();
    }

    public static ArrayList<CarInfoEntity> getCarListData(Context context, String id) {
        if (context == null) return null;
        ArrayList<CarInfoEntity> carList = null;
        try {
            String json = getAppSP(context).getString(APP_USER_CAR_LIST + id, null);
            Type type = new TypeToken<ArrayList<CarInfoEntity>>(){}.getType();
            carList = MyJsonUtils.jsonToBean(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only for a null context; otherwise absent or broken data becomes an empty
        // list.
        return carList == null ? new ArrayList<CarInfoEntity>() : carList;
    }

    public static void saveLoginToken(Context context, String phone, String token) {
        putString(context, APP_LOGIN_TOKEN + phone, token);
    }

    public static String getLoginToken(Context context, String phone) {
        // Returns an empty string when no token is saved for this phone.
        return getString(context, APP_LOGIN_TOKEN + phone, "");
    }

    public static void savePushEntity(Context context, String id,MessageEntity entity) {
        saveJsonData(context, PUSH_ENTITY + id, entity);
    }

    public static MessageEntity getPushEntity(Context context, String id) {
        return getJsonObjectData(context, PUSH_ENTITY + id, MessageEntity.class);
    }

    public static void clearPushEntity(Context context, String id) {
        clear(context, PUSH_ENTITY + id);
    }

    /**
     * 删除指定key对应的Preferences数据
     */
    private static void clear(Context context, String key) {
        if (context == null) return;
        try {
            SharedPreferences.Editor editor = getAppSP(context).edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts one day's record by date: the first entry with an equal date is removed and the new
     * one is appended. So with [d1, d2, d3], refreshing d2 gives [d1, d3, d2']. The whole list is
     * then rewritten.
     */
    public static void refreshClockData(Context context, String id, DayClockData clockData) {
        ArrayList<DayClockData> clockDatas = getClockDataList(context,id);
        int index = -1;
        for (int i = 0; i < clockDatas.size() ; i++) {
            DayClockData data = clockDatas.get(i);
            if(data.date.equals(clockData.date)) {
                index = i;
                break;
            }
        }
        if(index != -1) {
            clockDatas.remove(index);
        }
        clockDatas.add(clockData);
        saveClockData(context,id,clockDatas);
    }

    private static void saveClockData(Context context, String id, ArrayList<DayClockData> clockDatas) {
        if (context == null) return;
        String json = null;
        if(clockDatas !=null ) {
            try {
                json = MyJsonUtils.beanToJson(clockDatas);
                Log.e("ClockData",json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences.Editor editor = getAppSP(context).edit();
        editor.putString(APP_USER_DAY_CLOCK_LIST + id, json);
        editor.commit();
    }

    /**
     * A linear search that returns the first record whose date equals the argument, or null when
     * none does; date must not be null because equals is called on it.
     */
    public static DayClockData getClockData(Context context, String id, String date) {
        DayClockData clockData = null;
        for (DayClockData data : getClockDataList(context,id)) {
            if(date.equals(data.date)) {
                clockData = data;
                break;
            }
        }
        return clockData;
    }

    /**
     * Same contract as getCarListData: null only for a null context, otherwise a list that may be
     * empty.
     */
    public static ArrayList<DayClockData> getClockDataList(Context context, String id) {
        if (context == null) return null;
        ArrayList<DayClockData> clockDatas = null;
        try {
            String json = getAppSP(context).getString(APP_USER_DAY_CLOCK_LIST + id, null);
            Type type = new TypeToken<ArrayList<DayClockData>>(){}.getType();
            clockDatas = MyJsonUtils.jsonToBean(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clockDatas == null ? new ArrayList<DayClockData>() : clockDatas;
    }

    public static void saveMainMenu(Context context, String id,Integer[] data) {
        saveJsonData(context, APP_MAIN_MENU_ + id, data);
    }

    public static Integer[] getMainMenu(Context context, String id) {
        // Deserializes straight to Integer[]. Unlike the list readers, no empty default is
        // substituted, so null comes back for a null context or a parse error.
        return getJsonObjectData(context, APP_MAIN_MENU_ + id, Integer[].class);
    }
}
