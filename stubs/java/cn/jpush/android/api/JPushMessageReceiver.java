/*
 * Stand-in for the JPush SDK's JPushMessageReceiver: the receiver base class to which the JPush
 * service sends operation results. It turns the service's broadcast (action
 * ACTION_RECEIVE_MESSAGE, operation "alias") into onAliasOperatorResult, which the app overrides.
 */
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_ERROR_CODE = "code";
    public static final String OPERATION_ALIAS = "alias";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only alias results are passed on. The SDK's receiver also dispatches tag results, custom
        // messages and notifications to callbacks this stub lacks.
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())
                && OPERATION_ALIAS.equals(intent.getStringExtra(EXTRA_OPERATION))) {
            JPushMessage message = new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, -1),
                    intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getStringExtra(EXTRA_ALIAS));
            onAliasOperatorResult(context, message);
        }
    }

    public abstract void onAliasOperatorResult(Context context, JPushMessage jPushMessage);
}
