/*
 * Map point with latitude, longitude and a label text.
 */
package com.cyrotia.cqfleet.webview.data;

public class NavData {
    public double lat;
    public double lng;
    public String text;
}
