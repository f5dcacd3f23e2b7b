/*
 * Holds a car's registration details, such as plate, owner, brand and type, together with a
 * validity code and a list of ValidModelInfo entries. getValid maps an unset code to 0 and
 * getRegisterTime maps an unset time to 0L; the other getters return fields as stored.
 * CarInfoEntity keeps one of these and writes its own plate into it each time its plate is set.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.io.Serializable;
import java.util.ArrayList;

public class RealCarEntity implements Serializable{

    /**
     * Codes for valid; an unset valid reads as 0 through getValid, the same as
     * CAR_LICENSE_NOT_VALID.
     */
    public static final  int CAR_LICENSE_VALID = 1;//车辆信息有效
    public static final  int CAR_LICENSE_NOT_VALID = 0;//车辆信息无效
    public static final int CAR_LICENSE_HAS_CAR_VALID = 2;//车辆已经被添加
    public static final int CAR_LICENSE_ADD_CAR_MAX = -1;
    public static final int CAR_LICENSE_REFRESH_SAME = 3;

    /**
     * Boxed so it can be absent, but setValid takes a primitive, so once set it cannot return to
     * unset through the setter.
     */
    private  Integer valid;
    private  String vehicleId;
    private String lisence; //车牌
    private String vehicleOwner;
    private String carFamily;
    private String carId;
    private String iconPath;


    private String  vehicleAdr;           //                   行驶证登记地址
    private String  vehicleCarBrand;      //                   品牌名称
    private Long registerTime;         // 登记时间
    /**
     * Kept as text, while registerTime is a Long.
     */
    private String  vehicleCarPubTime;    //                   发证日期
    private String  vehicleCarType;        //                   车辆型号
    private String  vehicleCarUseType;    //                   车辆类型
    private String  cllx;
    private String  vin;
    private String  ein;
    private String  ccrq;
    private String  csys;
    private String  vehicleColor;
    /**
     * ValidModelInfo.equals compares keyId only, so contains, indexOf and remove on this list
     * match any entry with the same keyId.
     */
    private ArrayList<ValidModelInfo> modelInfoArrs;

    /**
     * Only null gives the new-car placeholder; an empty plate comes back empty, whereas
     * CarInfoEntity.getDisLisence replaces both.
     */
    public String getLisenceDes(){
        if(lisence == null){
            return "新车未上牌";
        }else{
        return lisence;
        }
    }

    public int getValid() {
        if(valid==null){
            return 0;
        }
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getLisence() {
        return lisence;
    }

    public void setLisence(String lisence) {
        this.lisence = lisence;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public String getCarFamily() {
        return carFamily;
    }

    public void setCarFamily(String carFamily) {
        this.carFamily = carFamily;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this object.
     */
    public ArrayList<ValidModelInfo> getModelInfoArrs() {
        return modelInfoArrs;
    }

    public void setModelInfoArrs(ArrayList<ValidModelInfo> modelInfoArrs) {
        this.modelInfoArrs = modelInfoArrs;
    }

    public Long getRegisterTime() {
        if(registerTime == null){
            return 0L;
        }
        return registerTime;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }


    public String getCllx() {
        return cllx;
    }

    public void setCllx(String cllx) {
        this.cllx = cllx;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public String getCcrq() {
        return ccrq;
    }

    public void setCcrq(String ccrq) {
        this.ccrq = ccrq;
    }

    public String getCsys() {
        return csys;
    }

    public void setCsys(String csys) {
        this.csys = csys;
    }

    public String getVehicleAdr() {
        return vehicleAdr;
    }

    public void setVehicleAdr(String vehicleAdr) {
        this.vehicleAdr = vehicleAdr;
    }

    public String getVehicleCarBrand() {
        return vehicleCarBrand;
    }

    public void setVehicleCarBrand(String vehicleCarBrand) {
        this.vehicleCarBrand = vehicleCarBrand;
    }

    public String getVehicleCarPubTime() {
        return vehicleCarPubTime;
    }

    public void setVehicleCarPubTime(String vehicleCarPubTime) {
        this.vehicleCarPubTime = vehicleCarPubTime;
    }

    public String getVehicleCarType() {
        return vehicleCarType;
    }

    public void setVehicleCarType(String vehicleCarType) {
        this.vehicleCarType = vehicleCarType;
    }

    public String getVehicleCarUseType() {
        return vehicleCarUseType;
    }

    public void setVehicleCarUseType(String vehicleCarUseType) {
        this.vehicleCarUseType = vehicleCarUseType;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }
}
