/*
 * Carries the order string for an Alipay payment request.
 */
package com.cyrotia.cqfleet.webview.data;

public class AlipayData {
    public String orderStr;//订单串

}
