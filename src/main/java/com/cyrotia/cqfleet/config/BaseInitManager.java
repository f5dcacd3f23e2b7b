/*
 * Default push and startup settings: init does nothing, Umeng credentials are empty, and messenger
 * push is limited to one device brand.
 */
package com.cyrotia.cqfleet.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public abstract class BaseInitManager {

    public void init(Context context) {

    }

    // 是否使用信使推送，只对特定品牌开启
    public boolean enableMessengerPush() {
        // Lowercasing the brand makes the comparison case-insensitive.
        return TextUtils.equals("nubia", android.os.Build.BRAND.toLowerCase());
    }

    public String getUmengPushAppKey() {
        return "";
    }

    public String getUmengPushAppSecret() {
        return "";
    }
}
