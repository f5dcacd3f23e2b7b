/*
 * Posts a carId, din and sn to CarWebUrl.BIND_CAR with no processor; the response type, ResJO,
 * declares no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class BindCarTask extends BaseTask {

    public BindCarTask(boolean async, BodyJO body, MyAppServerCallBack<ResJO> callback) {
        super(TaskType.POST, CarWebUrl.BIND_CAR, async, body, callback, null);
    }

    public static class BodyJO {
        public String carId;
        public String din;
        public String sn;
    }

    public static class ResJO {
    }
}
