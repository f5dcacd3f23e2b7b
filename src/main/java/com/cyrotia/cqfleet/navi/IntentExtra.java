/*
 * Static helpers that pair each Intent extra with a fixed key, so the code that builds an Intent
 * and the code that reads it agree on key and type without repeating string literals. Each setter
 * calls putExtra under a constant declared at the bottom of the class, and the matching getter
 * reads the same key with the typed getter. Where a value can be absent, the getter returns a
 * chosen default. Object extras are stored as Serializable and cast back on read, so a value
 * stored under a key must be the type its getter casts to. The class holds no state beyond its key
 * constants.
 */
package com.cyrotia.cqfleet.navi;

import android.content.Intent;

import com.cyrotia.cqfleet.webserver.result.car.CarBindUser;
import com.cyrotia.cqfleet.webserver.result.car.CarDictEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.result.car.DptEntity;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.webview.data.BackWebId;
import com.cyrotia.cqfleet.webview.data.OpenHttpUrlData;

import java.io.Serializable;

public class IntentExtra {
    public static void setPictureShowUrls(Intent intent, String pictureShowUrls) {
        intent.putExtra(PICTURE_SHOW_URLS, pictureShowUrls);
    }

    /**
     * Returns the single string exactly as stored, or null when the extra was never put; nothing
     * here splits it into separate URLs.
     */
    public static String getPictureShowUrls(Intent intent) {
        return intent.getStringExtra(PICTURE_SHOW_URLS);
    }

    public static void setWebViewUrl(Intent intent, String webViewUrl) {
        intent.putExtra(WEB_VIEW_URL, webViewUrl);
    }

    public static String getWebViewUrl(Intent intent) {
        return intent.getStringExtra(WEB_VIEW_URL);
    }

    /**
     * The controller passes through the Serializable putExtra overload. getHeaderController casts
     * it back and returns null when the extra is absent.
     */
    public static void setHeaderController(Intent intent,
                                           CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        intent.putExtra(HEADER_CONTROLLER, headerController);
    }

    public static CommonWebViewActivity.CommonWebviewHeaderController getHeaderController(Intent intent) {
        return (CommonWebViewActivity.CommonWebviewHeaderController) intent.getSerializableExtra(HEADER_CONTROLLER);
    }

    public static void setContent(Intent intent, String content) {
        intent.putExtra(CONTENT, content);
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(CONTENT);
    }

    public static void setCarId(Intent intent, String carId) {
        intent.putExtra(CAR_ID, carId);
    }

    public static String getCarId(Intent intent) {
        return intent.getStringExtra(CAR_ID);
    }

    public static void setOrgId(Intent intent, String orgId) {
        intent.putExtra(ORG_ID, orgId);
    }

    public static String getOrgId(Intent intent) {
        return intent.getStringExtra(ORG_ID);
    }

    public static void setOrgName(Intent intent, String orgName) {
        intent.putExtra(ORG_NAME, orgName);
    }

    public static String getOrgName(Intent intent) {
        return intent.getStringExtra(ORG_NAME);
    }

    /**
     * Reads DEVICE_ID, the key that setDid writes, and returns null when nothing was stored.
     */
    public static String getDid(Intent intent) {
        return intent.getStringExtra(DEVICE_ID);
    }

    public static void setDid(Intent intent, String did) {
        intent.putExtra(DEVICE_ID, did);
    }

    public static void setTraceStartTime(Intent intent, long startTime) {
        intent.putExtra(TRACE_START_TIME, startTime);
    }

    /**
     * Returns 0 when the extra is absent, so an unset start time cannot be told apart from a
     * stored 0; getTraceEndTime behaves the same way.
     */
    public static long getTraceStartTime(Intent intent) {
        return intent.getLongExtra(TRACE_START_TIME, 0);
    }

    public static void setTraceEndTime(Intent intent, long endTime) {
        intent.putExtra(TRACE_END_TIME, endTime);
    }

