/*
 * Posts a carId and a CarDynamicDto of params to CarWebUrl.CAR_DYNAMIC and receives a
 * CarDynamicEntity, whose params field is of that same CarDynamicDto type.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicDto;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class GetCarDynamicTask extends BaseTask {

    public GetCarDynamicTask(boolean async, BodyJO body, MyAppServerCallBack<CarDynamicEntity> callback) {
        super(TaskType.POST, CarWebUrl.CAR_DYNAMIC, async, body, callback, null);
    }

    public static class BodyJO {
        public CarDynamicDto params;
        public String carId;
    }
}
