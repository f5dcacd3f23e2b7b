/*
 * Stand-in for the MiPush SDK's MiPushClient: the command names, registerPush and setAlias. There
 * is no MiPush service on this host; each command answers at once the way the service does, with
 * its RECEIVE_MESSAGE broadcast carrying the command result to the app's PushMessageReceiver. A
 * registration carries the registration id, made once and kept for the install.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    /** Result code of a refused command (an empty app id, app key or alias). */
    public static final long ERROR_INVALID_PARAMETER = 70000003L;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (appId == null || appId.trim().isEmpty() || appKey == null || appKey.trim().isEmpty()) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, ERROR_INVALID_PARAMETER, "app id or app key is empty");
        } else {
            SharedPreferences store = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
            String regId = store.getString("reg_id", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                store.edit().putString("reg_id", regId).apply();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, 0L, null, Collections.singletonList(regId));
        }
        send(context, result);
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushCommandMessage result;
        if (alias == null || alias.trim().isEmpty()) {
            result = new MiPushCommandMessage(COMMAND_SET_ALIAS, ERROR_INVALID_PARAMETER, "alias is empty");
        } else {
            // The set-alias result here carries no command arguments, and category is ignored; the
            // MiPush service's set-alias result gives the alias as its first command argument.
            result = new MiPushCommandMessage(COMMAND_SET_ALIAS, 0L, null);
        }
        send(context, result);
    }

    private static void send(Context context, MiPushCommandMessage result) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, result);
        context.sendBroadcast(intent);
    }
}
