/*
 * Result code, SUCCESS or FAIL, with an optional string data payload.
 */
package com.cyrotia.cqfleet.webview.data;

public class ResultEntity {

    public final static int SUCCESS = 1;
    public final static int FAIL = 2;
    public int result;
    public String data;

    public ResultEntity(int result, String data) {
        this.result = result;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public ResultEntity(int result) {
        this.result = result;
    }
}
