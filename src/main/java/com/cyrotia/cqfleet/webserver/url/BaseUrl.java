/*
 * Holds the shared path prefix and H5 host that the URL classes prepend.
 */
package com.cyrotia.cqfleet.webserver.url;

public class BaseUrl {
    protected static String baseUrl = "zoom-fleet-auth";
    protected static String h5Host = "";


}
