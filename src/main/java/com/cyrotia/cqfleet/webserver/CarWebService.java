/*
 * Exposes car and fleet requests as one method each. Each method packs its arguments into a task,
 * usually through the task's nested body class, and hands it to the shared OkHttpManager, which
 * routes it to BackendServerManager by the task's type. The outcome arrives through the callback
 * passed in, not as a return value, and isAsync is forwarded to the task unchanged. init must run
 * once with a Context before getInstance is called, or getInstance throws. The instance keeps only
 * the application context.
 */
package com.cyrotia.cqfleet.webserver;

import android.content.Context;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.CarLocationEntity;
import com.cyrotia.cqfleet.webserver.result.OrgLstEntity;
import com.cyrotia.cqfleet.webserver.result.SingleCarLocationEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarDictEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarModelEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarStatusList;
import com.cyrotia.cqfleet.webserver.result.car.UserAndDpt;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicDto;
import com.cyrotia.cqfleet.webserver.result.cardynamic.CarDynamicEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailDto;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDetailEntity;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceDto;
import com.cyrotia.cqfleet.webserver.result.cartrace.CarTraceLstEntity;
import com.cyrotia.cqfleet.webserver.task.AddCarTask;
import com.cyrotia.cqfleet.webserver.task.BindCarTask;
import com.cyrotia.cqfleet.webserver.task.CarModelInfoTask;
import com.cyrotia.cqfleet.webserver.task.FleetAddCarTask;
import com.cyrotia.cqfleet.webserver.task.FleetCarValidTask;
import com.cyrotia.cqfleet.webserver.task.GetCarLocationTask;
import com.cyrotia.cqfleet.webserver.task.GetCarDictAppTask;
import com.cyrotia.cqfleet.webserver.task.GetCarDynamicTask;
import com.cyrotia.cqfleet.webserver.task.GetCarInfoTask;
import com.cyrotia.cqfleet.webserver.task.GetCarListTask;
import com.cyrotia.cqfleet.webserver.task.GetCarStatusTask;
import com.cyrotia.cqfleet.webserver.task.GetCarTraceDetailTask;
import com.cyrotia.cqfleet.webserver.task.GetCarTraceListTask;
import com.cyrotia.cqfleet.webserver.task.GetOrgTask;
import com.cyrotia.cqfleet.webserver.task.GetSingleCarLocationTask;
import com.cyrotia.cqfleet.webserver.task.GetUserListTask;

import java.util.ArrayList;

public class CarWebService extends WebService {
  /**
   * Set only by init, and replaced on each init call, so a caller still holding an earlier
   * instance keeps using that one.
   */
  private static CarWebService sInstance;

