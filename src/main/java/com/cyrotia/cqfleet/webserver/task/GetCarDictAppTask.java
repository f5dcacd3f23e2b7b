/*
 * Sends a GET with a gasNoType to CarWebUrl.CAR_DICT_APP and passes the result to the callback as
 * a CarDictEntity.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarDictEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class GetCarDictAppTask extends BaseTask {

    public GetCarDictAppTask(boolean async, BodyJO body, MyAppServerCallBack<CarDictEntity> callback) {
        super(TaskType.GET, CarWebUrl.CAR_DICT_APP, async, body, callback, null);
    }

    public static class BodyJO {
        /**
         * A primitive int, so it reads 0 if never assigned.
         */
        public int gasNoType;
    }
}
