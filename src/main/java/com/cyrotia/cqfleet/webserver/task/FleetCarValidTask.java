/*
 * Posts a CarInfoEntity to CarWebUrl.CAR_VALID with no processor; ResJO declares no fields, so the
 * typed result holds no data.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class FleetCarValidTask extends BaseTask {

    public FleetCarValidTask(boolean async, CarInfoEntity body, MyAppServerCallBack<ResJO> callback) {
        super(TaskType.POST, CarWebUrl.CAR_VALID, async, body, callback, null);
    }

    public static final class ResJO {
    }
}
