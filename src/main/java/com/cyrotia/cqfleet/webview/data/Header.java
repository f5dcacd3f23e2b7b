/*
 * Header elements, each given one distinct bit so several combine into one int mask; for example,
 * TITLE | BACK gives 0x03.
 */
package com.cyrotia.cqfleet.webview.data;

public enum Header {

    TITLE(0x01),
    BACK(0x02),
    CLOSE(0x04),
    LINE(0x08),
    LOGO(0x10),
    BOTTOM(0x20),
    STAR(0x40),
    GONE(0x80),
    ;
    public int value;

    Header(int value) {
        this.value = value;
    }
}