    public static long getTraceEndTime(Intent intent) {
        return intent.getLongExtra(TRACE_END_TIME, 0);
    }

    public static void setCarPlate(Intent intent, String carPlate) {
        intent.putExtra(CAR_PLATE, carPlate);
    }

    public static String getCarPlate(Intent intent) {
        return intent.getStringExtra(CAR_PLATE);
    }

    /**
     * Defaults to true, so a caller that never calls setIsNeedSync still gets syncing; only an
     * explicit false turns it off.
     */
    public static boolean getIsNeedSync(Intent intent) {
        return intent.getBooleanExtra(IS_NEED_SYNC, true);
    }

    public static void setIsNeedSync(Intent intent, boolean isNeedSync) {
        intent.putExtra(IS_NEED_SYNC, isNeedSync);
    }

    /**
     * The car brand is stored under BRAND_ID ("brandId"), a different key from BRAND_NAME, so
     * getCarBrand and getBrandName return independent values.
     */
    public static void setCarBrand(Intent intent, String carBrand) {
        intent.putExtra(BRAND_ID, carBrand);
    }

    public static String getCarBrand(Intent intent) {
        return intent.getStringExtra(BRAND_ID);
    }

    public static void setImagePath(Intent intent, String imagePath) {
        intent.putExtra(IMAGE_PATH, imagePath);
    }

    public static String getImagePath(Intent intent) {
        return intent.getStringExtra(IMAGE_PATH);
    }

    public static void setModelId(Intent intent, int modelId) {
        intent.putExtra(MODEL_ID, modelId);
    }

    /**
     * Returns 0 when the extra is missing, so a stored model id of 0 looks the same as no model
     * id; getGasNum, getRequestCode and getViewStatus share this default.
     */
    public static int getModelId(Intent intent) {
        return intent.getIntExtra(MODEL_ID, 0);
    }

    public static void setBrandName(Intent intent, String brandName) {
        intent.putExtra(BRAND_NAME, brandName);
    }

    public static String getBrandName(Intent intent) {
        return intent.getStringExtra(BRAND_NAME);
    }

    public static void setOneBrandName(Intent intent, String oneBrandName) {
        intent.putExtra(ONE_BRAND_NAME, oneBrandName);
    }

    public static String getOneBrandName(Intent intent) {
        return intent.getStringExtra(ONE_BRAND_NAME);
    }

    public static void setModelName(Intent intent, String modelName) {
        intent.putExtra(MODEL_NAME, modelName);
    }

    public static String getModelName(Intent intent) {
        return intent.getStringExtra(MODEL_NAME);
    }

    public static void setGasNum(Intent intent, int gasNum) {
        intent.putExtra(GAS_NUM, gasNum);
    }

    public static int getGasNum(Intent intent) {
        return intent.getIntExtra(GAS_NUM, 0);
    }

    public static void setSetDatas(Intent intent, String[] datas) {
        intent.putExtra(SET_STRINGS, datas);
    }

    /**
     * Returns null when no array was set, so callers must check the result before reading its
     * length or indexing it.
     */
    public static String[] getSetDatas(Intent intent) {
        return intent.getStringArrayExtra(SET_STRINGS);
    }

    public static void setRequestCode(Intent intent, int requestCode) {
        intent.putExtra(REQUEST_CODE, requestCode);
    }

    public static int getRequestCode(Intent intent) {
        return intent.getIntExtra(REQUEST_CODE, 0);
    }


    public static void setCarInfoEntity(Intent intent, CarInfoEntity entity) {
        intent.putExtra(CAR_INFO_ENTITY, entity);
    }

    /**
     * Casting null would also give null, so the early return does not change the result. A
     * non-null value of another type under this key throws ClassCastException.
     */
    public static CarInfoEntity getCarInfoEntity(Intent intent) {
        Serializable carInfoEntity = intent.getSerializableExtra(CAR_INFO_ENTITY);
        if (carInfoEntity == null) {
            return null;
        }
        return (CarInfoEntity) carInfoEntity;
    }

