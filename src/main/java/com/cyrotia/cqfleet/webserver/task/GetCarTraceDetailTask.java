/*
 * Posts a CarTraceDetailDto to CarWebUrl.TRACE_DETAIL with no processor; the callback receives a
 * CarTraceDetailEntity, whose params field has the same type as this body.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailDto;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

public class GetCarTraceDetailTask extends BaseTask {

    public GetCarTraceDetailTask(boolean async, CarTraceDetailDto body, MyAppServerCallBack<CarTraceDetailEntity> callback) {
        super(TaskType.POST, CarWebUrl.TRACE_DETAIL, async, body, callback, null);
    }
}
