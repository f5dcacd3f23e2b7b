/*
 * Three notification switches, each on by default, for new-message, sound and vibration alerts,
 * plus integer constants 0, 1 and 2 named after them.
 */
package com.cyrotia.cqfleet.push.model;

public class PushNotification {

    public boolean voiceNotify = true; // 声音提示
    public boolean vibrateNotify = true; // 振动提示
    public boolean newNotify = true; //新消息通知
    public static final int NOTIFICATION_NEW = 0;
    public static final int NOTIFICATION_VOICE = 1;
    public static final int NOTIFICATION_VIBRATE = 2;
}
