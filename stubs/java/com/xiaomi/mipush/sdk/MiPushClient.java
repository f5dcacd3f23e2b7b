/*
 * Stand-in for the MiPush SDK's MiPushClient: the command names and setAlias. There is no MiPush
 * service on this host; setAlias answers at once the way the service does, with its
 * RECEIVE_MESSAGE broadcast carrying the set-alias command result to the app's
 * PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    /** Result code of a refused command (an empty alias). */
    public static final long ERROR_INVALID_PARAMETER = 70000003L;

    public static void setAlias(Context context, String alias, String category) {
        MiPushCommandMessage result;
        if (alias == null || alias.trim().isEmpty()) {
            result = new MiPushCommandMessage(COMMAND_SET_ALIAS, ERROR_INVALID_PARAMETER, "alias is empty");
        } else {
            result = new MiPushCommandMessage(COMMAND_SET_ALIAS, 0L, null);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, result);
        context.sendBroadcast(intent);
    }
}
