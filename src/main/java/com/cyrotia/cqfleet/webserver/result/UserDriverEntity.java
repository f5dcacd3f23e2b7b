/*
 * Serializable driver record for a user, with string fields and two timestamps kept as nullable
 * Longs. The long getters turn a missing timestamp into 0, and isLicenseValid tests the expiry
 * against one fixed constant.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.io.Serializable;

public class UserDriverEntity implements Serializable {
    /**
     * isLicenseValid tests for equality with this exact value, not a range, so any other expiry,
     * earlier or later, reads as invalid.
     */
    private final static long LICENSE_VALID_TIME = 32503651200000L;
    private Long driveExpTime;
    private String driveNum;
    private String driveType;
    private Long firstTime;
    private String userCardId;
    private String userId;
    private String userRealName;

    /**
     * A null expiry becomes 0 and never matches; for example driveExpTime 1000 gives false.
     */
    public boolean isLicenseValid() {
        return getDriveExpTime() == LICENSE_VALID_TIME;
    }

    /**
     * Unboxes the stored Long and returns 0 for null, so callers never hit a NullPointerException
     * from auto-unboxing.
     */
    public long getDriveExpTime() {
        if (driveExpTime == null) {
            return 0;
        }

        return driveExpTime;
    }

    /**
     * Takes a primitive, so a value set here can't go back to null.
     */
    public void setDriveExpTime(long driveExpTime) {
        this.driveExpTime = driveExpTime;
    }

    public String getDriveNum() {
        return driveNum;
    }

    public void setDriveNum(String driveNum) {
        this.driveNum = driveNum;
    }

    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    /**
     * Same null-to-0 rule as getDriveExpTime.
     */
    public long getFirstTime() {

        if (firstTime == null) {
            return 0;
        }

        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    /**
     * Prints the raw Long fields, so a missing time shows as null here even though the getters
     * report 0.
     */
    @Override
    public String toString() {
        return "UserDriverEntity{" +
                "driveExpTime='" + driveExpTime + '\'' +
                ", driveNum='" + driveNum + '\'' +
                ", driveType='" + driveType + '\'' +
                ", firstTime='" + firstTime + '\'' +
                ", userCardId='" + userCardId + '\'' +
                ", userId=" + userId +
                ", userRealName='" + userRealName + '\'' +
                '}';
    }
}
