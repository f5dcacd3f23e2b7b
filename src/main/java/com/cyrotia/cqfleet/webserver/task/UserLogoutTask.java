/*
 * Logs the user out by POSTing the device's push token so the server can match the session. The
 * result ResJO has no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 用户注销
 */
public final class UserLogoutTask extends BaseTask {

    public UserLogoutTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ResJO> callback) {
        super(TaskType.POST, UserWebUrl.LOGOUT, async, bodyJO, callback, null);
    }

    public static class BodyJO {
        public String pushToken;
    }

    public static final class ResJO {
    }
}
