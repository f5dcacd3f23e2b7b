/*
 * Applies the configured gateway addresses, the first to the backend server manager and the second
 * to the H5 host, then builds the URL classes' static fields.
 */
package com.cyrotia.cqfleet.webserver.url;

import com.cc680.http.BackendServerManager;
import com.cyrotia.cqfleet.config.EnvConfig;
import com.cyrotia.cqfleet.util.MyTextUtils;

import java.util.List;

/**
 * Description: 环境里配置的地址管理器
 */

public class EnvUrlManager {
    public static void init() {
        List<String> gateList = EnvConfig.getGate();
        if (MyTextUtils.isNotEmpty(gateList.get(0))) {
            BackendServerManager.init(gateList.get(0), true);
        }
        if (gateList.size() > 1 && MyTextUtils.isNotEmpty(gateList.get(1))) {
            BaseUrl.h5Host = gateList.get(1);
        }

        // Runs last so WebViewUrl sees the H5 host assigned above.
        initUrl();
    }

    private static void initUrl() {
        UserWebUrl.initUrl();
        CarWebUrl.initUrl();

        WebViewUrl.initUrl();
        FileUrl.initUrl();

    }
}
