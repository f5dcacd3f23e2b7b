/*
 * Holds the integer codes that name why a verification code is requested; the note after each
 * constant gives its purpose.
 */
package com.cyrotia.cqfleet.setting;

public class Constants {
    /**
     * Values 1 to 6; each one names a reason a verification code is requested.
     */
    public static final int INVALIDATION_TYPE_REGISTER = 1;           //注册
    public static final int INVALIDATION_TYPE_UPT_OR_FORGET_PSW = 2; //重置密码 或 忘记密码
    public static final int INVALIDATION_TYPE_UPDATE_BIND_MOBILE = 3;//更换绑定手机号
    public static final int INVALIDATION_TYPE_BIND_MOBILE = 4; //绑定手机接口
    public static final int INVALIDATION_TYPE_GESTURE_UPDATE = 5;    //更改手势密码
    public static final int INVALIDATION_TYPE_ADMIN_VALID_CODE=6; //主账号验证手势密码
}
