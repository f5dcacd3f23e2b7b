/*
 * Lists the sources a scan request can come from, for use within this package.
 */
package com.cyrotia.cqfleet.com.google.zxing.client.android;

// 消息来源
enum IntentSource {
    NATIVE_APP_INTENT, // 一般界面跳转过来的扫码
    NONE,
}
