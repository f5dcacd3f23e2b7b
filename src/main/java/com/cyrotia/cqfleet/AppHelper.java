/*
 * Process-wide singleton that holds the application context and the UserData instance, through
 * which screens ask about device and app state and manage the logged-in user. init must run before
 * getInstance, which otherwise throws, and only the first init takes effect. isAppInBackground
 * combines three checks into one answer: whether the screen is interactive, whether the keyguard
 * is locked, and whether this app's process or task is on top. login and logout clear web cookies
 * and pass user data to UserData. The per-user preference accessors at the end pass the current
 * user id, so what they read or write depends on who is logged in at call time.
 */
package com.cyrotia.cqfleet;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;

import com.cyrotia.cqfleet.data.UserData;
import com.cyrotia.cqfleet.manager.NetworkManager;
import com.cyrotia.cqfleet.push.model.MessageEntity;
import com.cyrotia.cqfleet.util.AppSharedPreferencesUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webview.KtrCookieUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 辅助类
 */
public final class AppHelper
{
    /**
     * The single shared instance, written only inside the synchronized init.
     */
    private static volatile AppHelper sInstance;

    /**
     * Always an application context, so keeping it in a static singleton does not hold on to an
     * Activity.
     */
    private final Context mContext;
    private final UserData mUserData;

