/*
 * Keeps the logged-in user's profile and that user's clock records in shared preferences, behind a
 * single process-wide instance. Every read and write goes through AppSharedPreferencesUtils with
 * the AppHelper context, and nothing is cached in memory. The user id from the stored profile is
 * the key for the clock records, so a profile has to be saved through login before clock data is
 * stored or read.
 */
package com.cyrotia.cqfleet.data;

import android.content.Context;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.util.AppSharedPreferencesUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.UserDriverEntity;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;

import java.util.ArrayList;

/**
 * 用户数据访问对象.
 */
public final class UserData {

    public static final String TAG = "UserData";
    /**
     * Set once, inside the synchronized getInstance; volatile so other threads see the finished
     * object.
     */
    private static volatile UserData sInstance;
    private final Context mContext;

    /**
     * 刷新用户的时钟数据.
     */
    public void refreshUserClockData(DayClockData clockData) {
        // Stores the record under the current user's id, keeping each user's records apart.
        AppSharedPreferencesUtils.refreshClockData(AppHelper.getInstance().getContext(), getUserId(), clockData);
    }

    /**
     * 获取用户的时钟数据.
     */
    public DayClockData getUserClockData(String time) {
        // Looks up one record by its time key within the current user's records.
        return AppSharedPreferencesUtils.getClockData(AppHelper.getInstance().getContext(), getUserId(), time);
    }

    /**
     * 获取用户的时钟数据.
     */
    public ArrayList<DayClockData> getUserClockData() {
        // Returns all records stored under the current user's id.
        return AppSharedPreferencesUtils.getClockDataList(AppHelper.getInstance().getContext(), getUserId());
    }

    /**
     * 保存用户数据.
     */
    public void saveUserData(UserInfoEntity bean) {
        AppSharedPreferencesUtils.saveUserData(AppHelper.getInstance().getContext(), bean);
    }

    /**
     * 获取当前登陆用户信息.
     */
    public UserInfoEntity getLoginUserData() {
        return AppSharedPreferencesUtils.getUserData(AppHelper.getInstance().getContext());
    }

    /**
     * 清除登陆用户.
     */
    private void clearLoginUser() {
        // Logout overwrites the stored profile with a blank entity and an empty driver object, so
        // no stale user fields remain to be read back.
        UserInfoEntity bean = new UserInfoEntity();
        bean.setUserDriver(new UserDriverEntity());
        AppSharedPreferencesUtils.saveUserData(AppHelper.getInstance().getContext(), bean);
    }


    /**
     * 判断是否存在已经登陆的用户.
     */
    public boolean existLoginUser() {
        // A user counts as logged in only when the stored profile has a non-empty user id.
        return MyTextUtils.isNotEmpty(getLoginUserData().getUserId());
    }

    /**
     * 获取用户id.
     */
    public String getUserId() {
        // Each call reads the profile from preferences again, so the result reflects the latest
        // save.
        return getLoginUserData().getUserId();
    }

    /**
     * 获取用户组织码.
     */
    public String getUserOrgId() {
        return getLoginUserData().getOrgId();
    }

    /**
     * 获取用户公司名.
     */
    public String getUserCompany() {
        return getLoginUserData().getCompany();
    }

    /**
     * 用户登陆后保存用户信息.
     */
    public boolean login(UserInfoEntity bean) {
        // A null bean or one without a user id is rejected with false, and the stored profile is
        // left unchanged.
        if (bean != null && !MyTextUtils.isEmpty(bean.getUserId())) {
            saveUserData(bean);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用户登出.
     */
    public boolean logout() {
        clearLoginUser();
        return true;
    }

    /**
     * 更新用户数据
     */
    public void updateUserData(UserInfoEntity bean) {
        saveUserData(bean);
    }


    private UserData(Context ctx) {
        mContext = ctx;
    }

    /**
     * Synchronized so only one instance is created; it keeps the application context rather than
     * the caller's, so an activity passed in is not held by the singleton.
     */
    public static synchronized UserData getInstance(Context ctx) {
        if (null == sInstance) {
            sInstance = new UserData(ctx.getApplicationContext());
        }
        return sInstance;
    }
}
