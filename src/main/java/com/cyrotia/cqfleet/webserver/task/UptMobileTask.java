/*
 * Changes the account's mobile number by POSTing the new number with its verification code. The
 * result ResJO has no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 更改手机号码
 */
public class UptMobileTask extends BaseTask {

    public UptMobileTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.UPT_MOBILE, async, bodyJO, callBack, null);
    }

    public static class BodyJO {
        /**
         * Verification code the server checks before it accepts the new number.
         */
        public String code;
        public String userMobile;
    }

    public static final class ResJO {
    }

}
