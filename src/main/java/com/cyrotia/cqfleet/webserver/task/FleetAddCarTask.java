/*
 * Posts a CarInfoEntity to CarWebUrl.CAR_ADD with no processor; unlike AddCarTask, which uses
 * ADD_CAR, its ResJO carries only a repCarDtos list.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

import java.util.ArrayList;

public class FleetAddCarTask extends BaseTask {

    public FleetAddCarTask(boolean async, CarInfoEntity body, MyAppServerCallBack<ResJO> callback) {
        super(TaskType.POST, CarWebUrl.CAR_ADD, async, body, callback, null);
    }

    public static final class ResJO {
        public ArrayList<CarInfoEntity> repCarDtos;
    }
}
