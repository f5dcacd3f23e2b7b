/*
 * Refreshes the push channel by sending the push type and token in a GET. It takes a plain
 * BaseCallback, and ResJO has no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cc680.http.callback.BaseCallback;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 刷新推送的通道
 */
public final class RenewPushTask extends BaseTask {

    public RenewPushTask(boolean async, BodyJO bodyJO, BaseCallback<ResJO> callback) {
        super(TaskType.GET, UserWebUrl.RENEW_PUSH, async, bodyJO, callback, null);
    }

    public static final class ResJO {
    }

    public static class BodyJO {
        public int pushType;
        public String token;
    }

}