    /**
     * Synchronized so that two threads racing to initialise create only one instance. Later calls,
     * even with another context, keep the first instance.
     */
    public static synchronized void init(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new AppHelper(context.getApplicationContext());
        }
    }

    /**
     * Throws a RuntimeException when called before init, so init has to have run in this process
     * first.
     */
    public static synchronized AppHelper getInstance()
    {
        if (sInstance == null)
        {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private AppHelper(Context context)
    {
        // getApplicationContext is applied again here, so the constructor does not rely on the
        // caller having converted the context already.
        mContext = context.getApplicationContext();
        mUserData = UserData.getInstance(mContext);
    }

    // 外部存储器是否可写
    public static boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED alone means read and write access. A read-only mount gives false here but
        // true in isExternalStorageReadable.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        return false;
    }

    // 外部存储器是否可读
    public static boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        // Accepts both fully mounted and read-only mounted storage. Any other state, such as
        // removed or unmounted, gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return true;
        }
        return false;
    }


    /**
     * isInteractive exists from API 20 (KITKAT_WATCH). Older releases fall back to isScreenOn,
     * which the platform later deprecated.
     */
    private boolean isDeviceInteractive()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            return ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isInteractive();
        } else
        {
            return ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
    }

    /**
     * 当前手机是否处于屏幕锁定状态
     *
     * @return
     */
    public boolean isLockScreen()
    {
        KeyguardManager keyguardManager = (KeyguardManager) getContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // All three conditions must hold. Because && short-circuits, isKeyguardLocked is only
        // reached on API 16 and above, where it exists, so releases below API 16 always get false.
        return keyguardManager.inKeyguardRestrictedInputMode()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && keyguardManager.isKeyguardLocked();
    }

    /**
     * 当前应用是否处于前台
     *
     * @return
     */
    public boolean isAppOnTop()
    {
        final Context context = mContext;
        final String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean result = false;
        try
        {
            // From API 21 getRunningTasks no longer reports other apps' tasks. Instead, the
            // process list is scanned for a process named exactly like the package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
                if (runningAppProcesses != null && runningAppProcesses.size() > 0)
                {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses)
                    {
                        // Lower values are more important, so only a foreground or more important
                        // process counts.
                        if (packageName.equals(processInfo.processName)
                                && processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        {
                            result = true;
                            break;
                        }
                    }
                }
            } else
            {
                // Below API 21 only the single most recent task is read, and it is compared by the
                // package of its top activity.
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0)
                {
                    ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                    result = packageName.equals(runningTaskInfo.topActivity.getPackageName());
                }
            }
        } catch (SecurityException e)
        {
            // A SecurityException from the activity manager leaves result false, so the app is
            // then treated as not on top.
            e.printStackTrace();
        }
        return result;
    }

    public boolean isAppInBackground()
    {
        // Because of short-circuiting, a non-interactive screen answers true without querying the
        // keyguard or the activity manager. The foreground check runs only when the device is
        // awake and unlocked.
        return !isDeviceInteractive() || isLockScreen() || !isAppOnTop();
    }

    /**
     * 判断当前Activity是否处于前台
     *
     * @param activityName
     * @return
     */
    public boolean isActivityOnTop(String activityName)
    {
        ActivityManager am =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        boolean isOnTop = false;
        if (taskInfos != null && taskInfos.size() > 0)
        {
            ActivityManager.RunningTaskInfo task = taskInfos.get(0);
            // Compares the fully qualified class name of the most recent task's top activity, so a
            // short name without its package never matches.
            isOnTop = activityName.equals(task.topActivity.getClassName());
        }
        return isOnTop;
    }

    public String getPackageName()
    {
        return getContext().getPackageName();
    }

    public String getVersionName()
    {
        // Falls back to "unknown" when the package lookup throws. GET_CONFIGURATIONS is only a
        // flag passed to the lookup, and versionName is read either way.
        String versionName = "unknown";
        try
        {
            PackageInfo info = getContext().getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
        } catch (Exception e)
        {
            /* Do nothing */
        }

        return versionName;
    }

    /**
     * 3.1.1.1 -> 3.1.1,  3.1.1.2 -> 3.1.1, 3.1.1.3 -> 3.1.1
     *
     * @return
     */
    public String getReleaseVersionName()
    {
        // Drops the last dot-separated segment, so "2.5" becomes "2". A name with no dot, such as
        // the "unknown" fallback, is returned unchanged, and a null name stays null.
        String versionName = getVersionName();
        if (null != versionName && versionName.contains("."))
        {
            versionName = versionName.substring(0, versionName.lastIndexOf("."));
        }
        return versionName;
    }

    public int getVersionCode()
    {
        // Returned as -1 when the package lookup throws.
        int versionCode = -1;
        try
        {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (Exception e)
        {
            /* Do nothing */
        }
        return versionCode;
    }

    // 当前是否存在登录的用户
    public boolean existLoginUser()
    {
        // UserData must report a stored login, and a password must also be marked as set for that
        // user's id. A stored user without that flag counts as not logged in.
        return mUserData.existLoginUser() && SharedPreferencesUtils.isSetPsw(mContext, mUserData.getUserId());
    }

    /**
     * Clears cookies and the previous user's data before saving the new entity. The result of that
     * logout is ignored, and only UserData.login decides the return value.
     */
    public boolean login(UserInfoEntity entity)
    {
        // 注销登录
        logout();
        // 保存用户数据
        return mUserData.login(entity);
    }

    // 注销当前用户数据、其它存在本地的数据
    public boolean logout()
    {
        // Cookies are removed before UserData is cleared, and they stay removed even if
        // UserData.logout then returns false.
        KtrCookieUtils.removeAllCookies();
        return mUserData.logout();
    }

    /**
     * 判断当前进程是否为APP的主进程
     *
     * @return
     */
    public boolean isMainProcess()
    {
        // Goes through getInstance rather than this object's fields, so it also requires init.
        // Only a process whose name equals the package name counts; a process named with the
        // package plus a colon suffix does not match.
        ActivityManager am = ((ActivityManager) getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        // getRunningAppProcesses() answers null when it lists no process
        for (ActivityManager.RunningAppProcessInfo info : processInfos == null
                ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processInfos)
        {
            if (info.pid == myPid && mainProcessName.equals(info.processName))
            {
                return true;
            }
        }
        return false;
    }

    public NetworkManager getNetworkManager()
    {
        return NetworkManager.getInstance(mContext);
    }

    public Context getContext()
    {
        return mContext;
    }

    public UserData getUserData()
    {
        return mUserData;
    }

    public String getTimeZone()
    {
        // Raw UTC offset of the default zone in seconds, ignoring daylight saving. For example, a
        // zone at UTC+8 gives "28800" and UTC-5 gives "-18000".
        return String.valueOf(TimeZone.getDefault().getRawOffset() / 1000);
    }

    /**
     * Formats a millisecond offset as a sign followed by two-digit hours and minutes. Example:
     * -19800000 ms is -330 minutes, which becomes sign '-' with 330, split into "05" and "30".
     * That gives "GMT-05:30" with both flags set, or "-0530" with neither.
     */
    private static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator,
                                                int offsetMillis)
    {
        // Integer division truncates toward zero, so leftover seconds are dropped before the sign
        // is taken.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0)
        {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt)
        {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator)
        {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits: count 2 and value 7 give "07". A value with more
     * digits than count is appended in full, not cut.
     */
    private static void appendNumber(StringBuilder builder, int count, int value)
    {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++)
        {
            builder.append('0');
        }
        builder.append(string);
    }

    public boolean isEMUI()
    {
        int version = 0;
        try
        {
            // Reads a system property by reflection on android.os.SystemProperties. A missing
            // class or method, or a value that does not parse as an integer, is caught and leaves
            // version at 0, so only a positive level reports true.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class<?>[]{String.class});
            String emuiVersion = (String) getMethod.invoke(systemPropertiesClass, new Object[]{"ro.build.hw_emui_api_level"});
            version = Integer.parseInt(emuiVersion);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return version > 0;
    }

    public boolean isMIUI()
    {
        // Decided by the manufacturer string alone, compared without regard to case.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
        {
            return true;
        }
        return false;
    }

    public String getUserId()
    {
        return mUserData.getUserId();
    }

    public String getDeviceType()
    {
        // Reports Build.BRAND, not the model.
        return Build.BRAND;
    }

    /**
     * This and the following accessors fetch getUserId at each call, so saving under one user and
     * reading after a user switch involve different user ids.
     */
    public void saveLoginToken(String token)
    {
        AppSharedPreferencesUtils.saveLoginToken(getContext(), getUserId(), token);
    }

    public String getLoginToken()
    {
        return AppSharedPreferencesUtils.getLoginToken(getContext(), getUserId());
    }

    public void savePushEntity(MessageEntity entity)
    {
        AppSharedPreferencesUtils.savePushEntity(getContext(), getUserId(), entity);
    }

    public MessageEntity getPushEntity()
    {
        return AppSharedPreferencesUtils.getPushEntity(getContext(), getUserId());
    }

    public void saveMainMenu(Integer[] mainMenuIds)
    {
        AppSharedPreferencesUtils.saveMainMenu(getContext(), getUserId(), mainMenuIds);
    }

    public Integer[] getMainMenu()
    {
        return AppSharedPreferencesUtils.getMainMenu(getContext(), getUserId());
    }
}
