/*
 * Runs the screen where a user enters a new car's details and submits them before moving on to
 * device binding. Each row click opens a list picker or a text editor with its own request code
 * and passes in the current value. onActivityResult routes the returned text by that code into
 * mCarInfoEntity or mRealCarEntity and updates the row's label. Coded fields use maps built from
 * paired resource arrays: a map turns a code into its label, and a scan turns a chosen label back
 * into a code. bindDevice validates through checkForm, posts the entity, and then starts the
 * binding guide, whose successful return closes this screen.
 */
package com.cyrotia.cqfleet.car;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyDateUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.result.car.RealCarEntity;
import com.cyrotia.cqfleet.webserver.task.AddCarTask;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.SmartScrollView;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

import java.util.HashMap;
import java.util.Map;

public class AddCarActivity extends BaseActivity {

    @InjectView(R.id.scrollView)
    SmartScrollView mScrollView;
    @InjectView(R.id.add_car_license)
    FullListHorizontalButton mCarLicense;
    @InjectView(R.id.add_car_license_color)
    FullListHorizontalButton mCarLicenseColor;
    @InjectView(R.id.add_car_brand_type)
    FullListHorizontalButton mCarBrand;
    @InjectView(R.id.add_car_full)
    FullListHorizontalButton mCarFull;
    @InjectView(R.id.add_car_mile)
    FullListHorizontalButton mCarMile;
    @InjectView(R.id.add_car_type)
    FullListHorizontalButton mCarType;
    @InjectView(R.id.add_car_vin)
    FullListHorizontalButton mCarVin;
    @InjectView(R.id.add_car_motor_no)
    FullListHorizontalButton mCarMotorNo;
    @InjectView(R.id.add_car_initial_date)
    FullListHorizontalButton mCarInitDate;
    @InjectView(R.id.add_car_buy_time)
    FullListHorizontalButton mCarBuyTime;
    @InjectView(R.id.add_car_color)
    FullListHorizontalButton mCarColor;
    @InjectView(R.id.add_car_number)
    FullListHorizontalButton mCarNumber;
    @InjectView(R.id.add_car_buy_price)
    FullListHorizontalButton mCarBuyPrice;
    @InjectView(R.id.add_car_output)
    FullListHorizontalButton mCarOutPut;
    @InjectView(R.id.add_car_nature)
    FullListHorizontalButton mCarNature;
    @InjectView(R.id.add_car_energy)
    FullListHorizontalButton mCarEnergy;
    @InjectView(R.id.add_car_body)
    FullListHorizontalButton mCarBody;
    @InjectView(R.id.add_car_seat)
    FullListHorizontalButton mCarSeat;
    @InjectView(R.id.add_car_emission)
    FullListHorizontalButton mCarEmission;
    @InjectView(R.id.add_car_safe_company)
    FullListHorizontalButton mCarSafeCompany;
    @InjectView(R.id.add_car_remark)
    FullListHorizontalButton mCarRemark;
    /**
     * mGasStrings and mGasNums are parallel resource arrays: label i belongs to code i. The other
     * String[]/int[] pairs below follow the same layout.
     */
    private String[] mGasStrings;
    private int[] mGasNums;

    /**
     * Each of these maps is built from one label/code array pair in initCodeLabelMaps and maps a
     * code to its label. They stay null until onCreate has run.
     */
    private Map<Integer, String> mGasnoMap;
    private Map<Integer, String> mLicenseColorMap;
    private Map<Integer, String> mOutputMap;
    private int[] mColorNums;
    private String[] mColorStrings;
    private String[] mOutputStrings;
    private int[] mOutputNums;

    private String[] mCarNatureStrings;
    private int[] mCarNatureNums;
    private Map<Integer, String> mCarNatureMap;

    private String[] mCarEnergyStrings;
    private int[] mCarEnergyNums;
    private Map<Integer, String> mCarEnergyMap;

    private String[] mCarBodyStrings;
    private int[] mCarBodyNums;
    private Map<Integer, String> mCarBodyMap;

    private String[] mCarSeatStrings;
    private int[] mCarSeatNums;
    private Map<Integer, String> mCarSeatMap;

    private String[] mCarEmissionStrings;
    private int[] mCarEmissionNums;
    private Map<Integer, String> mCarEmissionMap;

