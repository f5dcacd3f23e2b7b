/*
 * Fetches the organization units together with their users in one GET that has no body, delivered
 * to the callback as a UserAndDpt.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.UserAndDpt;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

/**
 * 得到组织机构和用户列表
 */
public class GetUserListTask extends BaseTask {

    public GetUserListTask(boolean async, MyAppServerCallBack<UserAndDpt> callBack) {
        super(TaskType.GET, CarWebUrl.USER_AND_DPT, async, null, callBack, null);
    }
}
