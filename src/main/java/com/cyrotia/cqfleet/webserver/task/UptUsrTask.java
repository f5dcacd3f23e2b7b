/*
 * Updates the user's profile by POSTing a UserInfoEntity as the request body. Each static helper
 * builds a new entity and sets only one field on it, so a request carries just the field being
 * changed. Driver-licence fields sit on a nested UserDriverEntity, so those helpers attach a new
 * one first. A caller passes a helper's result to the constructor.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.UserDriverEntity;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 更新用户信息
 */
public class UptUsrTask extends BaseTask {

    /**
     * No processor is given, so unlike GetUserInfoTask this task does not write the result into
     * the shared user data.
     */
    public UptUsrTask(boolean async, UserInfoEntity userInfoEntity, MyAppServerCallBack callBack) {
        super(TaskType.POST, UserWebUrl.UPT_USR, async, userInfoEntity, callBack, null);
    }

    public static class BodyJO {
        public UserInfoEntity user;
    }

    public static final class ResJO {
    }

    /**
     * 设置推送开关
     */
    public static UserInfoEntity switchWarnFlag(boolean isTurnOn) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // The flag becomes the integer the entity stores: true gives 1 and false gives 0.
        userInfoEntity.setSwitchWarnFlag(isTurnOn
                ? 1
                : 0);
        return userInfoEntity;
    }

    /**
     * 更新用户头像
     */
    public static UserInfoEntity userIcon(String userIcon) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // Only the icon is set on the entity; it is typically a value such as a URL returned by an
        // upload.
        userInfoEntity.setUserIcon(userIcon);
        return userInfoEntity;

    }

    /**
     * 更新昵称
     */
    public static UserInfoEntity nickname(String nickname) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // Only the nickname is set, so the request changes that field alone.
        userInfoEntity.setUserNickName(nickname);
        return userInfoEntity;
    }

    /**
     * 更新心情
     */
    public static UserInfoEntity mood(String mood) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // The mood text is stored in the entity's user-sign field.
        userInfoEntity.setUserSign(mood);
        return userInfoEntity;
    }

    /**
     * 更新用户性别
     */
    public static UserInfoEntity sex(int sex) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // The sex code goes through as given, with no range check here.
        userInfoEntity.setUserSex(sex);
        return userInfoEntity;
    }

    /**
     * 修改城市代码
     */
    public static UserInfoEntity cityCode(int cityCode) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // The city code goes through as given, with no check here.
        userInfoEntity.setCityCode(cityCode);
        return userInfoEntity;
    }

    /**
     * 修改用户真实姓名
     *
     * @param userRealName 用户姓名
     */
    public static UserInfoEntity userRealName(String userRealName) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // A new driver object is attached first, so the getUserDriver() call that follows has an
        // object to write the name into.
        userInfoEntity.setUserDriver(new UserDriverEntity());
        userInfoEntity.getUserDriver().setUserRealName(userRealName);
        return userInfoEntity;
    }

    /**
     * 修改驾照编号
     */
    public static UserInfoEntity driveNum(String driveNum) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // Same pattern as userRealName: a new driver object, then only the licence number is set
        // on it.
        userInfoEntity.setUserDriver(new UserDriverEntity());
        userInfoEntity.getUserDriver().setDriveNum(driveNum);
        return userInfoEntity;
    }

    /**
     * 修改身份证号
     */
    public static UserInfoEntity userCardId(String userCardId) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // A new driver object is attached, then only the ID card number is set on it.
        userInfoEntity.setUserDriver(new UserDriverEntity());
        userInfoEntity.getUserDriver().setUserCardId(userCardId);
        return userInfoEntity;

    }

    /**
     * 驾照车型
     */
    public static UserInfoEntity driveType(String driveType) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // A new driver object is attached, then only the licence type string is set on it.
        userInfoEntity.setUserDriver(new UserDriverEntity());
        userInfoEntity.getUserDriver().setDriveType(driveType);
        return userInfoEntity;

    }

    /**
     * 首次领证日期
     */
    public static UserInfoEntity firstTime(long firstTime) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // A new driver object is attached, then only the first-issue date is set, as the long the
        // entity takes.
        userInfoEntity.setUserDriver(new UserDriverEntity());
        userInfoEntity.getUserDriver().setFirstTime(firstTime);
        return userInfoEntity;
    }

    /**
     * 驾照到期日期
     */
    public static UserInfoEntity driveExpTime(long driveExpTime) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // A new driver object is attached, then only the licence expiry date is set, as a long.
        userInfoEntity.setUserDriver(new UserDriverEntity());
        userInfoEntity.getUserDriver().setDriveExpTime(driveExpTime);
        return userInfoEntity;
    }

}
