/*
 * Holds one car's record: identity, plate, model, owner, department, purchase, insurance,
 * maintenance and photo fields, plus a linked RealCarEntity and CarBindUser. Many numeric getters
 * turn an unset value into a fixed default (0, -1 or 0L), and a few string getters turn null into
 * an empty string, so those reads never return null; the other string getters pass null through.
 * Setters keep two pairs in step: modelId with carModelId, and the plate with the plate of an
 * attached RealCarEntity. The buy price is stored scaled up by ten thousand and scaled back down
 * when read.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import com.cyrotia.cqfleet.util.MyTextUtils;

import java.io.Serializable;

public class CarInfoEntity implements Serializable {



    /**
     * Scale for carBuyPrice: setCarBuyPrice multiplies by it and rounds, and getCarBuyPrice
     * divides by it, so the price keeps four decimal places.
     */
    public static final  double TEN_THOUSAND = 10000;

    //是否是默认车辆
    public static final int NOT_DEF_CAR = 0;
    /**
     * isDefault tests getShowDefault() against DEF_CAR; an unset showDefault reads as 0, the same
     * as NOT_DEF_CAR, so a car counts as default only after showDefault is set to 1.
     */
    public static final  int DEF_CAR = 1;
    /**
     * What getLicenseColor, getGasNo and getTotalMile return for an unset field; noGasNo tests
     * against it too, so a gas number explicitly set to -1 counts as none.
     */
    public static final  int DEFAULT_VALUE = -1;

    //是否是临时车牌
    public static final int NOT_TEMP_CAR = 0;
    /**
     * The two codes isTmpPlate holds per its field comment; that field is a primitive int, so a
     * new object starts at 0, NOT_TEMP_CAR.
     */
    public static final int TEMP_CAR = 1;

    private String errorMsg;
    private String icon;
    private String iconPath;
    private String din;
    private String remark;
    private String carId;
    private int isTmpPlate; //1是临时车牌，0不是临时车牌
    private String lisence;
    private Integer licenseColor;//车牌颜色
    private Integer modelId;
    private Integer gasNo;
    /**
     * Public and without accessors, unlike the other fields, so code reads and writes it directly.
     */
    public String gasName;
    private Integer showDefault;
    private String carFamily;
    private String sn;
    private Integer totalMile;
    private Long serviceExpireTime;
    private String dptName;
    private String dptId;
    /**
     * setLisence copies the plate into this object only when it is already attached, and
     * setRealCar copies nothing, so attach it before setting the plate if the two plates must
     * match.
     */
    private RealCarEntity realCar;
    private String vehicleOwnerName;
    private String vehicleOwnerMoblie;
    private String vehicleOwnerId;
    private String carNumber;//车商自编号
    private Integer carBody;
    private Integer carSeat;
    private Integer carEmission;
    /**
     * Starts at 0, and getCarNature also maps a later null back to 0.
     */
    private Integer carNature=0;
    private Integer energy;
    private String output;
    private String carBrand;
    private String carModelName;
    private String modelName;
    /**
     * Holds the price times TEN_THOUSAND as a whole number in a double; getCarBuyPrice undoes the
     * scaling.
     */
    private Double carBuyPrice;
    private Long buyTime;
    private String carOwner;
    /**
     * Mirrors modelId: each setter for either field writes both.
     */
    private Integer carModelId;//车型id
    private Integer carOutput;   //排量
    private String ein;
    private Long endInsuranceTime; //保险到期时间
    private Long registerTime;//登记时间
    private Integer firstMile;   //初始里程
    private Integer lastRepairMile; //上次维护里程
    private Long lastRepairTime; //上次维护时间
    private String safeCompany;
    private CarBindUser carBindUser;
    private String carBindUserId;
    private Integer bindStatus;
    private String carHeadImg;
    private String carLeftImg;
    private String carEndImg;
    private String carRightImg;

    /**
     * Null and the empty string both give the fixed new-car placeholder text; anything else, even
     * a string of spaces, is returned unchanged.
     */
    public String getDisLisence() {
        if(lisence == null || "".equals(lisence)){
            return "新车未上牌" ;
        }else{
            return lisence;
        }
    }

    /**
     * Boxed return but never null: an unset colour gives DEFAULT_VALUE, -1, and
     * setLicenseColor(null) brings that back.
     */
    public Integer getLicenseColor() {
        if(licenseColor == null){
            return DEFAULT_VALUE;
        }
        return licenseColor;
    }

    public void setLicenseColor(Integer licenseColor) {
        this.licenseColor = licenseColor;
    }

    public boolean isDefault(){
        if(getShowDefault() == DEF_CAR){
            return true;
        }
        return false;
    }

    /**
     * Bound state follows din alone, through MyTextUtils.isNotEmpty; bindStatus, carBindUserId and
     * carBindUser do not enter into it.
     */
    public boolean isBind(){
        if(MyTextUtils.isNotEmpty(din)){
            return true;
        }
        return false;
    }

    /**
     * True when modelId is unset or 0, since getModelId maps null to 0.
     */
    public boolean noModelId(){
        if(getModelId() == 0){
            return true;
        }
        return false;
    }

    public boolean noGasNo(){
        if(getGasNo() == DEFAULT_VALUE){
            return true;
        }
        return false;
    }


    /**
     * Appends the unit to getTotalMile(): 1200 gives "1200KM", and an unset mileage gives "-1KM".
     */
    public String getDisTotalMile(){
        return getTotalMile()+"KM";
    }


    /**
     * Empty string instead of null, like the three vehicle-owner getters.
     */
    public String getCarFamily() {
        return carFamily==null?"":carFamily;
    }

    public void setCarFamily(String carFamily) {
        this.carFamily = carFamily;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getDin() {
        return din;
    }

    public void setDin(String din) {
        this.din = din;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }


    public int getGasNo() {
        if(gasNo == null){
            return DEFAULT_VALUE;
        }
        return gasNo;
    }

    /**
     * Takes a primitive, so gasNo can be changed but never cleared back to null this way;
     * setTotalMile, setShowDefault and setBindStatus work the same.
     */
    public void setGasNo(int gasNumber) {
        this.gasNo = gasNumber;
    }

    public int getIsTmpPlate() {
        return isTmpPlate;
    }

    public void setIsTmpPlate(int isTmpPlate) {
        this.isTmpPlate = isTmpPlate;
    }

    public String getLisence() {
        return lisence;
    }

    /**
     * Writes the plate here and, when a RealCarEntity is attached, into it as well; null is
     * forwarded the same way, and getDisLisence then shows the placeholder.
     */
    public void setLisence(String lisence) {
        this.lisence = lisence;
        if(getRealCar() != null){
            getRealCar().setLisence(lisence);
        }
    }

    public int getModelId() {
        if(modelId == null){
            return 0;
        }
        return modelId;
    }

    public void setModelId(int modelId) {
        // Setting either model id also sets the other, so the two stay equal. The Integer overload
        // further down does the same.
        this.modelId = modelId;
        this.carModelId = modelId;
    }

    /**
     * Boxed return but never null: unset gives 0, the same as getModelId.
     */
    public Integer getCarModelId() {
        if(carModelId==null){
            return 0;
        }
        return carModelId;
    }

    /**
     * Passing null clears both ids, after which both getters return 0 and noModelId is true.
     */
    public void setCarModelId(Integer carModelId) {
        this.carModelId = carModelId;
        this.modelId = carModelId;
    }

    public RealCarEntity getRealCar() {
        return realCar;
    }

    public void setRealCar(RealCarEntity realCar) {
        this.realCar = realCar;
    }

    public int getShowDefault() {
        if(showDefault == null){
            return 0;
        }
        return showDefault;
    }

    public void setShowDefault(int showDefault) {
        this.showDefault = showDefault;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getTotalMile() {
        if(totalMile == null){
            return DEFAULT_VALUE;
        }
        return totalMile;
    }

    public void setTotalMile(int totalMile) {
        this.totalMile = totalMile;
    }

    /**
     * Like getBuyTime, getEndInsuranceTime, getLastRepairTime and getRegisterTime, returns 0L when
     * unset, so callers cannot tell an unset time from a stored 0.
     */
    public Long getServiceExpireTime() {
        if(serviceExpireTime == null){
            return 0L;
        }
        return serviceExpireTime;
    }

    public void setServiceExpireTime(Long serviceExpireTime) {
        this.serviceExpireTime = serviceExpireTime;
    }

    /**
     * Null becomes an empty string here and in the two vehicle-owner getters below.
     */
    public String getVehicleOwnerId() {
        return vehicleOwnerId==null?"":vehicleOwnerId;
    }

    public void setVehicleOwnerId(String vehicleOwnerId) {
        this.vehicleOwnerId = vehicleOwnerId;
    }

    public String getVehicleOwnerMoblie() {
        return vehicleOwnerMoblie==null?"":vehicleOwnerMoblie;
    }

    public void setVehicleOwnerMoblie(String vehicleOwnerMoblie) {
        this.vehicleOwnerMoblie = vehicleOwnerMoblie;
    }

    public String getVehicleOwnerName() {
        return vehicleOwnerName==null?"":vehicleOwnerName;
    }

    public void setVehicleOwnerName(String vehicleOwnerName) {
        this.vehicleOwnerName = vehicleOwnerName;
    }

    public Long getBuyTime() {
        if(buyTime == null){
            return 0L;
        }
        return buyTime;
    }

    public void setBuyTime(Long buyTime) {
        this.buyTime = buyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Divides the stored whole number by TEN_THOUSAND, so a read comes back rounded to four
     * decimal places: 12.34567 passed in is stored as 123457.0 and reads as 12.3457, while 16.58
     * reads as 16.58.
     */
    public Double getCarBuyPrice() {
        // Returns 0.0 when unset. Otherwise it returns the price as passed in, so passing it back
        // in stores the same value.
        return carBuyPrice==null?0:carBuyPrice/TEN_THOUSAND;
    }

    public void setCarBuyPrice(Double carBuyPrice) {
        // Stores the price times 10000, rounded to the nearest unit: 12.34567 becomes 123457.0 and
        // 16.58 becomes 165800.0. A null argument throws NullPointerException on unboxing.
        this.carBuyPrice = (double)Math.round(carBuyPrice*TEN_THOUSAND);
    }

    /**
     * Unset reads as -1, the DEFAULT_VALUE number written as a literal, as in getEnergy,
     * getCarBody and getCarSeat; getCarNature and getCarEmission use 0 instead.
     */
    public Integer getCarOutput() {
        return carOutput==null?-1:carOutput;
    }

    public void setCarOutput(Integer carOutput) {
        this.carOutput = carOutput;
    }

    public Integer getCarNature() {
        return carNature==null?0:carNature;
    }

    public void setCarNature(Integer carNature) {
        this.carNature = carNature;
    }

    public Integer getEnergy() {
        return energy==null?-1:energy;
    }

    public void setEnergy(Integer energy) {
        this.energy = energy;
    }

    public Integer getCarBody() {
        return carBody==null?-1:carBody;
    }

    public void setCarBody(Integer carBody) {
        this.carBody = carBody;
    }

    public Integer getCarSeat() {
        return carSeat==null?-1:carSeat;
    }

    public void setCarSeat(Integer carSeat) {
        this.carSeat = carSeat;
    }

    public Integer getCarEmission() {
        return carEmission==null?0:carEmission;
    }

    public void setCarEmission(Integer carEmission) {
        this.carEmission = carEmission;
    }

    public String getSafeCompany() {
        return safeCompany;
    }

    public void setSafeCompany(String safeCompany) {
        this.safeCompany = safeCompany;
    }

    public String getCarBindUserId() {
        return carBindUserId;
    }

    public void setCarBindUserId(String carBindUserId) {
        this.carBindUserId = carBindUserId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarEndImg() {
        return carEndImg;
    }

    public void setCarEndImg(String carEndImg) {
        this.carEndImg = carEndImg;
    }

    public String getCarHeadImg() {
        return carHeadImg;
    }

    public void setCarHeadImg(String carHeadImg) {
        this.carHeadImg = carHeadImg;
    }

    public String getCarLeftImg() {
        return carLeftImg;
    }

    public void setCarLeftImg(String carLeftImg) {
        this.carLeftImg = carLeftImg;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public String getCarRightImg() {
        return carRightImg;
    }

    public void setCarRightImg(String carRightImg) {
        this.carRightImg = carRightImg;
    }

    public String getDptId() {
        return dptId;
    }

    public void setDptId(String dptId) {
        this.dptId = dptId;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public Long getEndInsuranceTime() {
        if(endInsuranceTime == null){
            return 0L;
        }
        return endInsuranceTime;
    }

    public void setEndInsuranceTime(Long endInsuranceTime) {
        this.endInsuranceTime = endInsuranceTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Unset reads as 0, as in getLastRepairMile, so an unset mileage and a stored 0 look the same.
     */
    public Integer getFirstMile() {
        if(firstMile == null){
            return 0;
        }
        return firstMile;
    }

    public void setFirstMile(Integer firstMile) {
        this.firstMile = firstMile;
    }

    public Integer getLastRepairMile() {
        if(lastRepairMile == null){
            return 0;
        }
        return lastRepairMile;
    }

    public void setLastRepairMile(Integer lastRepairMile) {
        this.lastRepairMile = lastRepairMile;
    }

    public Long getLastRepairTime() {
        if(lastRepairTime == null){
            return 0L;
        }
        return lastRepairTime;
    }

    public void setLastRepairTime(Long lastRepairTime) {
        this.lastRepairTime = lastRepairTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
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

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Unset reads as 0; isBind does not look at this value.
     */
    public int getBindStatus() {
        if(bindStatus == null){
            return 0;
        }
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public CarBindUser getCarBindUser() {
        return carBindUser;
    }

    public void setCarBindUser(CarBindUser carBindUser) {
        this.carBindUser = carBindUser;
    }

    public String getCarCard() {
        return carCard;
    }

    public void setCarCard(String carCard) {
        this.carCard = carCard;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Sets both ids, like the int overload above. A call with a primitive int argument picks that
     * overload instead.
     */
    public void setModelId(Integer modelId) {
        this.modelId = modelId;
        this.carModelId = modelId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }


    /**
     * These fields sit after the methods that use them; Java allows that, since a field used
     * inside a method body may be declared anywhere in the class.
     */
    private  String orgName;
    private String carCard;             //车辆绑定卡号
    private String vin;                 //				车架号
    private String carTypeName;         //				车型名字
    private String carYear;             //				车年份
    private String orgId;               //				所属机构编号
}
