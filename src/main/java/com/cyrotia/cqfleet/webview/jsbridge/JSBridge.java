/*
 * Connects page script to native code. The constructor registers this object on the WebView under
 * JS_INTERFACE_NAME, and page calls arrive in callAPI, which hands the listener the parsed
 * parameters. A listener can reply at once through callAPI's return value, or later through
 * callAPICallback, which runs the named page function on the main thread.
 */
package com.cyrotia.cqfleet.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cyrotia.cqfleet.webview.data.ResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 与 App 的桥接.
 * 页面调用: window.JSBridge.callAPI(apiName, paramsJson, success, fail),
 * success / fail 为页面全局回调函数名; App 的回复以 success(result, params) 或 fail(result, params) 执行,
 * result 为 {"result":1|"1"|"2","data":"…"}, result 为 2 且有 fail 时走 fail.
 */
public class JSBridge {

    public static final String JS_INTERFACE_NAME = "JSBridge";

    /**
     * Shared by all instances and bound to the main looper, so a script posted from any thread
     * runs on the UI thread, where WebView calls must run.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final JSBridgeListener mListener;

    public JSBridge(WebView webView, JSBridgeListener listener) {
        mListener = listener;
        // Only methods marked @JavascriptInterface can be reached from the page once this object
        // is registered.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    /**
     * 页面入口, 在 WebView 的 JavaBridge 线程上被调用
     *
     * @return the listener's reply as JSON text, or null
     */
    @JavascriptInterface
    public String callAPI(String apiName, String params, String success, String fail) {
        if (mListener == null) {
            return null;
        }
        // Empty or malformed params arrive as an empty object, so the listener never receives null
        // params.
        JSONObject reply = mListener.onApiCall(apiName, getJSONObject(params), success, fail);
        return reply == null ? null : reply.toString();
    }

    /**
     * 解析 json, 空或无法解析时返回空对象
     */
    public static JSONObject getJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * 在 UI 线程执行页面的回调函数
     */
    public static void callAPICallback(final WebView webView, JSONObject params, JSONObject result,
                                       String success, String fail) {
        if (webView == null) {
            return;
        }
        String callback = success;
        // Only a result field equal to the text of ResultEntity.FAIL selects fail, and only when a
        // fail name was given; a missing field, a null result or any other value goes to success.
        // optString turns a numeric field into text, so a number and its text form compare the
        // same.
        if (result != null && String.valueOf(ResultEntity.FAIL).equals(result.optString("result")) && !TextUtils.isEmpty(fail)) {
            callback = fail;
        }
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // The JSON objects are inserted through toString, so they reach the page as object
        // literals; a null result or null params is written as the word null.
        final String script = "javascript:" + callback + "(" + result + "," + params + ");";
        // Runs directly when the caller is already on the main thread, and is posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
