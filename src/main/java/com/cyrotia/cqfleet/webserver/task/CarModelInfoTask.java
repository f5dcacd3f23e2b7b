/*
 * Fetches car model entries with a GET to CarWebUrl.CAR_MODEL_INFO, filtered by brand, by family,
 * or sent with no body; all three constructors use the same URL and attach a new processor to each
 * task.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cc680.http.processor.BaseProcessor;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarModelEntity;
import com.cyrotia.cqfleet.webserver.url.CarWebUrl;

import java.util.ArrayList;

public class CarModelInfoTask extends BaseTask{

    public CarModelInfoTask(boolean async, BodyJOBrand body, MyAppServerCallBack<ArrayList<CarModelEntity>> callback) {
        super(TaskType.GET, CarWebUrl.CAR_MODEL_INFO, async, body, callback, new CarModelInfoTaskProcessor());
    }

    public CarModelInfoTask(boolean async, BodyJOFamily body, MyAppServerCallBack<ArrayList<CarModelEntity>> callback) {
        super(TaskType.GET, CarWebUrl.CAR_MODEL_INFO, async, body, callback, new CarModelInfoTaskProcessor());
    }

    /**
     * Passes a null body, so request() hands null to WebServerUtil.object2Map.
     */
    public CarModelInfoTask(boolean async, MyAppServerCallBack<ArrayList<CarModelEntity>> callback) {
        super(TaskType.GET, CarWebUrl.CAR_MODEL_INFO, async, null, callback, new CarModelInfoTaskProcessor());
    }

    /**
     * Returns the same list object it is given, null or empty included, so the callback sees
     * exactly that list.
     */
    private static class CarModelInfoTaskProcessor implements BaseProcessor<ArrayList<CarModelEntity>, ArrayList<CarModelEntity>> {
        @Override
        public ArrayList<CarModelEntity> onProcessor(ArrayList<CarModelEntity> carModelEntities) {

            return carModelEntities;
        }
    }

    public static class BodyJOBrand {
        public String brand;
    }

    public static class BodyJOFamily {
        public String family;
    }
}
