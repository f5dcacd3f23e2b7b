/*
 * Shows short toasts for plain, success and failure messages. Every entry point goes through
 * makeText, which drops the call when the context or the message is null. show and showSuccess
 * behave the same.
 */
package com.cyrotia.cqfleet.picker.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示. Every toast uses the application context, so it outlives the screen that showed it.
 */
public final class ToastUtils {

    private static final String NETWORK_ERROR = "网络异常，请检查网络后重试";

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        makeText(context, msg);
    }

    public static void showSuccess(Context context, String msg) {
        makeText(context, msg);
    }

    /**
     * Server refusals and local checks; an empty message falls back to the network text.
     */
    public static void showFailure(Context context, String msg) {
        // A null message also gets the network text here, whereas show would skip it.
        makeText(context, msg == null || msg.length() == 0 ? NETWORK_ERROR : msg);
    }

    /**
     * 请求失败（网络/解析错误）.
     */
    public static void showError(Context context) {
        makeText(context, NETWORK_ERROR);
    }

    private static void makeText(Context context, String msg) {
        // Returning quietly means callers need not check for a null context or message first.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
