/*
 * Serializable page id and method name, so it fits in Intent extras.
 */
package com.cyrotia.cqfleet.webview.data;

import java.io.Serializable;

/**
 * 返回前一个页面时会触发前一个页面的 invoke 的方法
 */

public class BackWebId implements Serializable{
    public int webId;
    public String invoke;
}
