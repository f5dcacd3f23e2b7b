/*
 * Names of the JS-to-app actions, such as jumping, closing, opening links, choosing a car,
 * uploading or taking pictures, scanning, copying and refreshing pages, held as string constants.
 * Its one field, display, is inherited by HeaderUpdateData and through it by RightItem, so every
 * payload of those types carries the show-or-hide flag.
 */
package com.cyrotia.cqfleet.webview.data;

public class JSApiType {
    // 跳转
    public static final String GOZOOM_JUMP_TO = "gozoom_jump_to";

    // 前进后退
    public static final String GOZOOM_NAVBACK = "gozoom_navback";


    // 关闭
    public static final String GOZOOM_CLOSE = "gozoom_close";


    // 外部打开
    public static final String GOZOOM_OPEN_URL = "gozoom_open_url";

    // 内置跳转
    public static final String GOZOOM_OPEN_H5_URL = "gozoom_open_h5_url";

    // 选择车辆
    public static final String GOZOOM_SELECT_CAR = "gozoom_select_car";

    // 选择车辆类型
    public static final String GOZOOM_SELECT_CAR_TYPE = "gozoom_select_car_type";


    // 上传图片
    public static final String GOZOOM_UPLOAD_PIC = "gozoom_upload_pic";

    // 高德导航
    public static final String GOZOOM_GAODE_NAV = "gozoom_gaode_nav";

    // 拷贝
    public static final String GOZOOM_COPY = "gozoom_copy";


    // 扫码
    public static final String GOZOOM_SCAN_CODE = "gozoom_scan_code";


    // 加载 url
    public static final String GOZOOM_LOAD_URL = "gozoom_load_url";

    // 刷新特定页面
    public static final String GOZOOM_REFRESH_FOR = "gozoom_refresh_for";

    // 拍照
    public static final String GOZOOM_TAKE_PHOTO = "gozoom_take_photo";


    public int display; // 1 显示，0 隐藏
}
