/*
 * Single-method callback that handles an app call given as a Uri.
 */
package com.cyrotia.cqfleet.webview.appcall;

import android.net.Uri;

public interface AppCallProcesser {
    void process(Uri uri);
}
