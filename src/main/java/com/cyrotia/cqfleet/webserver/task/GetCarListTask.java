/*
 * Requests the cars for an orgId with a GET to CarWebUrl.CAR_LST; the callback receives an
 * ArrayList of CarInfoEntity, and no processor is set.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

import java.util.ArrayList;

public class GetCarListTask extends BaseTask {

    public GetCarListTask(boolean async, BodyJO body, MyAppServerCallBack<ArrayList<CarInfoEntity>> callback) {
        super(TaskType.GET, CarWebUrl.CAR_LST, async, body, callback, null);
    }

    public static class BodyJO {
        public String orgId;
    }
}
