package com.cyrotia.cqfleet.webview.jsbridge;

import org.json.JSONObject;

/**
 * Receives the page's calls made through {@link JSBridge}.
 */
public interface JSBridgeListener {

    /**
     * @param apiName 接口名称
     * @param params  接口参数, never null
     * @param success 页面成功回调函数名
     * @param fail    页面失败回调函数名
     * @return a reply handed back to the page at once, or null for none
     */
    JSONObject onApiCall(String apiName, JSONObject params, String success, String fail);
}
