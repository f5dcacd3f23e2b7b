/*
 * Wraps a single url string.
 */
package com.cyrotia.cqfleet.webview.data;

public class UrlData {
    public String url;
}
