/*
 * Requests a car's historical trace list by POSTing a CarTraceDto to the trace-list endpoint. The
 * parsed CarTraceLstEntity goes straight to the callback, since no result processor is given.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDto;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceLstEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

/**
 * 获取车辆的历史轨迹列表（包含起始地点、终点、里程、时间）
 */
public class GetCarTraceListTask extends BaseTask {

    public GetCarTraceListTask(boolean async, CarTraceDto carTraceDto, MyAppServerCallBack<CarTraceLstEntity> callBack) {
        super(TaskType.POST, CarWebUrl.TRACE_LIST, async, carTraceDto, callBack, null);
    }

}