    public static void setCarDictEntity(Intent intent, CarDictEntity entity) {
        intent.putExtra(CAR_DICT_ENTITY, entity);
    }

    public static CarDictEntity getCarDictEntity(Intent intent) {
        Serializable carDictEntity = intent.getSerializableExtra(CAR_DICT_ENTITY);
        if (carDictEntity == null) {
            return null;
        }
        return (CarDictEntity) carDictEntity;
    }


    /**
     * Follows the same null-then-cast pattern as getCarInfoEntity, using the CAR_BIND_USER_ENTITY
     * key.
     */
    public static CarBindUser getCarBindUserEntity(Intent intent) {
        Serializable carBindUserEntity = intent.getSerializableExtra(CAR_BIND_USER_ENTITY);
        if (carBindUserEntity == null)
            return null;
        return (CarBindUser) carBindUserEntity;
    }

    public static void setCarBindUserEntity(Intent intent, CarBindUser carBindUser) {
        intent.putExtra(CAR_BIND_USER_ENTITY, carBindUser);
    }

    public static DptEntity getCarDptEntity(Intent intent) {
        Serializable entity = intent.getSerializableExtra(CAR_DPT_ENTITY);
        if (entity == null) {
            return null;
        }
        return (DptEntity) entity;
    }

    public static void setCarDptEntity(Intent intent, DptEntity dptEntity) {
        intent.putExtra(CAR_DPT_ENTITY, dptEntity);
    }


    public static void setCarType(Intent intent, int carType) {
        intent.putExtra(CAR_TYPE, carType);
    }

    /**
     * Defaults to -1 rather than the 0 used by the other int getters, so a caller can tell an
     * unset car type from a stored type 0.
     */
    public static int getCarType(Intent intent) {
        return intent.getIntExtra(CAR_TYPE, -1);
    }


    public static void setViewStatus(Intent intent, int status) {
        intent.putExtra(VIEW_STATUS, status);
    }

    public static int getViewStatus(Intent intent) {
        return intent.getIntExtra(VIEW_STATUS, 0);
    }

    /**
     * Public, so other classes can put or read this flag by key directly; getIsShowQuoteBtn falls
     * back to false.
     */
    public static final String IS_SHOW_QUOTE_BTN = "is_show_quote_btn";

    public static boolean getIsShowQuoteBtn(Intent intent) {
        return intent.getBooleanExtra(IS_SHOW_QUOTE_BTN, false);
    }

    public static void setIsShowQuoteBtn(Intent intent, boolean isShowQuoteBtn) {
        intent.putExtra(IS_SHOW_QUOTE_BTN, isShowQuoteBtn);
    }

    /**
     * ORG_ID and ORG_NAME are public, so code outside this class can use these key strings without
     * going through setOrgId or getOrgId.
     */
    public static final String ORG_ID = "orgId";
    public static final String ORG_NAME = "orgName";

    public static void setMobile(Intent intent, String mobile) {
        intent.putExtra(LOGIN_MOBILE, mobile);
    }

    public static String getMobile(Intent intent) {
        return intent.getStringExtra(LOGIN_MOBILE);
    }

    public static void setSmsMobile(Intent intent, String smsMobile) {
        intent.putExtra(SMS_MOBILE, smsMobile);
    }

    public static String getSmsMobile(Intent intent) {
        return intent.getStringExtra(SMS_MOBILE);
    }

    public static void setPsw(Intent intent, String psw) {
        intent.putExtra(LOGIN_PSW, psw);
    }

    public static String getPsw(Intent intent) {
        return intent.getStringExtra(LOGIN_PSW);
    }

    public static void setVerifyCode(Intent intent, String verifyCode) {
        intent.putExtra(LOGIN_SET_PASSWORD_CODE, verifyCode);
    }

