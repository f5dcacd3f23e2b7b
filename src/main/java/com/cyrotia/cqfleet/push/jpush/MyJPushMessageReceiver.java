/*
 * Receives JPush alias operation results and forwards each one, with its context, to the
 * TagAliasOperatorHelper singleton; all other callbacks keep JPushMessageReceiver's default
 * handling.
 */
package com.cyrotia.cqfleet.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.JPushMessageReceiver;

/**
 * 极光别名操作结果回调，交给 TagAliasOperatorHelper 统一处理
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }
}
