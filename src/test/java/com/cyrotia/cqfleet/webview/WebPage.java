/*
 * Wraps one CommonWebViewActivity built through Robolectric. The open methods start the web screen
 * as the app does, through ActivityNav; they take the intent recorded on the caller's shadow and
 * build the activity from it. The page is then driven through call and click, which each run the
 * main looper until idle, so the app's posted work is done before reply, url or text are read.
 * started and startedForResult take intents off the host shadow's queue, and result sends a
 * finished activity's result back to the host.
 */
package com.cyrotia.cqfleet.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.webview.data.OpenHttpUrlData;
import com.cyrotia.cqfleet.webview.jsbridge.JSBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays a page in a web screen (Robolectric runs no JavaScript): calls the app through the JSBridge
 * interface as window.JSBridge.callAPI does, follows links through the WebViewClient, reads what the app
 * sent back (the callback it ran, the URL it loaded).
 */
public class WebPage {

    public static final String URL = "http://dev.cloud.example:8060/h5/page.html";

    public final Activity host;
    public final View screen;
    public final WebView view;

    public WebPage(Activity host, View screen) {
        this.host = host;
        this.screen = screen;
        // Null when the screen has no view with this id.
        view = (WebView) screen.findViewById(R.id.load_web_wv);
    }

    public static WebPage of(Activity web) {
        return new WebPage(web, web.getWindow().getDecorView());
    }

    /** The web screen as a screen of the app opens it. */
    public static WebPage open(String url) {
        // A throwaway activity, already set up, acts as the caller, so startCommonWebView records
        // its intent on that activity's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebView(from, url);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The web screen as a gozoom://h5 link opens it, with its web id. */
    public static WebPage open(int webId, String url) {
        OpenHttpUrlData data = new OpenHttpUrlData();
        data.webId = webId;
        data.url = url;
        // Started from the application context, so the intent is recorded on the application's
        // shadow instead.
        ActivityNav.common().startCommonWebView(RuntimeEnvironment.getApplication(), data);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static WebPage start(Intent intent) {
        return of(Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get());
    }

    /** JSON written with ' for " (test text only). */
    public static String q(String json) {
        // Every ' becomes ", including one inside a value: q("{'a':'b'}") gives {"a":"b"}.
        return json.replace('\'', '"');
    }

    /** callAPI(api, params, "ok", "no") as the page calls it (params in q form). */
    public WebPage call(String api, String params) {
        ((JSBridge) shadowOf(view).getJavascriptInterface("JSBridge")).callAPI(api, q(params), "ok", "no");
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The last script the app ran in the page (a callback with its reply). */
    public String reply() {
        // Only the latest script is kept, and it is null until the app has run one.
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

    public String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public Intent started() {
        // Each call takes the next intent off the queue, so a second call gives a later start, or
        // null.
        return shadowOf(host).getNextStartedActivity();
    }

    public ShadowActivity.IntentForResult startedForResult() {
        return shadowOf(host).getNextStartedActivityForResult();
    }

    public void result(ShadowActivity.IntentForResult request, Activity answering) {
        // The request's intent goes back with the answering activity's result code and data, as
        // onActivityResult would receive them.
        shadowOf(host).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }
}
