/*
 * Posts a CarInfoEntity to CarWebUrl.ADD_CAR with no processor; the callback receives a ResJO that
 * carries a carId and a cars list.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

import java.util.ArrayList;

public class AddCarTask extends BaseTask {

    public AddCarTask(boolean async, CarInfoEntity body, MyAppServerCallBack<ResJO> callback) {
        super(TaskType.POST, CarWebUrl.ADD_CAR, async, body, callback, null);
    }

    public static final class ResJO {
        public String carId;
        public ArrayList<CarInfoEntity> cars;
    }
}
