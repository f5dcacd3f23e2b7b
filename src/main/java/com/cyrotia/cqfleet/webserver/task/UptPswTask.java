/*
 * Changes the password by POSTing the mobile number, its verification code and the new password
 * together. The result ResJO has no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 更改密码
 */
public class UptPswTask extends BaseTask {

    public UptPswTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.UPT_PWD, async, bodyJO, callBack, null);
    }

    public static class BodyJO {
        public String userMobile;
        public String code;
        public String userPwd;
    }

    public static final class ResJO {
    }

}
