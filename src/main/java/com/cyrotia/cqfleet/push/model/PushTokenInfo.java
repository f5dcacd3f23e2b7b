/*
 * Registration record for a push channel: one constructor stores a failure reason with its time,
 * the other stores alias, token and registration time, and unset fields stay empty or zero.
 */
package com.cyrotia.cqfleet.push.model;

public class PushTokenInfo {

    public String alias = "";
    public String token = "";
    public String last_error = "";
    public long last_reg_time = 0L;
    public long last_error_time = 0;

    public PushTokenInfo(String error) {
        last_error = error;
        last_error_time = System.currentTimeMillis();
    }

    public PushTokenInfo(String pushAlias, String pushToken) {
        alias = pushAlias;
        token = pushToken;
        last_reg_time = System.currentTimeMillis();
    }
}
