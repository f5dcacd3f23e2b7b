/*
 * Fetches the home page's message summary with a GET that has no body and passes the parsed
 * HomeMessageIndex to the callback without processing.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.HomeMessageIndex;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 首页的信息
 */
public class HomeMessageTask extends BaseTask {

    public HomeMessageTask(boolean async, MyAppServerCallBack<HomeMessageIndex> callBack) {
        super(TaskType.GET, UserWebUrl.HOME_MESSAGE, async, null, callBack, null);
    }

}
