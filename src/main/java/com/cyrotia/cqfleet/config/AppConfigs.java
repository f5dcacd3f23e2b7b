/*
 * Reads app configuration through a single shared instance: init must run before getInstance,
 * which otherwise throws. The Mi push id and key are fixed strings in the code. The other values
 * come from the manifest meta-data, which is queried from PackageManager on every call, so nothing
 * is cached.
 */
package com.cyrotia.cqfleet.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyrotia.cqfleet.util.Log;

public class AppConfigs {
    private static final String TAG = "AppConfigs";

    private final Context mAppContext;
    private static AppConfigs ourInstance;

    public String getMiPushAppId() {
        return "YOUR_MI_PUSH_APP_ID";
    }

    public String getMiPushAppKey() {
        return "YOUR_MI_PUSH_APP_KEY";
    }
    public String getTempFileProviderAuthorities() {
        return getAppMetaDataString("com.cyrotia.cqfleet.TempFileProviderAuthorities");
    }

    public int getWelComePictureVersion(){
        // A missing key yields "" here, and after trim parseInt rejects it with a
        // NumberFormatException.
        return Integer.parseInt(getAppMetaDataString("welcome_picture_version").trim());
    }

    private String getAppMetaDataString(String key) {
        String value = null;

        try {
            //加上GET_META_DATA则能获得ApplicationInfo.metaData
            ApplicationInfo appInfo = mAppContext.getPackageManager().getApplicationInfo(
                    mAppContext.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares none; the resulting NullPointerException
            // is caught below.
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // Callers never get null: an absent key or any caught failure all become "".
        return value == null ? "" : value;
    }

    public static AppConfigs getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return ourInstance;
    }

    public static void init(Context context) {
        // Later init calls keep the first instance and ignore their context.
        if (ourInstance == null) {
            ourInstance = new AppConfigs(context);
        }
    }

    private AppConfigs(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity passed
        // in.
        mAppContext = context.getApplicationContext();
    }

}
