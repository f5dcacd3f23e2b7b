/*
 * Stand-in for the MiPush SDK's PushMessageReceiver: the receiver base class to which the MiPush
 * service sends its broadcasts. It turns them into the callbacks the app overrides:
 * ACTION_RECEIVE_MESSAGE with a MiPushMessage under KEY_MESSAGE (pass-through, passThrough = 1)
 * -> onReceivePassThroughMessage; with a MiPushCommandMessage under KEY_COMMAND -> onCommandResult
 * (and onReceiveRegisterResult for the register command); ACTION_MESSAGE_ARRIVED with a
 * MiPushMessage -> onNotificationMessageArrived; ACTION_ERROR with a MiPushCommandMessage (a
 * failed command) -> onCommandResult.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";

    private static final String TAG = "MiPushReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (message instanceof MiPushMessage && ((MiPushMessage) message).getPassThrough() == 1) {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            } else if (command instanceof MiPushCommandMessage) {
                handleCommand(context, (MiPushCommandMessage) command);
            }
        } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            if (message instanceof MiPushMessage) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            }
        } else if (ACTION_ERROR.equals(action)) {
            if (command instanceof MiPushCommandMessage) {
                handleCommand(context, (MiPushCommandMessage) command);
            }
        }
    }

    private void handleCommand(Context context, MiPushCommandMessage command) {
        onCommandResult(context, command);
        if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
            onReceiveRegisterResult(context, command);
        }
    }

    /**
     * The default callbacks here write to the log; in the MiPush SDK's PushMessageReceiver they
     * have empty bodies, so a receiver that overrides none of them sees no output.
     */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "pass-through message " + message);
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "notification arrived " + message);
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "command result " + message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "register result " + message);
    }
}
