/*
 * Stand-in for the Huawei HMS Agent (the agent layer of the HMS push SDK): init, connect and the
 * push token. There is no HMS service on this host: connect answers at once, and getToken makes a
 * token once for the install and delivers it the way the HMS push service does, with the
 * REGISTRATION broadcast (the token as UTF-8 bytes) to the app's PushReceiver.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HMSAgent {

    /** Result codes handed to the handlers. */
    public static final int SUCCESS = 0;
    public static final int NO_INIT = -1000;

    private static Application sApplication;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        sApplication = application;
        return true;
    }

    /**
     * The activity is ignored and the handler is answered before connect returns, with no HMS
     * service behind it.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(sApplication == null ? NO_INIT : SUCCESS);
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (sApplication == null) {
                handler.onResult(NO_INIT);
                return;
            }
            SharedPreferences store = sApplication.getSharedPreferences("hms_agent", Context.MODE_PRIVATE);
            String token = store.getString("token", null);
            if (token == null) {
                // The token is a random hex string made on the device and kept in preferences; it
                // is not issued by the HMS push server.
                token = UUID.randomUUID().toString().replace("-", "");
                store.edit().putString("token", token).apply();
            }
            sApplication.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION)
                    .setPackage(sApplication.getPackageName())
                    .putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token.getBytes(StandardCharsets.UTF_8)));
            handler.onResult(SUCCESS);
        }
    }
}
