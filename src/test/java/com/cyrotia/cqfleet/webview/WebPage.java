package com.cyrotia.cqfleet.webview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.webview.jsbridge.JSBridge;

/**
 * Plays a page in a screen's WebView (Robolectric runs no JavaScript): calls into the app through the
 * JSBridge interface as window.JSBridge.callAPI would, follows links through the WebViewClient, and
 * reads what the app sent back (the evaluated callback, the loaded URL).
 */
public class WebPage {

    public final WebView view;

    public WebPage(View screen) {
        view = (WebView) screen.findViewById(R.id.load_web_wv);
    }

    /** callAPI(api, params, "ok", "no") as the page calls it. */
    public WebPage call(String api, String params) {
        ((JSBridge) shadowOf(view).getJavascriptInterface("JSBridge")).callAPI(api, params, "ok", "no");
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The last script the app ran in the page (a callback with its reply). */
    public String reply() {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** A link the user follows; true when the app took it over. */
    public boolean click(String url) {
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    public String url() {
        return shadowOf(view).getLastLoadedUrl();
    }
}
