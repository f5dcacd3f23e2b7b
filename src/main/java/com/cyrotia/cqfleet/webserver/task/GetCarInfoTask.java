/*
 * Requests one car's details with a GET to CarWebUrl.CAR_INFO, keyed by carId; the callback
 * receives a CarInfoEntity, and no processor is attached.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class GetCarInfoTask extends BaseTask {

    public GetCarInfoTask(boolean async, BodyJO body, MyAppServerCallBack<CarInfoEntity> callback) {
        super(TaskType.GET, CarWebUrl.CAR_INFO, async, body, callback, null);
    }

    public static class BodyJO {
        public String carId;
    }
}
