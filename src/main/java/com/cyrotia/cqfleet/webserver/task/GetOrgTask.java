/*
 * Fetches the organization tree with a GET that has no body and hands the parsed OrgLstEntity to
 * the callback, with no processor step.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.OrgLstEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

/**
 * 获取组织信息
 *
 */
public class GetOrgTask extends BaseTask {

    public GetOrgTask(boolean async, MyAppServerCallBack<OrgLstEntity> callBack) {
        super(TaskType.GET, CarWebUrl.ORG_TREE, async, null, callBack, null);
    }

}
