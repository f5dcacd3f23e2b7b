/*
 * Posts the app's icon badge count as a broadcast that names the package and class of its launcher
 * activity. setBadgeCount finds that activity through the package manager's launch intent. Calls
 * keep no state and may come in any order; each one replaces the count the launcher shows.
 */
package com.cyrotia.cqfleet.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标. Sends the launcher badge broadcast that badge-aware launchers listen to
 * (android.intent.action.BADGE_COUNT_UPDATE with the package and its launcher activity);
 * count 0 clears the badge. notification is for launchers that badge through a posted
 * notification; callers that post none pass null.
 */
public final class BadgeManager {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeManager() {
    }

    public static void setBadgeCount(Context context, Notification notification, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // With no launcher activity there is no class name to send, so nothing is broadcast.
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so -3 is sent as 0 and clears the badge.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
