/*
 * Stand-in for the Huawei HMS Agent's GetTokenHandler: whether the token request was taken; the
 * token itself reaches the app's PushReceiver.onToken.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
