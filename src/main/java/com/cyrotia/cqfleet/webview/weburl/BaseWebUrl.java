/*
 * Immutable Serializable wrapper around a page address; requestUrl returns the address exactly as
 * given, including null.
 */
package com.cyrotia.cqfleet.webview.weburl;

import java.io.Serializable;

/**
 * 菜单对应的H5页面地址, 作为 "url_obj" 参数传给 CommonWebFragment
 */
public class BaseWebUrl implements Serializable {

    private final String url;

    public BaseWebUrl(String url) {
        this.url = url;
    }

    /**
     * 页面请求地址
     */
    public String requestUrl() {
        return url;
    }
}
