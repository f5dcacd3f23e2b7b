/*
 * Asks the server to send a verification code to a mobile number by POSTing a BodyJO. The result
 * type ResJO has no fields, so callers only learn whether the request succeeded.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 获取验证码
 */
public class GetIdentifyingCodeTask extends BaseTask {

    public GetIdentifyingCodeTask(boolean async, boolean isFleet, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        // The isFleet flag picks the fleet-user code endpoint over the general one; both take the
        // same body.
        super(TaskType.POST, isFleet ? UserWebUrl.FLEET_USER_AUTH_CODE : UserWebUrl.AUTH_CODE, async, body, callBack, null);
    }

    public static class BodyJO {
        public String userMobile; //手机号码
        public int codeType;      //0未知 1微信验证码，2短信验证码，3 语音验证码
        public int reqType;       //操作类型: Constants.INVALIDATION_TYPE_*
    }

    public static final class ResJO {
    }

}
