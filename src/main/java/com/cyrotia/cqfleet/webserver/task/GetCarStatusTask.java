/*
 * Sends a GET with an orgId to CarWebUrl.CARD_CAR_STATUS and passes a CarStatusList to the
 * callback, with no processor attached.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarStatusList;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class GetCarStatusTask extends BaseTask {

    public GetCarStatusTask(boolean async, BodyJO body, MyAppServerCallBack<CarStatusList> callback) {
        super(TaskType.GET, CarWebUrl.CARD_CAR_STATUS, async, body, callback, null);
    }

    public static class BodyJO {
        public String orgId;
    }
}
