/*
 * Holds an array of page ids, exposed through a plain getter and setter.
 */
package com.cyrotia.cqfleet.webview.data;

public class RefreshWebId {
    private int[] webIds;

    public int[] getWebIds() {
        return webIds;
    }

    public void setWebIds(int[] webIds) {
        this.webIds = webIds;
    }
}
