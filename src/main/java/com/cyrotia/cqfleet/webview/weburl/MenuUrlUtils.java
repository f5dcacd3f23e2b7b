/*
 * Guards BaseWebUrl creation, so callers get either null or an object whose address is not empty.
 */
package com.cyrotia.cqfleet.webview.weburl;

import com.cyrotia.cqfleet.util.MyTextUtils;

public class MenuUrlUtils {

    /**
     * 菜单页面地址, url 为空时返回 null
     */
    public static BaseWebUrl getMenuUrl(String url) {
        if (url == null || MyTextUtils.isEmpty(url)) {
            return null;
        }
        return new BaseWebUrl(url);
    }
}
