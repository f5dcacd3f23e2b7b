/*
 * Fetches the details of one offline push message with a GET whose body is BodyJO. The parsed
 * MessageEntity goes straight to the callback.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.push.model.MessageEntity;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 查看离线消息详情
 */
public class GetPushMessageTask extends BaseTask {

    public GetPushMessageTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<MessageEntity> callBack) {
        super(TaskType.GET, UserWebUrl.MESSAGE_VIEW, async, bodyJO, callBack, null);
    }

    public static class BodyJO {
        /**
         * Id of the message whose details are requested.
         */
        public String messageId;
    }

}
