/*
 * Reloads the start page each time the activity restarts after being stopped.
 */
package com.cyrotia.cqfleet.webview;

public class ScoreTaskWebViewActivity extends CommonWebViewActivity {

    @Override
    protected void onRestart() {
        super.onRestart();
        mWebViewController.loadStartPage();
    }
}
