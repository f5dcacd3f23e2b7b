/*
 * Decides how to alert the user about an incoming push message. sendNotification reads the current
 * user's stored settings and stops if new-message alerts are off. It vibrates when both the
 * phone's ringer mode and the user's vibrate setting allow it. It plays a sound when both the
 * ringer mode and the user's sound setting allow it. The default-sound marker plays the system
 * notification ringtone, and any other value goes to SoundPoolManager, which must already be
 * initialized.
 */
package com.cyrotia.cqfleet.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.push.NotifyManager;
import com.cyrotia.cqfleet.push.model.PushNotification;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

public class ZoomNotificationManager {
    private static volatile ZoomNotificationManager instance = null;
    /**
     * Static and replaced on every getInstance call, so all instance methods use the context
     * passed most recently.
     */
    private static Context mContext;

    /**
     * 构造函数
     */
    private ZoomNotificationManager() {

    }

    public static synchronized ZoomNotificationManager getInstance(Context context) {
        mContext = context;
        if (null == instance) {
            instance = new ZoomNotificationManager();
        }
        return instance;
    }


    /**
     * 判断系统通知  是否开启
     *
     * @return if
     */
    public boolean hasSystemNotify() {
        // Reflects the system-level notification permission for the app, separate from the in-app
        // switches below.
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    /**
     * 获得是否允许新消息推送
     *
     * @return if
     */
    public boolean hasNewSwitch() {
        // Each switch check reads the stored settings again, so a changed setting applies to the
        // next notification.
        PushNotification pushNotification = obtainNotification();
        return pushNotification.newNotify;
    }

    /**
     * 获得语音提示设置
     *
     * @return if
     */
    private boolean hasSoundSwitch() {
        PushNotification pushNotification = obtainNotification();
        return pushNotification.voiceNotify;
    }

    /**
     * 获得振动提示设置
     *
     * @return if
     */
    private boolean hasVibrateSwitch() {
        PushNotification pushNotification = obtainNotification();
        return pushNotification.vibrateNotify;
    }


    /**
     * Keyed by the current user id, so each user has separate notification settings.
     */
    private PushNotification obtainNotification() {
        String userId = AppHelper.getInstance().getUserId();
        return SharedPreferencesUtils.getNotificationSetting(mContext, userId);
    }

    /**
     * 判断系统是否允许响铃
     *
     * @return 正常模式返回true，静音或震动模式返回false
     */
    private boolean hasSysSoundSwitch() {
        // Only normal ringer mode allows sound; silent, vibrate and any other mode return false.
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return false;
            case AudioManager.RINGER_MODE_NORMAL:
                return true;
            case AudioManager.RINGER_MODE_VIBRATE:
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * 判断系统是否允许震动
     *
     * @return 正常或震动模式返回true，静音模式返回false
     */
    private boolean hasSysVibrateSwitch() {
        // Normal and vibrate modes allow vibration; silent and any other mode do not.
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return false;
            case AudioManager.RINGER_MODE_NORMAL:
                return true;
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * True when the manufacturer string contains xiaomi in any letter case.
     */
    private static boolean isXiaoMiDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

    public void sendNotification(String sound) {
        if (!hasNewSwitch()) {
            //如果不允许消息推送，则直接拦截放弃
            return;
        }
        // An empty sound string suppresses vibration, but a null sound does not, since only an
        // exact match with "" is excluded; the vibration lasts 200 ms.
        if (hasSysVibrateSwitch() && hasVibrateSwitch() && !"".equals(sound)) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        // Sound is decided apart from vibration, so in normal ringer mode both can fire for one
        // message.
        if (hasSysSoundSwitch() && hasSoundSwitch()) {
            if (NotifyManager.MSG_EXTRA_DEFAULT_SOUND.equals(sound)) {
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone defaultRingtone = RingtoneManager.getRingtone(mContext, defaultSoundUri);
                defaultRingtone.play();
            } else {
                // Unknown or not yet loaded sound names play nothing, and getInstance throws if
                // SoundPoolManager.init was never called.
                SoundPoolManager.getInstance().playSound(sound);
            }
        }
    }
}
