/*
 * Turns a push payload into either a system notification or an in-app alert. notifyMsg parses the
 * JSON into a PushExtraEntity, and doPush acts only when isPushDisplay finds a logged-in user with
 * the app in the background. In the foreground, isPushDisplay instead posts the entity on the
 * global event bus and passes a sound name to ZoomNotificationManager. A shown notification takes
 * its sound from a raw resource named in the payload, or the system sound for default, and a click
 * on it sends a broadcast to PushMessageIdReceiver with the channel value and the entity. On
 * Android 8 and later, each channel and sound pair gets its own notification channel.
 */
package com.cyrotia.cqfleet.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.MyApplication;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.manager.EventBusManager;
import com.cyrotia.cqfleet.manager.ZoomNotificationManager;
import com.cyrotia.cqfleet.push.model.PushExtraEntity;
import com.cyrotia.cqfleet.push.receiver.PushMessageIdReceiver;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyJsonUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class NotifyManager {
    public static final String TAG = "PushReceiver";

    public static final String PUSH_MESSAGE_DISPLAY_STATE_DISPLAY = "1";
    public static final String PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY = "2";

    public int notificationRequestCode = 0;

    private static final int NO_LIMIT = -1;
    private static final int NOTIFY_ID_CHAT_MSG = 101;

    public static final String CHANNEL_NAME = "channel_name";

    public static final String MSG_EXTRA_DEFAULT_SOUND = "default";
    /**
     * Static and shared by all callers; clearUnreadMsgNumber empties it.
     */
    private static HashMap<String, Integer> sNotifyNumbers = new HashMap<String, Integer>();

    private volatile static NotifyManager mInstance;

    private NotifyManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized NotifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotifyManager();
        }
        return mInstance;
    }

    public static void clearUnreadMsgNumber() {
        sNotifyNumbers.clear();
    }

    /**
     * Each value is a distinct bit (0x10 is unused). The value, with the message's sound, also
     * names the notification channel.
     */
    public enum PushChannel {
        JG_PASS_THROUGH(0x00000001),
        XM_PASS_THROUGH(0x00000002),
        XM_NOTIFICATION(0x00000004),
        HW_PASS_THROUGH(0x00000008),
        UM_PASS_THROUGH(0x00000020),
        GT_PASS_THROUGH(0x00000040),
        XG_PASS_THROUGH(0x00000080),
        ;

        public int value;

        PushChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Synchronized on the singleton, so notifications are built one at a time. An empty message,
     * or a payload that fails to parse, leaves entity null, and doPush then shows nothing.
     */
    public synchronized void notifyMsg(Context context, PushChannel type, String msg, int requestCode) {
        PushExtraEntity entity = null;
        if (!TextUtils.isEmpty(msg)) {
            try {
                entity = MyJsonUtils.jsonToBean(msg, PushExtraEntity.class);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        doPush(context, type, entity, requestCode);
    }

    private void doPush(Context context, PushChannel type, PushExtraEntity entity,int requestCode) {
        // The foreground work in isPushDisplay runs regardless of the switch checked below; that
        // check is reached only when isPushDisplay returns true.
        if (entity != null && isPushDisplay(context, entity)) {
            if (!ZoomNotificationManager.getInstance(context).hasNewSwitch()) {
                return;
            }
            // A MiPush notification message is already shown by the push service itself.
            if (type == PushChannel.XM_NOTIFICATION) {
                return;
            }
            boolean hasCustomSound = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                //信道id
                // A channel keeps the sound and vibration it was created with, so each requested
                // sound gets a channel of its own.
                String channelId = type.getValue() + "_" + entity.sound;
                NotificationChannel channel = new NotificationChannel(channelId,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

                String sound = entity.sound;
                if (!TextUtils.isEmpty(sound) && !MSG_EXTRA_DEFAULT_SOUND.equals(sound)) {
                    // split takes a regex, so the dot is quoted; an unquoted dot would match every
                    // character and leave an empty array. Example: ding.mp3 becomes ding and is
                    // looked up as a raw resource; getIdentifier returns 0 when none exists, and
                    // then no custom sound is set.
                    sound = sound.split(Pattern.quote("."))[0];
                    int resID = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                    if (resID != 0) {
                        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resID);
                        if (soundUri != null) {
                            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            hasCustomSound = true;
                        }
                    }
                }

                // 是否允许震动
                if (!"".equals(sound)) {
                    // An empty sound name turns vibration off; a null or any other name turns it
                    // on.
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }
                //获取通知管理器对象
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel with an id that already exists keeps that channel's earlier
                // settings, so repeated pushes with the same channel and sound reuse one channel.
                notificationManager.createNotificationChannel(channel);
                //使用channelId创建Notification.Builder对象
                Notification.Builder builder = new Notification.Builder(MyApplication.getInstance(), channelId)
                        .setSmallIcon(R.drawable.app_launcher)
                        .setContentTitle(entity.title)
                        .setContentText(entity.context)
                        .setAutoCancel(true);

                Intent intent = new Intent(PushMessageIdReceiver.ACTION_PUSH_MESSAGE_ID);
                intent.addCategory(AppHelper.getInstance().getPackageName());
                intent.putExtra(PushMessageIdReceiver.KEY_PUSH_CHANNEL, type.getValue());
                intent.putExtra(PushMessageIdReceiver.KEY_PUSH_URL, entity);
                // Android 8+ delivers a manifest receiver's broadcast only when it names the package.
                intent.setPackage(context.getPackageName());
                // Pending intents are matched by requestCode and by intent with extras ignored;
                // with FLAG_UPDATE_CURRENT, a match keeps the existing pending intent and replaces
                // its extras with this entity.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Log.e(TAG, "requestCode = " + requestCode);
                //点击通知发广播给PushMessageIdReceiver
                builder.setContentIntent(pendingIntent);
                //创建跳转目标意图对象
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PendingIntent fullScreenIntent = PendingIntent.getActivity(context, requestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.e(TAG, "requestCode = " + requestCode);
                    //设置全屏意图
                    builder.setFullScreenIntent(fullScreenIntent, true);
                }

                Notification notification = builder.build();


                // The system default sound is added only when the payload's sound is exactly
                // default.
                if (!hasCustomSound && MSG_EXTRA_DEFAULT_SOUND.equals(sound)) {
                    //使用默认的声音
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                // Tag and id together identify the notification: a push with the same title and
                // requestCode replaces the one shown, and any difference adds a new one.
                notificationManager.notify(entity.title, requestCode, notification);

            } else {
                // Before Android 8 there are no channels, so sound and vibration are set on the
                // notification itself.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.app_launcher)
                        .setContentTitle(entity.title)
                        .setContentText(entity.context)
                        .setAutoCancel(true);

                // Same raw-resource lookup as in the Android 8 branch; a found sound plays on the
                // notification stream.
                String sound = entity.sound;

                if (!TextUtils.isEmpty(sound) && !MSG_EXTRA_DEFAULT_SOUND.equals(sound)) {
                    sound = sound.split(Pattern.quote("."))[0];
                    int resID = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                    if (resID != 0) {
                        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resID);
                        if (soundUri != null) {
                            builder.setSound(soundUri, AudioManager.STREAM_NOTIFICATION);
                            hasCustomSound = true;
                        }
                    }
                }

                Intent intent = new Intent(PushMessageIdReceiver.ACTION_PUSH_MESSAGE_ID);
                intent.addCategory(AppHelper.getInstance().getPackageName());
                intent.putExtra(PushMessageIdReceiver.KEY_PUSH_CHANNEL, type.getValue());
                intent.putExtra(PushMessageIdReceiver.KEY_PUSH_URL, entity);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Log.e(TAG, "requestCode = " + requestCode);
                //点击通知发广播给PushMessageIdReceiver
                builder.setContentIntent(pendingIntent);


                //创建跳转目标意图对象
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PendingIntent fullScreenIntent = PendingIntent.getActivity(context, requestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.e(TAG, "requestCode = " + requestCode);
                    //设置全屏意图
                    builder.setFullScreenIntent(fullScreenIntent, true);
                }

                Notification notification = builder.build();

                //添加震动
                if (!"".equals(sound)) {
                    // Vibration uses the system default pattern here, with the same empty-name
                    // rule as on Android 8 and later.
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (!hasCustomSound && MSG_EXTRA_DEFAULT_SOUND.equals(sound)) {
                    //使用默认的声音
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                //获取通知管理器对象
                NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notifyManager.notify(entity.title, requestCode, notification);
            }
        }
    }

    /**
     * Returns true only when a user is logged in and the app is in the background. When no user is
     * logged in, nothing is shown; in the foreground, the message goes to in-app handlers instead.
     */
    private boolean isPushDisplay(Context context, PushExtraEntity entity) {
        boolean isNotificationShow = false;
        if (AppHelper.getInstance().existLoginUser()) {
            if (AppHelper.getInstance().isAppInBackground()) {
                Log.e(TAG, "notifyMsg() 但是app处于后台 锁屏 或者 息屏 ");
                isNotificationShow = true;
            } else {
                Log.e(TAG, "notifyMsg()  但是app处于前台  ");
                EventBusManager.global().post(entity);
                // Example: beep.wav with no raw resource named beep becomes default. An empty or
                // default sound passes through unchanged, as does a name like .wav, which trims to
                // an empty name.
                String sound = entity.sound;
                if (!TextUtils.isEmpty(sound) && !MSG_EXTRA_DEFAULT_SOUND.equals(sound)) {
                    sound = sound.split(Pattern.quote("."))[0];
                    int resID = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                    if (resID == 0 && !"".equals(sound)) {
                        sound = MSG_EXTRA_DEFAULT_SOUND;
                    }
                }
                ZoomNotificationManager.getInstance(context).sendNotification(sound);
            }
        }

        return isNotificationShow;
    }

}
