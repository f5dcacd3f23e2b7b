/*
 * Serializable pair of page id and address for opening a web page.
 */
package com.cyrotia.cqfleet.webview.data;

import java.io.Serializable;

public class OpenHttpUrlData implements Serializable {

    public int webId;
    public String url;
}
