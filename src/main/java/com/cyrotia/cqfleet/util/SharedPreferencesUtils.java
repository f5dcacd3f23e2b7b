/*
 * Persists app settings, the last known location, JSON-serialised objects, per-account
 * notification preferences and an app token in a SharedPreferences file whose name includes the
 * current environment type, so each environment keeps separate values. The chosen environment
 * itself is kept apart in a fixed file named settings. Objects pass through MyJsonUtils as JSON
 * strings, and every write goes through commit, which saves synchronously.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyrotia.cqfleet.com.cyrotia.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cyrotia.cqfleet.config.EnvConfig;
import com.cyrotia.cqfleet.push.model.PushNotification;
import com.cyrotia.cqfleet.push.model.PushTokenInfo;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.util.UUID;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;

public class SharedPreferencesUtils {


    public static final String KEY_XIAOMI_PUSH_INFO = "key_xiaomi_push_info";
    public static final String KEY_JPUSH_PUSH_INFO = "key_jpush_push_info";


    /**
     * Prefix joined to a username, giving one flag per user.
     */
    private static final String USER_IS_SET_PSW = "user_is_set_psw";
    private static final String KEY_LAST_LOC_LAT = "KEY_LATEST_LOC_LAT";
    private static final String KEY_LAST_LOC_LON = "KEY_LATEST_LOC_LON";
    private static final String KEY_LAST_LOC_TIME = "KEY_LAST_LOC_TIME";
    private static final String KEY_LAST_LOC_HEAD = "KEY_LAST_LOC_HEAD";
    private static final String KEY_LAST_LOC_ADDRESS = "KEY_LAST_LOC_ADDRESS";

    private static final String KEY_MAP_TRAFFIC_SET_DATA = "KEY_MAP_TRAFFIC_SET_DATA";

    private static final String KEY_LOCATION_DATA = "KEY_LOCATION_DATA";

    private static final String KEY_IS_CHECK_PERMISSION = "KEY_IS_CHECK_PERMISSION";

    private static final String KEY_NOTIFICATION_SETTING = "KEY_NOTIFICATION_SETTING";

    private static final String KEY_APP_ENV_CONFIG = "KEY_APP_ENV_CONFIG";

    private static final String KEY_APP_TOKEN = "KEY_APP_TOKEN";

    /**
     * Because the file name includes EnvConfig.getEnvType(), values written under one environment
     * type are not visible under another.
     */
    private static SharedPreferences getAppSettingsSP(Context context) {
        return context.getSharedPreferences("settings_" + EnvConfig.getEnvType(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = getAppSettingsSP(context);
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor editor = getAppSettingsSP(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously; its boolean result is ignored here, as in putString.
        editor.commit();
    }

    /**
     * 保存String类型的数据
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getAppSettingsSP(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 保存环境配置相关数据
     */
    public static void putEnvConfig(Context context, String key) {
        // Uses the fixed settings file instead of the environment-specific one, and getEnvConfig
        // reads that same file.
        SharedPreferences sp = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_APP_ENV_CONFIG, key);
        editor.commit();
    }

    /**
     * 获取String类型的数据
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * 获取String类型的数据
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = getAppSettingsSP(context);
        return sp.getString(key, defaultValue);
    }

    /**
     * 获取保存的环境配置数据
     */
    public static EnvConfig getEnvConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);

        // With nothing saved, the default is TEST_D_IP turned into a string, which valueOf then
        // turns back into an EnvConfig.
        String envConfigName = sp.getString(KEY_APP_ENV_CONFIG, EnvConfig.TEST_D_IP + "");
        return EnvConfig.valueOf(envConfigName);
    }


    /**
     * 保存最近的经纬度数据
     */
    public static void saveLastLoc(final Context context, final double lat, final double lon, final float head, final String address) {
        SharedPreferences preferences = getAppSettingsSP(context);
        final SharedPreferences.Editor editor = preferences.edit();
        // Coordinates are narrowed to float; near 116 degrees one float step is about 0.0000076,
        // so the precision lost is small, and getLastLatlng widens the values back to double.
        editor.putFloat(KEY_LAST_LOC_LAT, (float) lat);
        editor.putFloat(KEY_LAST_LOC_LON, (float) lon);
        editor.putFloat(KEY_LAST_LOC_HEAD, head);
        // The timestamp is stored in seconds, not milliseconds.
        long time = System.currentTimeMillis() / 1000;
        editor.putLong(KEY_LAST_LOC_TIME, time);
        editor.putString(KEY_LAST_LOC_ADDRESS, address);
        editor.commit();
    }

    /**
     * 获取最近保存的经纬度
     *
     * @return 最近保存的经纬度
     */
    public static GpsLatLng getLastLatlng(Context context) {
        SharedPreferences preferences = getAppSettingsSP(context);
        // With nothing saved, lat, lng, head and time read as 0, and the address falls back to a
        // fixed unknown-location text.
        double lat = preferences.getFloat(KEY_LAST_LOC_LAT, 0);
        double lng = preferences.getFloat(KEY_LAST_LOC_LON, 0);
        float head = preferences.getFloat(KEY_LAST_LOC_HEAD, 0);
        long time = preferences.getLong(KEY_LAST_LOC_TIME, 0);
        String address = preferences.getString(KEY_LAST_LOC_ADDRESS, "未知位置");
        // GpsLatLng takes the heading first, then lat, lng, time and address.
        return new GpsLatLng(head, lat, lng, time, address);
    }

    /**
     * 保存地图路况设置选项
     *
     * @param value   值
     */
    public static void saveMapTrafficSet(Context context, boolean value) {
        putBoolean(context, KEY_MAP_TRAFFIC_SET_DATA, value);
    }


    /**
     * 获得地图路况设置的值
     *
     * @return 是否选中地图上的路况
     */
    public static boolean getMapTrafficSet(Context context) {
        return getBoolean(context, KEY_MAP_TRAFFIC_SET_DATA);
    }

    /**
     * 保存定位数据
     */
    public static boolean saveLocationData(Context context, GeoCodingAddressDO locationData) {
        return saveJsonData(context, KEY_LOCATION_DATA, locationData);
    }

    public static GeoCodingAddressDO getLocationData(Context context) {
        return getJsonObjectData(context, KEY_LOCATION_DATA, GeoCodingAddressDO.class);
    }

    /**
     * Returns false without writing when context or data is null or when serialisation throws;
     * otherwise it returns commit's own result.
     */
    private static boolean saveJsonData(Context context, String key, Object data) {
        if (context == null || data == null) {
            return false;
        }
        try {
            return getAppSettingsSP(context).edit().putString(key, MyJsonUtils.beanToJson(data)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the stored string with a null default, so a missing key passes null to jsonToBean; any
     * exception is swallowed and null is returned.
     */
    private static <T> T getJsonObjectData(Context context, String key, Class<T> classOfT) {
        if (context == null) {
            return null;
        }
        T data = null;
        try {
            data = MyJsonUtils.jsonToBean(getAppSettingsSP(context).getString(key, null), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean isCheckPermission(Context context) {
        return getBoolean(context, KEY_IS_CHECK_PERMISSION, false);
    }

    public static void checkPermission(Context context) {
        putBoolean(context, KEY_IS_CHECK_PERMISSION, true);
    }

    /**
     * The key is the prefix plus the username with no separator, so user_is_set_psw plus driver1
     * gives user_is_set_pswdriver1; a user never set reads as false.
     */
    public static boolean isSetPsw(Context context, String username) {
        return getBoolean(context, USER_IS_SET_PSW + username);
    }

    public static void setPsw(Context context, String username) {
        putBoolean(context, USER_IS_SET_PSW + username, true);
    }

    /**
     * Stored under the notification key plus "#" plus the account, one JSON entry per account.
     */
    private static void setNotificationSetting(Context context, String account, PushNotification pushNotification) {
        putString(context, KEY_NOTIFICATION_SETTING + "#" + account, MyJsonUtils.beanToJson(pushNotification));
    }

    public static PushNotification getNotificationSetting(Context context, String account) {
        String json = getString(context, KEY_NOTIFICATION_SETTING + "#" + account, "");
        // A missing or blank entry yields a fresh default PushNotification, while a stored entry
        // that fails to parse yields null.
        if (MyTextUtils.isBlank(json)) {
            return new PushNotification();
        }
        PushNotification set = null;
        try {
            set = MyJsonUtils.jsonToBean(json, PushNotification.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    public static void updateNotificationSetting(Context context, String account, int updateType, boolean value) {
        // Read-modify-write: the current setting is loaded, at most one flag is changed, and the
        // whole object is serialised back.
        PushNotification set = getNotificationSetting(context, account);
        // Any other updateType changes nothing, but the setting is still written back.
        switch (updateType) {
            case PushNotification.NOTIFICATION_NEW:
                set.newNotify = value;
                break;
            case PushNotification.NOTIFICATION_VOICE:
                set.voiceNotify = value;
                break;
            case PushNotification.NOTIFICATION_VIBRATE:
                set.vibrateNotify = value;
                break;
        }
        setNotificationSetting(context, account, set);
    }

    public static String getAppToken(Context context) {
        String token = getString(context, KEY_APP_TOKEN);
        // A token is generated only when none is stored: the MD5 hex digest of a random UUID's
        // UTF-8 bytes, which is 32 lowercase hex characters.
        if (TextUtils.isEmpty(token)) {
            token = DigestUtils.md5Hex(StringUtils.getBytesUtf8(UUID.randomUUID()
                    .toString()))
                    .toLowerCase();
        }
        // Written back on every call, even when unchanged, so the first generated token is the one
        // returned by later calls.
        putString(context, KEY_APP_TOKEN, token);
        return token;
    }

    public static void savePushInfo(Context context, String key, @NonNull PushTokenInfo info) {
        // The key is used as given, for example one of the two public push-info keys above, and
        // the info is stored as JSON through putString.
        putString(context, key, MyJsonUtils.beanToJson(info));
    }

}
