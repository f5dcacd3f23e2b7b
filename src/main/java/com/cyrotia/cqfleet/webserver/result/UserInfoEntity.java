/*
 * Serializable user profile with boxed fields for city code, sex and warning switch, and strings
 * for identity, company and organisation. Boolean helpers turn raw codes into flags: exceptionAuth
 * and switchWarnFlag count only when equal to 1, and manager counts only when it is the string
 * "1". The int getters report 0 for missing boxed values.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    /**
     * Primitive int, so a missing value defaults to 0 and hasExceptionAuth reads false.
     */
    private int exceptionAuth;

    public int getExceptionAuth() {
        return exceptionAuth;
    }

    /**
     * Only the exact value 1 grants the flag; 0, 2 or any other value gives false.
     */
    public boolean hasExceptionAuth() {
        return getExceptionAuth() == 1;
    }



    private Integer cityCode;
    private UserDriverEntity userDriver;
    private String userIcon;
    private String userId;
    private String userMobile;
    private String userNickName;
    private Integer userSex;
    private String userSign;
    private Integer switchWarnFlag;
    private String title;
    private String company;
    private String manager ;
    private String dptId;
    private String orgId;
    private String notifyCars;

    /**
     * Returns 0 when cityCode is null instead of throwing on unboxing, so a 0 result can't tell
     * unset apart from a stored 0.
     */
    public int getCityCode() {
        if (cityCode == null) {
            return 0;
        }

        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Null and any value other than 1 both give false; for example 0 or 2 reads as off.
     */
    public boolean isSwitchWarnFlag() {
        if(switchWarnFlag == null){
            return false;
        }
        return switchWarnFlag == 1;
    }

    /**
     * The int setter can't store null. Use a boxed assignment elsewhere if clearing is needed.
     */
    public void setSwitchWarnFlag(int switchWarnFlag) {
        this.switchWarnFlag = switchWarnFlag;
    }

    public UserDriverEntity getUserDriver() {
        return userDriver;
    }

    public void setUserDriver(UserDriverEntity userDriver) {
        this.userDriver = userDriver;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * Same null-to-0 rule as getCityCode.
     */
    public int getUserSex() {
        if (userSex == null) {
            return 0;
        }

        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Compares as a string, so only "1" counts, and "0", " 1" or null give false. Calling equals
     * on the literal means a null manager returns false instead of throwing.
     */
    public boolean isManager(){
        return "1".equals(getManager());
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
    /**
     * Boxed overload that, unlike the int version, can store null, which getUserSex then reports
     * as 0.
     */
    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public String getDptId() {
        return dptId;
    }

    public void setDptId(String dptId) {
        this.dptId = dptId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getNotifyCars() {
        return notifyCars;
    }

    public void setNotifyCars(String notifyCars) {
        this.notifyCars = notifyCars;
    }

    /**
     * Boxed overload that can store null, which getCityCode then reports as 0.
     */
    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Leaves out exceptionAuth, switchWarnFlag, title, company, manager, dptId, orgId and
     * notifyCars. userDriver is printed through its own toString.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "cityCode=" + cityCode +
                ", userDriver=" + userDriver +
                ", userIcon='" + userIcon + '\'' +
                ", userId='" + userId + '\'' +
                ", userMobile='" + userMobile + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userSex=" + userSex +
                ", userSign='" + userSign + '\'' +
                '}';
    }
}
