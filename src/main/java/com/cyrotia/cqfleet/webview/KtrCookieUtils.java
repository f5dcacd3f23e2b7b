/*
 * Stores session and device values as cookies for the root of a given URL in the WebView cookie
 * store, and can wipe all cookies. refreshCookie works out the root URL and makes one syncCookie
 * call for each value. syncCookie sets the cookie, reads the cookie string back and, before
 * Lollipop, forces a sync through CookieSyncManager.
 */
package com.cyrotia.cqfleet.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.OsUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;

import java.net.MalformedURLException;
import java.net.URL;

public final class KtrCookieUtils {

    private static final String TAG = KtrCookieUtils.class.getSimpleName();

    public static void refreshCookie(String url) {
        // A null or empty URL sets no cookies.
        if (url == null || url.isEmpty()) return;

        String domainUrl = "";

        try {
            URL pageUrl = new URL(url);
            URL rootUrl = new URL(pageUrl, "/");
            domainUrl = rootUrl.toString();
        } catch (MalformedURLException e) {
            // After a malformed URL the trace is printed and the cookie calls below still run.
            e.printStackTrace();
        }

        AppHelper appHelper = AppHelper.getInstance();
        GpsLatLng lastLatlng = SharedPreferencesUtils.getLastLatlng(appHelper.getContext());
        // Each value goes through its own setCookie call, so each name is stored as a separate
        // cookie.
        syncCookie(domainUrl, "x-access-token=" + appHelper.getLoginToken());
        syncCookie(domainUrl, "z-app=" + appHelper.getPackageName());
        syncCookie(domainUrl, "z-lat=" + String.valueOf(lastLatlng.latitude));
        syncCookie(domainUrl, "z-lng=" + String.valueOf(lastLatlng.longitude));
        syncCookie(domainUrl, "z-sys=" + appHelper.getDeviceType());
        syncCookie(domainUrl, "z-ver=" + appHelper.getVersionName());
        syncCookie(domainUrl, "z-zone=" + appHelper.getTimeZone());
    }

    @SuppressWarnings("deprecation")
    private static boolean syncCookie(String url, String cookie) {
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        String newCookie = cookieManager.getCookie(url);

        // From Lollipop on, CookieManager persists cookies itself. Older versions need an explicit
        // sync.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieSyncManager.createInstance(AppHelper.getInstance().getContext()).sync();
        }
        // Reports whether any cookie string exists for the URL, not only the one just set.
        // refreshCookie ignores this result.
        return MyTextUtils.isNotEmpty(newCookie);
    }


    /**
     * 清除所有cookies
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void removeAllCookies() {
        try {
            // From Lollipop on, cookies are removed without a callback and then flushed to
            // storage. Older versions use the deprecated sync path. Any exception is printed and
            // the log line still runs.
            if (OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.LOLLIPOP)) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "removeAllCookies");
    }
}
