/*
 * Builds the login, account and message endpoint paths from the shared base path when initUrl
 * runs.
 */
package com.cyrotia.cqfleet.webserver.url;

/**
 * Description: 用户模块URL
 */

public class UserWebUrl extends BaseUrl {

    /**
     * Populated only inside initUrl, which EnvUrlManager calls during startup.
     */
    public static String LOGIN_BY_PASSWORD;
    public static String LOGOUT;
    public static String RENEW_PUSH;
    public static String AUTH_CODE;
    public static String FLEET_USER_AUTH_CODE;
    public static String VALID_CODE;
    public static String UPT_MOBILE;
    public static String UPT_USR;
    public static String USR_INFO;
    public static String UPT_PWD;
    public static String MESSAGE_VIEW;
    public static String HOME_MESSAGE;
    public static String HARASS_SWITCH;

    /**
     * Each value is the base path plus a fixed route with a leading slash, so LOGOUT becomes
     * "zoom-fleet-auth/sys/logout" under the default prefix; reading a field before this call
     * yields null.
     */
    public static void initUrl() {
        LOGIN_BY_PASSWORD = baseUrl + "/sys/loginOrReg";
        LOGOUT = baseUrl + "/sys/logout";
        AUTH_CODE = baseUrl + "/sys/user/authcode";
        FLEET_USER_AUTH_CODE = baseUrl + "/fleetUser/authcode";
        UPT_MOBILE = baseUrl + "/sys/user/uptMobile";
        UPT_PWD = baseUrl + "/user/uptPwd";
        RENEW_PUSH = baseUrl + "/user/renewPush";
        USR_INFO = baseUrl + "/user/queryPersonInfo";
        UPT_USR = baseUrl + "/user/uptUsr";
        VALID_CODE = baseUrl + "/user/validCode";
        HARASS_SWITCH = baseUrl+"/message/setHarassSwitch";
        HOME_MESSAGE = baseUrl+"/message/messageIndexApp";
    }
}
