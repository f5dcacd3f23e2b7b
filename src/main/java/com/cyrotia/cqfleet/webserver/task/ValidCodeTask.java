/*
 * Checks with the server whether a verification code is correct for a mobile number and operation
 * type. The result ResJO has no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 验证 验证码是否错误
 */
public final class ValidCodeTask extends BaseTask {

    public ValidCodeTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.VALID_CODE, async, bodyJO, callBack, null);
    }

    public static class BodyJO {
        public String userMobile; //手机号码
        public String code;//验证码
        public int reqType;//操作类型: Constants.INVALIDATION_TYPE_*
    }

    public static final class ResJO {
    }
}