    /**
     * Reads LOGIN_SET_PASSWORD_CODE, the key that setVerifyCode writes, and returns null when it
     * is unset.
     */
    public static String getVerifyCode(Intent intent) {
        return intent.getStringExtra(LOGIN_SET_PASSWORD_CODE);
    }

    public static void setWebViewData(Intent intent, OpenHttpUrlData data) {
        intent.putExtra(WEB_VIEW_DATA, data);
    }

    /**
     * Reads the raw Bundle entry instead of a typed getter. getExtras() is null when the intent
     * carries no extras at all, and the ternary handles that case. A missing value returns a fresh
     * OpenHttpUrlData, never null, so callers need no null check but cannot tell an absent value
     * from a default one.
     */
    public static OpenHttpUrlData getWebViewData(Intent intent) {
        Object data = intent.getExtras() == null ? null : intent.getExtras().get(WEB_VIEW_DATA);
        if (data == null) {
            return new OpenHttpUrlData();
        }
        return (OpenHttpUrlData) data;
    }

    static private String BACK_WEB_ID = "back_web_id";

    public static void setBackWebId(Intent intent, BackWebId backWebId) {
        intent.putExtra(BACK_WEB_ID, backWebId);
    }

    /**
     * As in getWebViewData, a missing extra returns a new BackWebId rather than null. A value of
     * another type under this key throws ClassCastException.
     */
    public static BackWebId getBackWebId(Intent intent) {
        Serializable backWebId = intent.getSerializableExtra(BACK_WEB_ID);
        if (backWebId == null) {
            return new BackWebId();
        }
        return (BackWebId) backWebId;
    }

    private static final String IS_FORGET = "is_forget";

    public static void setIsForgetActivity(Intent intent, boolean isForgetActivity) {
        intent.putExtra(IS_FORGET, isForgetActivity);
    }

    /**
     * Returns false when the flag was never set.
     */
    public static boolean isForgetActivity(Intent intent) {
        return intent.getBooleanExtra(IS_FORGET, false);
    }

    /**
     * URL_OBJ has no setter or getter in this class; it exists here only as a public key string.
     */
    public static final String URL_OBJ = "url_obj";
    private static final String PICTURE_SHOW_URLS = "imageUrls";
    private static final String WEB_VIEW_URL = "webViewUrl";
    private static final String HEADER_CONTROLLER = "header_controller";
    private static final String CONTENT = "content";
    /**
     * Public, so other classes may put or read "carId" by key directly. Anything stored under it
     * must stay a String for getCarId to read it.
     */
    public static final String CAR_ID = "carId";
    private static final String DEVICE_ID = "device_id";
    private static final String TRACE_START_TIME = "startTime";
    private static final String TRACE_END_TIME = "endTime";
    private static final String CAR_PLATE = "carPlate";
    private static final String IS_NEED_SYNC = "is_need_sync";
    private static final String IMAGE_PATH = "imagePath";
    private static final String MODEL_ID = "modelId";
    private static final String BRAND_NAME = "brandName";
    private static final String ONE_BRAND_NAME = "oneBrandName";
    private static final String MODEL_NAME = "modelName";
    private static final String GAS_NUM = "gas_num";
    private static final String SET_STRINGS = "set_strings";
    private static final String REQUEST_CODE = "requestCode";
    private static final String CAR_INFO_ENTITY = "car_info_entity";
    private static final String CAR_DICT_ENTITY = "car_dict_entity";
    private static final String CAR_BIND_USER_ENTITY = "car_bind_user_entity";
    private static final String CAR_DPT_ENTITY = "car_dpt_entity";
    private static final String BRAND_ID = "brandId";
    private static final String CAR_TYPE = "car_type";
    private static final String VIEW_STATUS = "view_status";
    private static String LOGIN_MOBILE = "login_mobile";
    private static String SMS_MOBILE = "sms_mobile";
    private static String LOGIN_PSW = "login_psw";
    private static String LOGIN_SET_PASSWORD_CODE = "login_set_password_code";
    private static final String WEB_VIEW_DATA = "webViewData";
}