  /**
   * With no body, CarModelInfoTask is built from just the flag and the callback. The same task
   * type also serves the series and type lookups below, which differ only in the body class they
   * pass.
   */
  public void getCarBrandList(boolean isAsync, MyAppServerCallBack<ArrayList<CarModelEntity>> back) {
    CarModelInfoTask task = new CarModelInfoTask(isAsync, back);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Filters by brand through BodyJOBrand. The callback receives the same list type as
   * getCarBrandList.
   */
  public void getCarSeriesList(boolean isAsync, String brand, MyAppServerCallBack<ArrayList<CarModelEntity>> back) {
    CarModelInfoTask.BodyJOBrand body = new CarModelInfoTask.BodyJOBrand();
    body.brand = brand;
    CarModelInfoTask task = new CarModelInfoTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Uses the same task as above but with BodyJOFamily, so the family value selects which model
   * types come back.
   */
  public void getCarTypeInfoLst(boolean isAsync, String family, MyAppServerCallBack<ArrayList<CarModelEntity>> back) {
    CarModelInfoTask.BodyJOFamily body = new CarModelInfoTask.BodyJOFamily();
    body.family = family;
    CarModelInfoTask task = new CarModelInfoTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }


  /**
   * Wraps carId and the caller's CarDynamicDto in one body. params is stored as the same
   * reference, not rebuilt field by field.
   */
  public void getCarDynamic(boolean isAsync, String carId, CarDynamicDto params, MyAppServerCallBack<CarDynamicEntity> back) {
    GetCarDynamicTask.BodyJO body = new GetCarDynamicTask.BodyJO();
    body.carId = carId;
    body.params = params;
    GetCarDynamicTask task = new GetCarDynamicTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * The dto goes straight to the task with no wrapping body. getCarTravelLst below does the same
   * with CarTraceDto.
   */
  public void getCarTrackPoints(boolean isAsync, CarTraceDetailDto params, MyAppServerCallBack<CarTraceDetailEntity> back) {
    GetCarTraceDetailTask task = new GetCarTraceDetailTask(isAsync, params, back);
    OkHttpManager.getInstance().execute(task);
  }

  public void getCarTravelLst(boolean isAsync, CarTraceDto params, MyAppServerCallBack<CarTraceLstEntity> back) {
    GetCarTraceListTask task = new GetCarTraceListTask(isAsync, params, back);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * The lookup is scoped by organisation id. Compare getSingleCarLocation, which is scoped by one
   * car id plus coordinates.
   */
  public void getCarLocation(boolean isAsync, String orgId, MyAppServerCallBack<CarLocationEntity> back) {
    GetCarLocationTask.BodyJO body = new GetCarLocationTask.BodyJO();
    body.orgId = orgId;
    GetCarLocationTask task = new GetCarLocationTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }


  /**
   * The coordinates are sent as doubles next to the car id. This method does no range check on
   * them.
   */
  public void getSingleCarLocation(boolean isAsync, String carId, double longitude, double latitude, MyAppServerCallBack<SingleCarLocationEntity> back) {
    GetSingleCarLocationTask.BodyJO body = new GetSingleCarLocationTask.BodyJO();
    body.carId = carId;
    body.longitude = longitude;
    body.latitude = latitude;
    GetSingleCarLocationTask task = new GetSingleCarLocationTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }

  public void getOrgList(boolean isAsync, MyAppServerCallBack<OrgLstEntity> back) {
    GetOrgTask task = new GetOrgTask(isAsync, back);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * The whole CarInfoEntity is handed to the task. fleetCarValid and fleetAddCar below take the
   * same entity type but use different tasks and response types.
   */
  public void addCar(boolean isAsync, CarInfoEntity entity, MyAppServerCallBack<AddCarTask.ResJO> backedRes) {
    AddCarTask task = new AddCarTask(isAsync, entity, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * The parameters arrive as sn then din but are assigned in the reverse order. Each value still
   * lands in the field of the same name.
   */
  public void bindDevice(boolean isAsync, String carId, String sn, String din, MyAppServerCallBack<BindCarTask.ResJO> back) {
    BindCarTask.BodyJO body = new BindCarTask.BodyJO();
    body.carId = carId;
    body.din = din;
    body.sn = sn;
    BindCarTask task = new BindCarTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }

  public void getCarLst(boolean isAsync, String orgId, MyAppServerCallBack<ArrayList<CarInfoEntity>> back) {
    GetCarListTask.BodyJO body = new GetCarListTask.BodyJO();
    body.orgId = orgId;
    GetCarListTask task = new GetCarListTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }

  public void getCarStatusList(boolean isAsync, String orgId, MyAppServerCallBack<CarStatusList> backedRes) {
    GetCarStatusTask.BodyJO body = new GetCarStatusTask.BodyJO();
    body.orgId = orgId;
    GetCarStatusTask task = new GetCarStatusTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }


  /**
   * gasNoType is always set to 1 here, and callers cannot choose another value.
   */
  public void getCarDict(boolean isAsync, MyAppServerCallBack<CarDictEntity> backedRes) {
    GetCarDictAppTask.BodyJO body = new GetCarDictAppTask.BodyJO();
    body.gasNoType = 1;
    GetCarDictAppTask task = new GetCarDictAppTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void fleetCarValid(boolean isAsync, CarInfoEntity entity, MyAppServerCallBack<FleetCarValidTask.ResJO> backedRes) {
    FleetCarValidTask task = new FleetCarValidTask(isAsync, entity, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void fleetAddCar(boolean isAsync, CarInfoEntity entity, MyAppServerCallBack<FleetAddCarTask.ResJO> backedRes) {
    FleetAddCarTask task = new FleetAddCarTask(isAsync, entity, backedRes);
    OkHttpManager.getInstance().execute(task);
  }


  /**
   * No body is built, so the task gets only the flag and the callback, and the result arrives as
   * UserAndDpt.
   */
  public void getBindUserAndDpt(boolean isAsync, MyAppServerCallBack<UserAndDpt> backedRes) {
    GetUserListTask task = new GetUserListTask(isAsync, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void getCarInfo(boolean isAsync, String carId, MyAppServerCallBack<CarInfoEntity> back) {
    GetCarInfoTask.BodyJO body = new GetCarInfoTask.BodyJO();
    body.carId = carId;
    GetCarInfoTask task = new GetCarInfoTask(isAsync, body, back);
    OkHttpManager.getInstance().execute(task);
  }


  /**
   * Private, so init is the only way to create an instance.
   */
  private CarWebService(Context context) {
    super(context);
  }

  /**
   * Calling init again replaces the earlier instance. Passing getApplicationContext stops the
   * singleton from holding on to an Activity.
   */
  public static void init(Context context) {
    sInstance = new CarWebService(context.getApplicationContext());
  }

  /**
   * Throws a RuntimeException when init has not run yet, instead of creating an instance lazily.
   */
  public static CarWebService getInstance() {
    if (sInstance == null) {
      throw new RuntimeException("必须先调用init方法");
    } else {
      return sInstance;
    }
  }
}
