/*
 * Request task whose body carries a single orgId and whose callback receives a CarLocationEntity;
 * the method and URL are fixed, and the other arguments go to BaseTask unchanged, with null as the
 * last one.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.CarLocationEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class GetCarLocationTask extends BaseTask {

    public GetCarLocationTask(boolean async, BodyJO body, MyAppServerCallBack<CarLocationEntity> callback) {
        // This is a GET to HOME_LOCATION with orgId as its only field. A null orgId is not
        // rejected here.
        super(TaskType.GET, CarWebUrl.HOME_LOCATION, async, body, callback, null);
    }

    public static class BodyJO {
        public String orgId;
    }
}
