/*
 * Handles the app's own notification-click broadcast by opening LaunchActivity in a new task. It
 * passes along the message type and, when one is present, the MessageEntity carried under
 * KEY_PUSH_URL. Broadcasts with any other action are ignored.
 */
package com.cyrotia.cqfleet.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotia.cqfleet.LaunchActivity;
import com.cyrotia.cqfleet.push.model.MessageEntity;
import com.cyrotia.cqfleet.util.Log;

public class PushMessageIdReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    public static final String ACTION_PUSH_MESSAGE_ID = "cn.zoom.action.PUSH_MESSAGE_CLICK";

    public static final String KEY_PUSH_CHANNEL = "key_push_channel";

    public static final String KEY_MESSAGE_TYPE = "key_message_type";

    public static final String KEY_PUSH_URL = "key_push_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE_ID.equals(action)) {    // 接收通知

            // A missing type extra becomes 0 and is still forwarded to LaunchActivity.
            int type = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
            int channel = intent.getIntExtra(KEY_PUSH_CHANNEL, -1);

            MessageEntity messageEntity = (MessageEntity) intent.getSerializableExtra(KEY_PUSH_URL);

            Log.e(TAG, "推送点击");

            //点击通知栏,跳转到启动页
            Intent startActivityIntent = new Intent(context, LaunchActivity.class);
            // NEW_TASK is required because the activity is started from a receiver context rather
            // than an activity.
            startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The extra is added only for a non-null entity, so LaunchActivity finds no
            // CLICK_NOTIFY_BAR_URL entry for clicks without one.
            if (messageEntity != null) {
                startActivityIntent.putExtra(LaunchActivity.CLICK_NOTIFY_BAR_URL, messageEntity);
            }
            startActivityIntent.putExtra(KEY_MESSAGE_TYPE, type);
            context.startActivity(startActivityIntent);
        }
    }
}
