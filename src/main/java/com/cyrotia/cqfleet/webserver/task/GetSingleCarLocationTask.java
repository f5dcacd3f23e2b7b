/*
 * Fixes GET and the single-car URL, and forwards the body, the async flag and a callback typed to
 * a single-car result to BaseTask, passing null as the last argument.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.SingleCarLocationEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

/**
 * 取得一辆车的信息
 */
public class GetSingleCarLocationTask extends BaseTask {

    public GetSingleCarLocationTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<SingleCarLocationEntity> callBack) {
        super(TaskType.GET, CarWebUrl.HOME_SINGLE_CAR, async, bodyJO, callBack, null);
    }

    /**
     * Sent with a GET request; longitude and latitude are primitives, so they go out as 0.0 when
     * not set.
     */
    public static class BodyJO {
        /**
         * Identifies the car; nothing here checks it for null or emptiness.
         */
        public String carId;
        public double longitude;
        public double latitude;
    }

}
