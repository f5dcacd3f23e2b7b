/*
 * Wraps a single text string.
 */
package com.cyrotia.cqfleet.webview.data;

public class TextData {
    public String text;
}