    /**
     * Both entities are filled one field at a time as rows return results. mRealCarEntity is
     * attached to mCarInfoEntity in onCreate, and bindDevice submits mCarInfoEntity.
     */
    private CarInfoEntity mCarInfoEntity = new CarInfoEntity(); //提交的对象
    private RealCarEntity mRealCarEntity = new RealCarEntity(); //提交的对象

    public final static int FIRST_OF_VIEW = 1;
    /**
     * bindDevice passes AFTER_LOGIN_OF_VIEW as the mode when it starts the binding guide.
     */
    public final static int AFTER_LOGIN_OF_VIEW = 2; //登陆过之后
    public final static int BIND_OF_VIEW = 4;        //绑定设备
    public final static int SCAN_QRCODE_VIEW = 6;    //二维码扫描页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.inject, which throws on any
        // missing required id, and injection must finish before mScrollView is given its listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        bindHeaderView();
        ButterKnife.inject(this);
        mBlockDialog = new BlockDialog(this, "加载中");
        // Attaches mRealCarEntity to the entity that gets submitted. The VIN, engine number,
        // vehicle type, colour and registration time are written into mRealCarEntity later.
        mCarInfoEntity.setRealCar(mRealCarEntity);

        // Scrolling to the bottom shows the header divider line, and scrolling back to the top
        // hides it.
        mScrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                showHeaderLine();
            }

            @Override
            public void onScrolledToTop() {
                hideHeaderLine();
            }
        });
        // This must run before any coded row is clicked or any picker result arrives, because
        // those paths read the maps and arrays it fills.
        initCodeLabelMaps();
    }

    /**
     * Builds each code-to-label map by walking the code array and pairing index i with label i.
     * Codes past the end of the label array are skipped, extra labels are never read, and a
     * repeated code keeps the later label. Example: codes {1,2,3} with labels {"A","B"} give
     * {1:"A", 2:"B"}.
     */
    private void initCodeLabelMaps() {
        mGasStrings = getResources().getStringArray(R.array.car_gas_num_list);
        mGasNums = getResources().getIntArray(R.array.num_list);
        mGasnoMap = new HashMap<>();
        for (int i = 0; i < mGasNums.length; i++) {
            int nums = mGasNums[i];
            // This guard stops a label array that is shorter than its code array from throwing
            // ArrayIndexOutOfBoundsException.
            if (i < mGasStrings.length) {
                mGasnoMap.put(nums, mGasStrings[i]);
            }
        }
        mColorStrings = getResources().getStringArray(R.array.car_license_color_list);
        mColorNums = getResources().getIntArray(R.array.car_license_color_num);
        mLicenseColorMap = new HashMap<>();
        for (int i = 0; i < mColorNums.length; i++) {
            int nums = mColorNums[i];
            if (i < mColorStrings.length) {
                mLicenseColorMap.put(nums, mColorStrings[i]);
            }
        }
        mOutputStrings = getResources().getStringArray(R.array.car_output_list);
        mOutputNums = getResources().getIntArray(R.array.car_output_num);
        mOutputMap = new HashMap<>();
        for (int i = 0; i < mOutputNums.length; i++) {
            int nums = mOutputNums[i];
            if (i < mOutputStrings.length) {
                mOutputMap.put(nums, mOutputStrings[i]);
            }
        }

        mCarNatureStrings = getResources().getStringArray(R.array.car_nature_list);
        mCarNatureNums = getResources().getIntArray(R.array.car_nature_num);
        mCarNatureMap = new HashMap<>();
        for (int i = 0; i < mCarNatureNums.length; i++) {
            int nums = mCarNatureNums[i];
            if (i < mCarNatureStrings.length) {
                mCarNatureMap.put(nums, mCarNatureStrings[i]);
            }
        }
        mCarEnergyStrings = getResources().getStringArray(R.array.car_energy_list);
        mCarEnergyNums = getResources().getIntArray(R.array.car_energy_num);
        mCarEnergyMap = new HashMap<>();
        for (int i = 0; i < mCarEnergyNums.length; i++) {
            int nums = mCarEnergyNums[i];
            if (i < mCarEnergyStrings.length) {
                mCarEnergyMap.put(nums, mCarEnergyStrings[i]);
            }
        }
        mCarBodyStrings = getResources().getStringArray(R.array.car_body_list);
        mCarBodyNums = getResources().getIntArray(R.array.car_body_num);
        mCarBodyMap = new HashMap<>();
        for (int i = 0; i < mCarBodyNums.length; i++) {
            int nums = mCarBodyNums[i];
            if (i < mCarBodyStrings.length) {
                mCarBodyMap.put(nums, mCarBodyStrings[i]);
            }
        }
        mCarSeatStrings = getResources().getStringArray(R.array.car_seat_list);
        mCarSeatNums = getResources().getIntArray(R.array.car_seat_num);
        mCarSeatMap = new HashMap<>();
        for (int i = 0; i < mCarSeatNums.length; i++) {
            int nums = mCarSeatNums[i];
            if (i < mCarSeatStrings.length) {
                mCarSeatMap.put(nums, mCarSeatStrings[i]);
            }
        }
        mCarEmissionStrings = getResources().getStringArray(R.array.car_emission_list);
        mCarEmissionNums = getResources().getIntArray(R.array.car_emission_num);
        mCarEmissionMap = new HashMap<>();
        for (int i = 0; i < mCarEmissionNums.length; i++) {
            int nums = mCarEmissionNums[i];
            if (i < mCarEmissionStrings.length) {
                mCarEmissionMap.put(nums, mCarEmissionStrings[i]);
            }
        }

    }

    /**
     * 进入编辑车牌页面
     */
    @OnClick(R.id.add_car_license)
    void editCarLicense() {
        // Passes the stored plate, which is null after setPlate records a car without a plate.
        // Request code 1011 routes the editor's answer back through setPlate.
        String plate = mCarInfoEntity.getLisence();
        ActivityNav.car().startEditCarPlateForResult(mActivity, plate, false, "", 1011);
    }

    /**
     * 车牌颜色标记
     */
    @OnClick(R.id.add_car_license_color)
    void carLicenseColor() {
        // DEFAULT_VALUE marks an unset colour, and in that case the picker opens with an empty
        // default. Otherwise the stored code is turned back into its label and passed as the
        // default choice.
        int colorNo = mCarInfoEntity.getLicenseColor();
        String defaultColor = "";
        if (colorNo != CarInfoEntity.DEFAULT_VALUE) {
            defaultColor = mLicenseColorMap.get(colorNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2118, mColorStrings, defaultColor, false);
    }

    /**
     * 品牌型号选择
     */
    @OnClick(R.id.add_car_brand_type)
    void brand() {
        // Opens the brand/model chooser with request 1004. Its single result sets the model id,
        // the family name and the gas number together.
        ActivityNav.car().startCarBrandActivity(mActivity, 1004, false, "");
    }

    /**
     * 燃油编号
     */
    @OnClick(R.id.add_car_full)
    void full() {
        // Works the same way as the colour row, using mGasnoMap. Request 1012 brings the chosen
        // label back to be turned into a gas code.
        int gasNo = mCarInfoEntity.getGasNo();
        String defaultGas = "";
        if (gasNo != CarInfoEntity.DEFAULT_VALUE) {
            defaultGas = mGasnoMap.get(gasNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 1012, mGasStrings, defaultGas, false);
    }

    /**
     * 车辆仪表总里程
     */
    @OnClick(R.id.add_car_mile)
    void mile() {
        // The mileage is passed as plain digits, so 12000 becomes "12000". An unset mileage opens
        // the editor empty.
        int totalMile = mCarInfoEntity.getTotalMile();
        String content = "";
        if (totalMile != CarInfoEntity.DEFAULT_VALUE) {
            content = String.valueOf(totalMile);
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2086, content, false);
    }

    /**
     * 车辆品牌[可选]
     */
    @OnClick(R.id.add_car_type)
    void carType() {
        // The row label doubles as the stored value. The two placeholder texts "未填写" and "未选择" are
        // replaced by an empty string so the editor starts blank instead of showing a placeholder
        // as content.
        String hintText = mCarType.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2080, hintText, false);
    }

    /**
     * 车辆识别码（VIN）[必选]
     */
    @OnClick(R.id.add_car_vin)
    void carVin() {
        // VIN is the only free-text row that checkForm requires. Its result, request 2081, is
        // stored through mRealCarEntity.setVin.
        String hintText = mCarVin.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2081, hintText, false);
    }

    /**
     * 车辆引擎号[可选]
     */
    @OnClick(R.id.add_car_motor_no)
    void carMotorNo() {
        String hintText = mCarMotorNo.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2082, hintText, false);
    }

    /**
     * 初始登记日期[可选]
     */
    @OnClick(R.id.add_car_initial_date)
    void carInitialTime() {
        // The date is edited as text. When it returns, onActivityResult converts it with
        // MyDateUtils.getUserTime.
        String hintText = mCarInitDate.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2083, hintText, false);
    }

    /**
     * 购买日期[可选]
     */
    @OnClick(R.id.add_car_buy_time)
    void buyTime() {
        String hintText = mCarBuyTime.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2084, hintText, false);
    }

    /**
     * 车辆颜色[可选]
     */
    @OnClick(R.id.add_car_color)
    void carColor() {
        String hintText = mCarColor.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2085, hintText, false);
    }

    /**
     * 车辆编号[可选]
     */
    @OnClick(R.id.add_car_number)
    void carNumber() {
        String hintText = mCarNumber.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2119, hintText, false);
    }

    /**
     * 车辆购买价格[可选]
     */
    @OnClick(R.id.add_car_buy_price)
    void carBuyPrice() {
        String hintText = mCarBuyPrice.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        // The editor returns text, and onActivityResult parses it as a Double under request 2120.
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2120, hintText, false);
    }

    @OnClick(R.id.add_car_output)
    void carOutput() {
        // A code of -1 opens the list with no default; any other code is looked up in mOutputMap.
        int carOutputNo = mCarInfoEntity.getCarOutput();
        String defaultCarOutput = "";
        if (carOutputNo != -1) {
            defaultCarOutput = mOutputMap.get(carOutputNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2121, mOutputStrings, defaultCarOutput, false);
    }

    /**
     * 车辆用途[可选]
     */
    @OnClick(R.id.add_car_nature)
    void carNature() {
        // Same lookup-then-open pattern as carOutput, using the nature arrays and request 2122.
        int carNatureNo = mCarInfoEntity.getCarNature();
        String defaultCarNature = "";
        if (carNatureNo != -1) {
            defaultCarNature = mCarNatureMap.get(carNatureNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2122, mCarNatureStrings, defaultCarNature, false);
    }

    /**
     * 燃料类型[可选]
     */
    @OnClick(R.id.add_car_energy)
    void carEnergy() {
        int carEnergyNo = mCarInfoEntity.getEnergy();
        String defaultCarEnergy = "";
        if (carEnergyNo != -1) {
            defaultCarEnergy = mCarEnergyMap.get(carEnergyNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2123, mCarEnergyStrings, defaultCarEnergy, false);
    }

    /**
     * 车身类型[可选]
     */
    @OnClick(R.id.add_car_body)
    void carBody() {
        // The body-type row follows the same pattern, with request 2124 and mCarBodyMap.
        int carBodyNo = mCarInfoEntity.getCarBody();
        String defaultCarBody = "";
        if (carBodyNo != -1) {
            defaultCarBody = mCarBodyMap.get(carBodyNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2124, mCarBodyStrings, defaultCarBody, false);
    }

    /**
     * 车辆座位数[可选]
     */
    @OnClick(R.id.add_car_seat)
    void carSeat() {
        int carSeatNo = mCarInfoEntity.getCarSeat();
        String defaultCarSeat = "";
        if (carSeatNo != -1) {
            defaultCarSeat = mCarSeatMap.get(carSeatNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2125, mCarSeatStrings, defaultCarSeat, false);
    }

    /**
     * 车辆排放标准[可选]
     */
    @OnClick(R.id.add_car_emission)
    void carEmission() {
        int carEmissionNo = mCarInfoEntity.getCarEmission();
        String defaultCarEmission = "";
        if (carEmissionNo != -1) {
            defaultCarEmission = mCarEmissionMap.get(carEmissionNo);
        }
        ActivityNav.common().startCommonStringListEditActivity(mActivity, 2126, mCarEmissionStrings, defaultCarEmission, false);
    }

    /**
     * 车辆保险公司[可选]
     */
    @OnClick(R.id.add_car_safe_company)
    void carSafeCompany() {
        // The insurance-company text returns under 2127 and is stored on mCarInfoEntity, not on
        // mRealCarEntity.
        String hintText = mCarSafeCompany.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2127, hintText, false);
    }

    /**
     * 添加备注[可选]
     */
    @OnClick(R.id.add_car_remark)
    void carRemark() {
        String hintText = mCarRemark.getHintText();
        if (hintText.equals("未填写") || hintText.equals("未选择")) {
            hintText = "";
        }
        ActivityNav.common().startCommonItemEditActivity(mActivity, 2087, hintText, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the entities and rows unchanged.
        // Each case matches the request code its launcher passed, so a code must be changed on
        // both sides together.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:  //品牌型号
                    // The brand result carries a model id, a model name and a gas number.
                    // setGasName then rebuilds the fuel row from that gas number and may replace
                    // it with 93.
                    mCarInfoEntity.setModelId(IntentExtra.getModelId(data));
                    String carBrand = IntentExtra.getModelName(data);
                    mCarInfoEntity.setCarFamily(carBrand);
                    mCarBrand.setHintText(carBrand);
                    mCarInfoEntity.setGasNo(IntentExtra.getGasNum(data));
                    setGasName();
                    break;
                case 2118:
                    String colorName = IntentExtra.getContent(data);
                    // Maps the chosen label back to its code by scanning every code. The last code
                    // whose label equals the text wins, and if none matches, selectIndex stays 0
                    // and the first code is stored. Example: codes {1,2} with labels {"A","B"} and
                    // text "B" give index 1 and store code 2.
                    int selectIndex = 0;
                    for (int i = 0; i < mColorNums.length; i++) {
                        int nums = mColorNums[i];
                        String name = mLicenseColorMap.get(nums);
                        if (colorName.equals(name)) {
                            selectIndex = i;
                        }
                    }
                    int colorNo = mColorNums[selectIndex];
                    mCarInfoEntity.setLicenseColor(colorNo);
                    setLicenseColor();
                    break;
                case 1012:
                    String gasName = IntentExtra.getContent(data);
                    // Same label-to-code scan as the colour case, over the gas arrays. setGasName
                    // then shows the label for the code that was found.
                    int index = 0;
                    for (int i = 0; i < mGasNums.length; i++) {
                        int nums = mGasNums[i];
                        String name = mGasnoMap.get(nums);
                        if (gasName.equals(name)) {
                            index = i;
                        }
                    }
                    int gasNo = mGasNums[index];
                    mCarInfoEntity.setGasNo(gasNo);
                    setGasName();
                    break;
                case 2121:
                    String outputName = IntentExtra.getContent(data);
                    // Same label-to-code scan, over the output arrays.
                    int outputIndex = 0;
                    for (int i = 0; i < mOutputNums.length; i++) {
                        int nums = mOutputNums[i];
                        String name = mOutputMap.get(nums);
                        if (outputName.equals(name)) {
                            outputIndex = i;
                        }
                    }
                    int outputNo = mOutputNums[outputIndex];
                    mCarInfoEntity.setCarOutput(outputNo);
                    setOutput();
                    break;
                case 2122://车辆性质
                    String natureName = IntentExtra.getContent(data);
                    int natureIndex = 0;
                    for (int i = 0; i < mCarNatureNums.length; i++) {
                        int nums = mCarNatureNums[i];
                        String name = mCarNatureMap.get(nums);
                        if (natureName.equals(name)) {
                            natureIndex = i;
                        }
                    }
                    int natureNo = mCarNatureNums[natureIndex];
                    mCarInfoEntity.setCarNature(natureNo);
                    setCarNature();
                    break;
                case 2080:   //车辆品牌
                    // Free-text results are shown on the row and stored unchanged, with no checks.
                    String carTypeContent = IntentExtra.getContent(data);
                    mCarType.setHintText(carTypeContent);
                    mRealCarEntity.setVehicleCarType(carTypeContent);
                    break;
                case 2081: //vin识别码
                    String carVinContent = IntentExtra.getContent(data);
                    mCarVin.setHintText(carVinContent);
                    mRealCarEntity.setVin(carVinContent);
                    break;
                case 2082: //车辆引擎号
                    String carMotorContent = IntentExtra.getContent(data);
                    mCarMotorNo.setHintText(carMotorContent);
                    mRealCarEntity.setEin(carMotorContent);
                    break;
                case 2083://初始登记日期
                    String carInitialContent = IntentExtra.getContent(data);
                    mCarInitDate.setHintText(carInitialContent);
                    // The row already shows the new text before it is parsed. When getUserTime
                    // returns null, the stored registration time keeps its previous value.
                    Integer time = MyDateUtils.getUserTime(carInitialContent);
                    if (time != null) {
                        // getUserTime gives seconds; times are stored in ms, as TimeUtils.getDate shows them.
                        mRealCarEntity.setRegisterTime(time * 1000L);
                    }
                    break;
                case 2084://购买日期
                    String carBuyTimeContent = IntentExtra.getContent(data);
                    mCarBuyTime.setHintText(carBuyTimeContent);
                    Integer timeNum = MyDateUtils.getUserTime(carBuyTimeContent);
                    if (timeNum != null) {
                        // Multiplying by 1000L widens to long. Done in int, 1,500,000,000 seconds
                        // times 1000 would pass int's limit of 2,147,483,647.
                        mCarInfoEntity.setBuyTime(timeNum * 1000L);
                    }
                    break;
                case 2085://车辆颜色
                    String carColorContent = IntentExtra.getContent(data);
                    mCarColor.setHintText(carColorContent);
                    mRealCarEntity.setVehicleColor(carColorContent);
                    break;
                case 2119://车辆编号
                    String carNumberContent = IntentExtra.getContent(data);
                    mCarNumber.setHintText(carNumberContent);
                    mCarInfoEntity.setCarNumber(carNumberContent);
                    break;
                case 2120://购买价格
                    String carBuyPriceContent = IntentExtra.getContent(data);
                    // The price text is parsed into a Double before it is stored. Text that is no
                    // number leaves the row and the stored price as they were.
                    try {
                        mCarInfoEntity.setCarBuyPrice(Double.valueOf(carBuyPriceContent));
                        mCarBuyPrice.setHintText(carBuyPriceContent);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(mActivity, "输入不正确");
                    }
                    break;
                case 2123://燃料类型
                    String energyName = IntentExtra.getContent(data);
                    int energyIndex = 0;
                    // Same label-to-code scan, over the energy arrays. An unmatched text stores
                    // the first energy code.
                    for (int i = 0; i < mCarEnergyNums.length; i++) {
                        int nums = mCarEnergyNums[i];
                        String name = mCarEnergyMap.get(nums);
                        if (energyName.equals(name)) {
                            energyIndex = i;
                        }
                    }
                    int energyNo = mCarEnergyNums[energyIndex];
                    mCarInfoEntity.setEnergy(energyNo);
                    setEnergy();
                    break;
                case 2124://车身类型
                    String bodyName = IntentExtra.getContent(data);
                    int bodyIndex = 0;
                    for (int i = 0; i < mCarBodyNums.length; i++) {
                        int nums = mCarBodyNums[i];
                        String name = mCarBodyMap.get(nums);
                        if (bodyName.equals(name)) {
                            bodyIndex = i;
                        }
                    }
                    int bodyNo = mCarBodyNums[bodyIndex];
                    mCarInfoEntity.setCarBody(bodyNo);
                    setCarBody();
                    break;
                case 2125: //车座位数
                    String seatName = IntentExtra.getContent(data);
                    int seatIndex = 0;
                    // Same label-to-code scan, over the seat arrays.
                    for (int i = 0; i < mCarSeatNums.length; i++) {
                        int nums = mCarSeatNums[i];
                        String name = mCarSeatMap.get(nums);
                        if (seatName.equals(name)) {
                            seatIndex = i;
                        }
                    }
                    int seatNo = mCarSeatNums[seatIndex];
                    mCarInfoEntity.setCarSeat(seatNo);
                    setSeat();
                    break;
                case 2126: //排放标准
                    String emissionName = IntentExtra.getContent(data);
                    int emissionIndex = 0;
                    // Same label-to-code scan, over the emission arrays.
                    for (int i = 0; i < mCarEmissionNums.length; i++) {
                        int nums = mCarEmissionNums[i];
                        String name = mCarEmissionMap.get(nums);
                        if (emissionName.equals(name)) {
                            emissionIndex = i;
                        }
                    }
                    int emissionNo = mCarEmissionNums[emissionIndex];
                    mCarInfoEntity.setCarEmission(emissionNo);
                    setCarEmission();
                    break;
                case 2127://保险公司
                    String carSafeCompanyContent = IntentExtra.getContent(data);
                    mCarSafeCompany.setHintText(carSafeCompanyContent);
                    mCarInfoEntity.setSafeCompany(carSafeCompanyContent);
                    break;
                case 2086://表示里程
                    String mileStr = IntentExtra.getContent(data);
                    // The label is taken back from the entity's display form of the mileage, not
                    // from the raw text entered. Text that is no number leaves both as they were.
                    try {
                        Integer mileNum = Integer.valueOf(mileStr);
                        mCarInfoEntity.setTotalMile(mileNum);
                        mCarMile.setHintText(mCarInfoEntity.getDisTotalMile());
                    } catch (NumberFormatException e) {
                        ToastUtils.show(mActivity, "输入不正确");
                    }
                    break;
                case 2087://添加备注
                    String carRemarkContent = IntentExtra.getContent(data);
                    mCarRemark.setHintText(carRemarkContent);
                    mCarInfoEntity.setRemark(carRemarkContent);
                    break;
                case 1011:
                    // An empty plate from the editor is handled by setPlate as a new car without a
                    // plate.
                    setPlate(IntentExtra.getCarPlate(data));
                    break;

                case 4900:
                    // 4900 is the request code bindDevice uses for the binding guide. An OK result
                    // from the guide closes this screen, so going back does not return to the
                    // filled form.
                    finish();
                    break;
            }
        }
    }

    /**
     * 设置车牌
     */
    private void setPlate(String plate) {
        // An empty plate means "new car, not yet plated": the licence is cleared and the entity is
        // marked as a temporary plate, which lets checkForm pass without a plate.
        if (MyTextUtils.isEmpty(plate)) {
            //无牌的车
            mCarLicense.setHintText("新车未上牌");
            // Storing null makes checkForm see an empty plate. The check passes only because
            // TEMP_CAR is set on the next line.
            mCarInfoEntity.setLisence(null);
            mCarInfoEntity.setIsTmpPlate(CarInfoEntity.TEMP_CAR);
        } else {
            mCarLicense.setHintText(plate);
            mCarInfoEntity.setLisence(plate);
            mCarInfoEntity.setIsTmpPlate(CarInfoEntity.NOT_TEMP_CAR);
        }
    }

    /**
     * Turns the stored code back into its label. A code with no label, or an empty label, shows
     * the mycar_info_vehicle_oil_default string instead.
     */
    private void setLicenseColor() {
        int colorNo = mCarInfoEntity.getLicenseColor();
        String colorName = mLicenseColorMap.get(colorNo);
        if (MyTextUtils.isNotEmpty(colorName)) {
            mCarLicenseColor.setHintText(colorName);
        } else {
            mCarLicenseColor.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    /**
     * Same lookup-or-default pattern as setLicenseColor, for the output row.
     */
    private void setOutput() {
        int outputNo = mCarInfoEntity.getCarOutput();
        String outputName = mOutputMap.get(outputNo);
        if (MyTextUtils.isNotEmpty(outputName)) {
            mCarOutPut.setHintText(outputName);
        } else {
            mCarOutPut.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    private void setCarNature() {
        int carNatureNo = mCarInfoEntity.getCarNature();
        String carNatureName = mCarNatureMap.get(carNatureNo);
        if (MyTextUtils.isNotEmpty(carNatureName)) {
            mCarNature.setHintText(carNatureName);
        } else {
            mCarNature.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    /**
     * Same lookup-or-default pattern, for the energy row.
     */
    private void setEnergy() {
        int carEnergyNo = mCarInfoEntity.getEnergy();
        String carEnergyName = mCarEnergyMap.get(carEnergyNo);
        if (MyTextUtils.isNotEmpty(carEnergyName)) {
            mCarEnergy.setHintText(carEnergyName);
        } else {
            mCarEnergy.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    private void setCarBody() {
        int carBodyNo = mCarInfoEntity.getCarBody();
        String carBodyName = mCarBodyMap.get(carBodyNo);
        if (MyTextUtils.isNotEmpty(carBodyName)) {
            mCarBody.setHintText(carBodyName);
        } else {
            mCarBody.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    /**
     * Same lookup-or-default pattern, for the seat row.
     */
    private void setSeat() {
        int carSeatNo = mCarInfoEntity.getCarSeat();
        String carSeatName = mCarSeatMap.get(carSeatNo);
        if (MyTextUtils.isNotEmpty(carSeatName)) {
            mCarSeat.setHintText(carSeatName);
        } else {
            mCarSeat.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    private void setCarEmission() {
        int carEmissionNo = mCarInfoEntity.getCarEmission();
        String carEmissionName = mCarEmissionMap.get(carEmissionNo);
        if (MyTextUtils.isNotEmpty(carEmissionName)) {
            mCarEmission.setHintText(carEmissionName);
        } else {
            mCarEmission.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
        }
    }

    /**
     * There are three outcomes. A code with a label shows that label. With no label and noGasNo()
     * true, the row shows the default string. With no label otherwise, gas number 93 is stored and
     * its label is shown. Example: a brand result whose gas number is missing from mGasnoMap, with
     * noGasNo() false, leaves the entity holding 93.
     */
    private void setGasName() {
        int gasNo = mCarInfoEntity.getGasNo();
        String gasName = mGasnoMap.get(gasNo);
        if (MyTextUtils.isNotEmpty(gasName)) {
            mCarFull.setHintText(gasName);
        } else {
            if (mCarInfoEntity.noGasNo()) {
                mCarFull.setHintText(getResources().getString(R.string.mycar_info_vehicle_oil_default));
            } else {
                mCarInfoEntity.setGasNo(93);
                mCarFull.setHintText(mGasnoMap.get(mCarInfoEntity.getGasNo()));
            }
        }
    }

    /**
     * 进入引导页面
     */
    @OnClick(R.id.bind_device_btn)
    void bindDevice() {
        // Nothing is sent unless checkForm passes, and checkForm has already shown its own message
        // when it fails.
        if (checkForm()) {
            // The blocking dialog stays up until one of the three callbacks dismisses it, so each
            // callback path calls dismiss.
            mBlockDialog.show();
            CarWebService.getInstance().addCar(true, mCarInfoEntity, new MyAppServerCallBack<AddCarTask.ResJO>() {
                @Override
                public void onSucceed(AddCarTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "添加成功");
                    // A null response still shows the success toast, but no car id is stored and
                    // the guide is not opened.
                    if (resJO != null) {
                        mCarInfoEntity.setCarId(resJO.carId);
                        // The entity now carries the server's car id. Request 4900 ties the
                        // guide's result to the finish() case in onActivityResult.
                        ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, AFTER_LOGIN_OF_VIEW, 4900, mCarInfoEntity);
                    }
                }

                @Override
                public void onError(int errorStatus, String errorMsg) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, errorMsg);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first gap, showing that field's
     * own message. The order is plate (unless TEMP_CAR), licence colour, model id, gas number,
     * mileage, then VIN. Optional rows are not checked.
     */
    private boolean checkForm() {
        String plateNo = mCarInfoEntity.getLisence();
        if (mCarInfoEntity.getIsTmpPlate() != CarInfoEntity.TEMP_CAR) {
            if (MyTextUtils.isEmpty(plateNo)) {
                ToastUtils.show(mActivity, "车牌号码不能为空");
                return false;
            }
        }
        if (mCarInfoEntity.getLicenseColor() == CarInfoEntity.DEFAULT_VALUE) {
            ToastUtils.show(mActivity, "车牌颜色不能为空");
            return false;
        }
        // A model id of 0 counts as not chosen. Only the brand result, request 1004, sets it.
        if (mCarInfoEntity.getModelId() == 0) {
            ToastUtils.show(mActivity, "请输入品牌型号");
            return false;
        }
        if (mCarInfoEntity.getGasNo() == CarInfoEntity.DEFAULT_VALUE) {
            ToastUtils.show(mActivity, "燃油编号不能为空");
            return false;
        }
        if (mCarInfoEntity.getTotalMile() == CarInfoEntity.DEFAULT_VALUE) {
            ToastUtils.show(mActivity, "车辆仪表里程不能为空");
            return false;
        }
        // VIN is read from mRealCarEntity, where the 2081 result stores it.
        if (MyTextUtils.isEmpty(mRealCarEntity.getVin())) {
            ToastUtils.show(mActivity, "VIN码不能为空");
            return false;
        }
        return true;
    }
}
