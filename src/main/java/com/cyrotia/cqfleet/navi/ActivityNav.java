/*
 * Collects the app's screen launches so callers need not build intents or know extra keys. Each
 * area is a stateless singleton: UserNav and HomeNav live here as eager static fields, while car()
 * and common() delegate to their classes' getInstance(). Methods taking an Activity start the
 * screen from it, and methods taking any Context either go through start() or set task flags
 * themselves. The ForResult variants need an Activity because only an Activity receives
 * onActivityResult.
 */
package com.cyrotia.cqfleet.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrotia.cqfleet.EnvConfigActivity;
import com.cyrotia.cqfleet.FirstSetPasswordActivity;
import com.cyrotia.cqfleet.LoginByPasActivity;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.SmsMobileActivity;
import com.cyrotia.cqfleet.home.location.OrgListActivity;
import com.cyrotia.cqfleet.offlinemap.OfflineMapActivity;
import com.cyrotia.cqfleet.setting.PushSettingActivity;
import com.cyrotia.cqfleet.setting.SettingActivity;
import com.cyrotia.cqfleet.user.AccountSettingActivity;
import com.cyrotia.cqfleet.user.ChangePhoneVerifyActivity;
import com.cyrotia.cqfleet.user.UpdateLoginPawActivity;
import com.cyrotia.cqfleet.user.UptPhoneNewPhoneActivity;
import com.cyrotia.cqfleet.user.UserClockActivity;

/**
 * 页面跳转入口，按区域分组：user() 账户与设置, home() 首页, car() 车辆, common() 通用页面.
 * Each area is one object, so ActivityNav.car() and ActivityNavCar.getInstance() (and likewise
 * common()) run the same code. Extras go only through IntentExtra, so sender and target share one
 * key.
 */
public final class ActivityNav {

    /**
     * Created when ActivityNav is first loaded and never replaced, so user() and home() always
     * return the same objects.
     */
    private static final UserNav USER = new UserNav();
    private static final HomeNav HOME = new HomeNav();

    private ActivityNav() {
    }

    public static UserNav user() {
        return USER;
    }

    public static HomeNav home() {
        return HOME;
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    public static ActivityNavCommon common() {
        return ActivityNavCommon.getInstance();
    }

    /**
     * Starts from any Context: outside an Activity (application, receiver) the screen needs a
     * new task.
     */
    static void start(Context context, Intent intent) {
        // The platform rejects an activity start from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK; from an Activity, the new screen stays in that Activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 账户、登录与设置.
     */
    public static final class UserNav {

        private UserNav() {
        }

        public void startLogin(Activity activity) {
            // Opens on top of the current task; after logout, startLoginClearTask is the one that
            // drops earlier screens.
            activity.startActivity(new Intent(activity, LoginByPasActivity.class));
        }

        /**
         * 登录页作为新任务打开，清掉原有页面（退出登录、登录失效）.
         */
        public void startLoginClearTask(Context context) {
            Intent intent = new Intent(context, LoginByPasActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. The
            // pair finishes every screen in the task, so back from login cannot reach a screen of
            // the old session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }

        public void startSmsMobileActivity(Activity activity, String mobile, String smsMobile, String psw) {
            Intent intent = new Intent(activity, SmsMobileActivity.class);
            // All three values go through IntentExtra setters, so SmsMobileActivity has to read
            // them under the same IntentExtra keys.
            IntentExtra.setMobile(intent, mobile);
            IntentExtra.setSmsMobile(intent, smsMobile);
            IntentExtra.setPsw(intent, psw);
            activity.startActivity(intent);
        }

        public void startFirstSetPasswordActivity(Activity activity, String mobile, String code) {
            Intent intent = new Intent(activity, FirstSetPasswordActivity.class);
            IntentExtra.setMobile(intent, mobile);
            // The code entered earlier travels under IntentExtra's verify-code key, next to the
            // mobile number it belongs to.
            IntentExtra.setVerifyCode(intent, code);
            activity.startActivity(intent);
        }

        public void startEnvConfig(Activity activity) {
            activity.startActivity(new Intent(activity, EnvConfigActivity.class));
        }

        /**
         * 消息通知设置.
         */
        public void startNewsNotificationActivity(Context context) {
            // Takes any Context so it can be opened from outside an Activity; start() adds the
            // new-task flag in that case.
            start(context, new Intent(context, PushSettingActivity.class));
        }

        public void startOfflineMapActivity(Activity activity) {
            activity.startActivity(new Intent(activity, OfflineMapActivity.class));
        }

        public void startAccountSettingActivity(Activity activity) {
            activity.startActivity(new Intent(activity, AccountSettingActivity.class));
        }

        public void startSettingActivity(Activity activity) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }

        public void startChangePhoneVerifyActivityForResult(Activity activity, int requestCode) {
            // No extras are sent; the result returns to this activity's onActivityResult under
            // requestCode.
            activity.startActivityForResult(new Intent(activity, ChangePhoneVerifyActivity.class), requestCode);
        }

        /**
         * 更换手机号：输入新号码.
         */
        public void startUptPhoneNewPhoneActivityForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, UptPhoneNewPhoneActivity.class), requestCode);
        }

        /**
         * 修改登录密码；isForget 为忘记密码入口.
         */
        public void startUpdateLoginPawActivity(Activity activity, boolean isForget) {
            Intent intent = new Intent(activity, UpdateLoginPawActivity.class);
            // The flag is always written, false included, so the target can tell the two entry
            // points apart by its value.
            IntentExtra.setIsForgetActivity(intent, isForget);
            activity.startActivity(intent);
        }

        /**
         * 签到.
         */
        public void startUserClockActivity(Context context) {
            // Like the notification settings, this can be launched from a non-Activity context
            // through start().
            start(context, new Intent(context, UserClockActivity.class));
        }
    }

    /**
     * 首页.
     */
    public static final class HomeNav {

        private HomeNav() {
        }

        /**
         * The home screen becomes the root of a fresh task: the launch and login screens that
         * lead here never finish themselves, and back from home must not return to them.
         */
        public void startHomeActivity(Context context) {
            Intent intent = new Intent(context, MainActivity.class);
            // Any Context works here because NEW_TASK is always set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }

        /**
         * 切换组织；orgId 为当前组织. Result: IntentExtra orgId / orgName.
         */
        public void startOrgListActivityForResult(Activity activity, String orgId, int requestCode) {
            Intent intent = new Intent(activity, OrgListActivity.class);
            // Only the current orgId goes in; the chosen organization comes back through the
            // result.
            IntentExtra.setOrgId(intent, orgId);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
