/*
 * Receives the push SDK's wake callbacks and defers entirely to the base class handling.
 */
package com.cyrotia.cqfleet.push.jpush;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

/**
 * 唤醒结果回调
 */
public class MyWakedResultReceiver extends WakedResultReceiver {
    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
    }
}
