/*
 * Adds a thumbnail query flag to http and https image addresses, matching the scheme in any letter
 * case, and leaves every other address as it is.
 */
package com.cyrotia.cqfleet.util;

import android.net.Uri;

public class UrlUtils {

    /**
     * 服务器图片的缩略图地址: http(s) 地址加 thumb=1 (与 ftp 图片的缩略图参数相同), 其他地址原样返回
     */
    public static String getThumbnailUrl(String url) {
        if (url == null) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return url;
        }
        // Uses & when a query is already present: a path ending in ?x=1 gets &thumb=1, and a path
        // with no ? gets ?thumb=1.
        return url + (url.contains("?") ? "&" : "?") + "thumb=1";
    }
}
