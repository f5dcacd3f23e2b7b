/*
 * Builds the car, position and fleet-car endpoint paths by prefixing the shared base path; the
 * fields stay null until initUrl runs.
 */
package com.cyrotia.cqfleet.webserver.url;

public class CarWebUrl extends BaseUrl{


    /**
     * Written only by initUrl; callers read these as request paths.
     */
    public static String HOME_LOCATION;
    public static String HOME_SINGLE_CAR;
    public static String ORG_TREE;
    public static String CARD_CAR_STATUS;
    public static String CAR_DYNAMIC;
    public static String TRACE_DETAIL;
    public static String TRACE_LIST;

    public static String ADD_CAR;
    public static String CAR_INFO;
    public static String CAR_MODEL_INFO;
    public static String CAR_LST;
    public static String CAR_DICT_APP;
    public static String CAR_VALID;
    public static String CAR_ADD;
    public static String USER_AND_DPT;

    public static String BIND_CAR;


    /**
     * Each assignment is a plain concatenation, so ADD_CAR becomes "zoom-fleet-auth/car/addCar"
     * under the default prefix, and any field read before this call is still null.
     */
    public static void initUrl(){
        ADD_CAR = baseUrl+"/car/addCar";
        HOME_LOCATION = baseUrl+"/cars/newstatus";
        HOME_SINGLE_CAR = baseUrl+"/cars/singleCar";
        ORG_TREE = baseUrl+"/org/orgTreeView";
        CARD_CAR_STATUS = baseUrl+"/cars/cardCarStatus";
        CAR_DYNAMIC = baseUrl+"/position/carDynamic";
        TRACE_DETAIL = baseUrl+"/position/traceDetailPc";
        TRACE_LIST = baseUrl+"/position/tracePcList";
        CAR_MODEL_INFO = baseUrl+"/car/carModelInfo";
        CAR_LST = baseUrl+"/position/carLst";
        CAR_DICT_APP = baseUrl+"/fleetCar/carDictApp";
        CAR_VALID = baseUrl+"/fleetCar/vaildCar";
        CAR_ADD = baseUrl+"/fleetCar/carFleetAdd";
        USER_AND_DPT = baseUrl+"/fleetCar/carDptUserArrs";
        CAR_INFO = baseUrl+"/fleetCar/carInfo";

        BIND_CAR = baseUrl+"/fleetCar/bind";
    }

}
