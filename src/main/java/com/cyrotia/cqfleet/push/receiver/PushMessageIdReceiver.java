/*
 * Handles taps on push notifications by turning a broadcast with the click action into a launch of
 * LaunchActivity. The launch carries the message type and, when present, the serialized extra
 * entity. Broadcasts with any other action are ignored.
 */
package com.cyrotia.cqfleet.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotia.cqfleet.LaunchActivity;
import com.cyrotia.cqfleet.push.model.PushExtraEntity;
import com.cyrotia.cqfleet.util.Log;

public class PushMessageIdReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";
    public static final String ACTION_PUSH_MESSAGE_ID = "cn.zoom.action.PUSH_MESSAGE_CLICK";
    public static final String KEY_MESSAGE_TYPE = "key_message_type";
    public static final String KEY_PUSH_CHANNEL = "key_push_channel";
    public static final String KEY_PUSH_URL = "key_push_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE_ID.equals(intent.getAction())) {
            // A missing type extra reads as 0.
            int messageType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
            int pushChannel = intent.getIntExtra(KEY_PUSH_CHANNEL, -1);
            PushExtraEntity pushUrl = (PushExtraEntity) intent.getSerializableExtra(KEY_PUSH_URL);

            Log.e(TAG, "推送点击");
            Intent launchIntent = new Intent(context, LaunchActivity.class);
            // The receiver's context is not an activity, so Android requires a new task to start
            // an activity from it.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null entity leaves the URL extra unset, so LaunchActivity finds it absent.
            if(pushUrl!=null){
                launchIntent.putExtra(LaunchActivity.CLICK_NOTIFY_BAR_URL, pushUrl );
            }
            launchIntent.putExtra(KEY_MESSAGE_TYPE, messageType);
            context.startActivity(launchIntent);
        }

    }
}
