/*
 * Hosts an H5 page in a WebView and links it to native screens and services. Page API calls arrive
 * through JSBridge at processApiCall, which stores the callback names and posts a Message to
 * mHandler; the handler opens pickers, the camera, the scanner or car screens, or forwards header
 * changes to WebViewCallback, and onActivityResult later replies to the page through
 * setAPICallback with the stored names. The WebViewClient intercepts special URLs (appcall, tel,
 * other schemes, Office and PDF files) and serves ftp resources from a single worker thread. After
 * each load, page flags reach the "android" interface and steer goBack and the close button.
 * Callers construct the controller, call loadStartPage, and forward back presses and activity
 * results.
 */
package com.cyrotia.cqfleet.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.AddCarActivity;
import com.cyrotia.cqfleet.manager.EventBusManager;
import com.cyrotia.cqfleet.map.ZoomMapNavigation;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.SinglePickActivity;
import com.cyrotia.cqfleet.picker.model.PictureModel;
import com.cyrotia.cqfleet.picker.utils.ActivityIntentHelper;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.provider.TempFileProvider;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.util.MyJsonUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.util.ftp.FTPConnect;
import com.cyrotia.cqfleet.util.ftp.FTPParam;
import com.cyrotia.cqfleet.util.ftp.QueueInputStream;
import com.cyrotia.cqfleet.webserver.CommonDataWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.GpsLatLng;
import com.cyrotia.cqfleet.webserver.task.UploadFileTask;
import com.cyrotia.cqfleet.webview.appcall.AppCallProcesser;
import com.cyrotia.cqfleet.webview.data.BackWebId;
import com.cyrotia.cqfleet.webview.data.GoZoomDataUtils;
import com.cyrotia.cqfleet.webview.data.HeaderUpdateData;
import com.cyrotia.cqfleet.webview.data.NavData;
import com.cyrotia.cqfleet.webview.data.OpenHttpUrlData;
import com.cyrotia.cqfleet.webview.data.OrgData;
import com.cyrotia.cqfleet.webview.data.PicComData;
import com.cyrotia.cqfleet.webview.data.RefreshWebId;
import com.cyrotia.cqfleet.webview.data.ResultEntity;
import com.cyrotia.cqfleet.webview.data.RightItem;
import com.cyrotia.cqfleet.webview.data.TextData;
import com.cyrotia.cqfleet.webview.data.UploadPicData;
import com.cyrotia.cqfleet.webview.data.UrlData;
import com.cyrotia.cqfleet.webview.jsbridge.JSBridge;
import com.cyrotia.cqfleet.webview.jsbridge.JSBridgeListener;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;
import com.cyrotia.cqfleet.widget.ui.ActionDialogAdapter;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController {

    /**
     * Values for Message.what in mHandler; the handler also switches on bare numbers (1001, 1004,
     * 2031, 9001) that share their values with request codes handled in onActivityResult.
     */
    private static final int MESSAGE_APP_CLOSE = 201;
    private static final int MESSAGE_APP_SETTITLE = 202;
    private static final int MESSAGE_APP_SAVEFILE = 203;
    private static final int MESSAGE_APP_BACK = 204;
    private static final int MESSAGE_APP_HEADER_UPDATE = 205;
    private static final int MESSAGE_OPEN_H5_URL = 215;
    private static final int MESSAGE_JUMP_TO = 216;
    private static final int MESSAGE_TAKE_PHOTO = 221;
    private static final int MESSAGE_RELOAD_URL = 222;
    private static final int MESSAGE_OPEN_OUTSIDE_URL = 224;
    private static final int MESSAGE_COPY = 225;
    private static final int MESSAGE_CHOOSE_CAR = 226;
    private static final int MESSAGE_FTP_SAVEFILE = 101;
    private static final int MESSAGE_FTP_LISTFILES = 102;
    /**
     * checkOffice appends the Uri.encode'd document URL to this prefix, so the WebView loads an
     * online preview page instead of the raw Office file.
     */
    private final String MicrosoftOnlinePreviewUrl = "https://view.officeapps.live.com/op/view.aspx?src=";
    /**
     * Set in onPageStarted to the URL that is starting to load, so it follows redirects as well as
     * explicit loads.
     */
    public String mUrl;
    /**
     * Request codes for the camera, album picker and crop screen; onActivityResult matches them to
     * send the image either straight to uploadImage or first through cropImage.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    public static final int REQUEST_CROP_IMAGE = 20123;

    private WebView mWebView;
    private ViewGroup mMainLayout;
    private String mStartUrl;
    private String mAddCarBackUrl;
    private JSBridge jsBridge;
    private View mDataLayout;
    /**
     * Only goZoomIsClose writes this, setting it to false when the page reports a value other than
     * 1.
     */
    private boolean isClose = true;
    /**
     * Reset to true at every page start; when the page reports goZoomNavBack(1) it becomes false
     * and goBack runs the page's gozoom_nav_js() instead of history navigation.
     */
    private boolean isGoBack = true;
    /**
     * True while a load started by the controller or the WebView is expected to succeed;
     * onReceivedError sets it false, and onPageFinished uses it to choose between the success
     * state and clearing history.
     */
    private boolean mIsCurrentPageloading = true;
    /**
     * Set by the page through refresh(1) and cleared only after a matching 2117 result has run the
     * page's invoke script; hosts read it through isRefresh().
     */
    private boolean isRefresh = false;
    /**
     * Holds the last URL that the page asked to load through gozoom_load_url.
     */
    private String mRefreshUrl = "";
    /**
     * Parameters of the image request now in progress: crop_image == 1 uploads a downscaled copy
     * without cropping, any other value crops first, and server_type is passed to uploadFile. The
     * page's UploadPicData replaces this default.
     */
    private PicComData mPicData = new PicComData();

    /**
     * Taken from the most recent processApiCall; every delayed reply (activity results, uploads,
     * close, back) uses them, so a newer bridge call made before a result comes back gets that
     * reply instead.
     */
    private JSONObject mApiParams;
    private String mSuccess, mFail;

    private Activity mActivity;
    private WebViewCallback mWebViewCallback;
    private WebViewOverrideUrlCallback mOverrideUrlCallback;
    /**
     * Keyed by the host part of appcall: URLs; initAppCallProcessers fills the defaults and
     * addAppCallProcessers can add or replace entries.
     */
    private final Map<String, AppCallProcesser> mAppCallProcessers = new HashMap<>();
    /**
     * One map reused for every load; updateAdditionalHttpHeaders overwrites each key right before
     * mWebView.loadUrl, so values are never older than that load.
     */
    private final Map<String, String> mAdditionalHttpHeaders = new HashMap<>();
    private ViewTipModule mViewTipModule;
    private BlockDialog mBlockDialog;

    private View mLoadingBg, mProgressBar;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private AnimationDrawable mAnimDrawable;
    private String mHistoryGoDelta;
    /**
     * Set before loading the start page or an Office preview; the next onPageFinished with no load
     * error clears WebView history once, so Back cannot return to pages before it.
     */
    private boolean isLoadStartUrl;
    private PDFView mPDFView;
    //webId 用于区分页面是否是同一个
    private int mWebId;

    public void setWebId(int webId) {
        mWebId = webId;
    }

    /**
     * h5刷新
     *
     * @return
     */
    public boolean isRefresh() {
        // True after the page has called refresh(1) and until a 2117 result for this page runs its
        // invoke script.
        return isRefresh;
    }

    public int getWebId() {
        return mWebId;
    }

    /**
     * Last URL loaded through gozoom_load_url, or "" if there was none.
     */
    public String getRefreshUrl() {
        return mRefreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        mRefreshUrl = refreshUrl;
    }

    /**
     * Builds the helpers in a fixed order: initViewTip and initJsBridge must run before
     * setupWebView, because the WebViewClient callbacks installed there use mViewTipModule and the
     * bridge.
     */
    public WebViewController(Activity activity, ViewGroup mainLayout, View dataLayout,
                             WebView webView, View loadingBg, View progressBar,
                             PDFView pdfView, String startUrl, WebViewCallback webViewCallback) {
        this.mActivity = activity;
        this.mMainLayout = mainLayout;
        this.mDataLayout = dataLayout;
        this.mWebView = webView;
        this.mLoadingBg = loadingBg;
        this.mProgressBar = progressBar;
        this.mPDFView = pdfView;
        this.mStartUrl = startUrl;
        this.mWebViewCallback = webViewCallback;
        // The cast requires the progress view's background to be an AnimationDrawable; any other
        // background throws ClassCastException here.
        mAnimDrawable = (AnimationDrawable) mProgressBar.getBackground();
        // Modal dialog shown by uploadImage and dismissed on every upload outcome.
        mBlockDialog = new BlockDialog(mActivity, "上传中");
        initViewTip();
        initJsBridge();
        initAppCallProcessers();
        setupWebView(mWebView);
        // Assigned after setupWebView; the ftp interception uses it only once a load has begun,
        // which happens after construction when the caller calls loadStartPage.
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 覆盖url加载的回调
     *
     * @param overrideUrlCallback
     */
    public void setOverrideUrlCallback(WebViewOverrideUrlCallback overrideUrlCallback) {
        this.mOverrideUrlCallback = overrideUrlCallback;
    }

    /**
     * The tip module's retry reloads the WebView's current URL with fresh cookies and headers,
     * unless it is an Office or PDF URL, in which case checkOffice restarts the document load
     * itself.
     */
    private void initViewTip() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mIsCurrentPageloading = true;
                if (!checkOffice(mWebView.getUrl())) {
                    loadUrl(mWebView.getUrl());
                }
            }
        });
        // Starts in the success state so the data layout shows until a load switches to loading.
        mViewTipModule.showSuccessState();
    }

    /**
     * Page calls with no API name are dropped; all others go to processApiCall, which always
     * returns null, so results reach the page later through its success or fail callback names.
     */
    private void initJsBridge() {
        jsBridge = new JSBridge(mWebView, new JSBridgeListener() {

            @Override
            public JSONObject onApiCall(String apiName, JSONObject jsonObject, String success, String fail) {
                if (apiName == null) {
                    return null;
                }
                return processApiCall(apiName, jsonObject, success, fail);
            }
        });
    }

    private void initAppCallProcessers() {
        mAppCallProcessers.put("photos", new AppCallProcesser() {
            @Override
            public void process(Uri uri) {
                if (uri != null) {
                    String urls = uri.getQueryParameter("urls");
                    ActivityNav.common().startShowPicture(mActivity, urls);
                }
            }
        });
        mAppCallProcessers.put("dismiss", new AppCallProcesser() {
            @Override
            public void process(Uri uri) {
                if (uri != null && mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        mAppCallProcessers.put("openurl", new AppCallProcesser() {
            @Override
            public void process(Uri uri) {
                if (uri != null) {
                    String url = uri.getQueryParameter("url");
                    ActivityNav.common().startCommonWebView(mActivity, url);
                }
            }
        });
    }

    /**
     * Applies settings, the JavaScript interface and both clients; all of them act on the WebView
     * passed in, which the constructor gives as mWebView.
     */
    private void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // A fixed 100% text zoom keeps page text size independent of the system font scale.
        webSettings.setTextZoom(100);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport plus overview mode lays the page out by its viewport meta tag and zooms
        // out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources, such as images, on Lollipop and newer.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        /*启用数据库*/
        webSettings.setDatabaseEnabled(true);
        // getDir creates or returns a private app directory; its path is used only as the
        // geolocation database path below.
        String dir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        //开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);

        // Every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes CustomJavaScriptInterface to page scripts as window.android;
        // getAppConnectionInfo calls its methods after each page finishes.
        webView.addJavascriptInterface(new CustomJavaScriptInterface(), "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mOverrideUrlCallback != null) {
                    mOverrideUrlCallback.onOverrideUrl(url);
                }
                boolean result = interceptUrlLoading(url);
                if (!result) {
                    //如果拦截了，就不用去刷新cookie了
                    KtrCookieUtils.refreshCookie(url);
                    if (mWebViewCallback != null) {
                        mWebViewCallback.onStatsPage(url);
                    }
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mHistoryGoDelta = null;
                isGoBack = true;
                WebViewController.this.onPageStarted(url);
                mViewTipModule.showSuccessState();
                //显示加载动画
                mProgressBar.setVisibility(View.VISIBLE);
                mLoadingBg.setVisibility(View.VISIBLE);
                if (!mAnimDrawable.isRunning()) {
                    mAnimDrawable.start();
                }
                if (!url.equals(mUrl)) {
                    mUrl = url;
                }
            }

            @Override
            public void onPageFinished(final android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                getAppConnectionInfo();
                mProgressBar.setVisibility(View.GONE);
                mLoadingBg.setVisibility(View.GONE);
                mAnimDrawable.stop();
                if (!mIsCurrentPageloading) {
                    mViewTipModule.showSuccessState();
                } else {
                    if (isLoadStartUrl) {
                        isLoadStartUrl = false;
                        view.clearHistory();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 拒绝无效证书
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mIsCurrentPageloading = false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                if ("ftp".equals(Uri.parse(url).getScheme().toLowerCase())) {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    final QueueInputStream queueInputStream = new QueueInputStream();
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Uri uri = Uri.parse(url);
                                FTPParam param = new FTPParam(uri.getHost(), uri.getPort() + "", uri.getUserInfo().split(":")[0], uri.getUserInfo().split(":")[1], "", "");
                                FTPConnect connect = new FTPConnect(param);
                                connect.connect();
                                connect.config();
                                connect.login();
                                if (connect.isConnected()) {
                                    try {
                                        // With thumb=1 the image is decoded, center-cropped to a
                                        // 100x100 thumbnail and re-encoded as JPEG at quality 100;
                                        // otherwise the raw bytes are sent.
                                        String thumb = Uri.parse(url).getQueryParameter("thumb");
                                        connect.retrieveFile(Uri.parse(url).getPath(), out);
                                        byte[] byteArray = out.toByteArray();
                                        if ("1".equals(thumb)) {
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                                                    byteArray.length);
                                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                            byteArray = baos.toByteArray();
                                        }
                                        queueInputStream.write(byteArray);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        queueInputStream.close();
                                    }
                                } else {
                                    queueInputStream.close();
                                }
                                // Runs after both the success and the inner-failure paths, because
                                // the inner catch handles retrieval errors without rethrowing.
                                connect.disconnect();
                            } catch (Exception e) {
                                //链接不带用户名密码等：结束读取，WebView不再等待
                                e.printStackTrace();
                                queueInputStream.close();
                            }
                        }
                    });
                    return new WebResourceResponse("image/*", "UTF-8", queueInputStream);
                }
                return null;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (MyTextUtils.isNotEmpty(title) && !view.getUrl().equals(title)
                        && !title.contains("/")) {
                    Log.e("liu", title);
                    onTitleUpdate(title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location access to every origin that asks, and the true retain flag keeps
                // the grant for later requests without a prompt.
                callback.invoke(origin, true, true);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                WebViewController.this.showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                WebViewController.this.hideCustomView();
            }

        });
    }

    private ExecutorService executorService;

    /**
     * The container is added to the decor view so it covers the whole window; the callback is kept
     * so hideCustomView can tell WebView the view has been removed.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (fullscreenContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        fullscreenContainer = new FrameLayout(mActivity);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        customViewCallback = callback;
        fullscreenContainer.addView(view);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.addView(fullscreenContainer);
    }

    /**
     * Detaches the container before notifying WebView, and clears both fields so a later
     * showCustomView can create a new one.
     */
    private void hideCustomView() {
        if (fullscreenContainer == null) return;
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer.removeAllViews();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    public void setStartUrl(String startUrl) {
        mStartUrl = startUrl;
    }

    /**
     * Returns true when the URL was taken over as a document and its load has already begun here.
     * Office types are matched by a suffix without a dot on the whole string, so a query after the
     * name, as in a.docx?v=1, does not match, while ".pdf" must include the dot.
     */
    private boolean checkOffice(String url) {
        boolean isOkFileType = false;
        if (url.endsWith("doc") || url.endsWith("docx") || url.endsWith("xls") || url.endsWith("xlsx") || url.endsWith("ppt") || url.endsWith("pptx")) {
            isOkFileType = true;
            url = MicrosoftOnlinePreviewUrl + Uri.encode(url);
            ViewUtils.gone(mPDFView);
            // The preview page counts as a start page, so history is cleared when it finishes.
            isLoadStartUrl = true;
            mIsCurrentPageloading = true;
            mViewTipModule.showLoadingState();
            // Acts on mStartUrl, not on the document URL loaded below.
            setUrlScheme();
            //外部预览站点：不带登录token和位置的cookie、请求头
            mWebView.loadUrl(url);
        } else if (url.endsWith(".pdf")) {
            isOkFileType = true;
            // A PDF without a PDF view returns false although it matched, so the caller lets the
            // WebView handle the URL itself.
            if (mPDFView == null) {
                return false;
            }
            ViewUtils.visible(mPDFView);
            mViewTipModule.showLoadingState();
            StringBuffer filePath = new StringBuffer();
            for (int i = url.length() - 1; i > 0; i--) {
                String s = String.valueOf(url.charAt(i));
                if ("/".equals(s)) {
                    break;
                }
                filePath.append(url.charAt(i));
            }
            if (MyTextUtils.isNotEmpty(filePath)) {
                filePath = filePath.reverse();
            }
            // The PDF file name becomes the page title.
            onTitleUpdate(filePath.toString());
            // The download goes into app-private storage under that name, so two URLs with the
            // same last segment use the same local file.
            final File file = new File(mActivity.getFilesDir(), filePath.toString());
            // The download result decides the view: success hands the file to the PDF view, while
            // an error status or failure shows fail state "1002" with the title "提示".
            CommonDataWebService.getInstance().downloadFile(true, url, file.getAbsolutePath(), new MyAppServerCallBack<Boolean>() {
                @Override
                public void onSucceed(Boolean bool) {
                    mViewTipModule.showSuccessState();
                    Log.e("LIU", "onSucceed");
                    // Vertical scrolling with width fit and page snapping; the many listeners only
                    // log, apart from onError, which shows the same failure state as a failed
                    // download.
                    mPDFView.fromFile(file)
                            .enableSwipe(true) // allows to block changing pages using swipe
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .defaultPage(0)
                            // allows to draw something on the current page, usually visible in the middle of the screen
                            .onDraw(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                                    Log.e("LIU", "onLayerDrawn");
                                }
                            })
                            // allows to draw something on all pages, separately for every page. Called only for visible pages
                            .onDrawAll(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                                    Log.e("LIU", "onLayerDrawn");
                                }
                            })
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    Log.e("LIU", "OnLoadCompleteListener");
                                }
                            }) // called after document is loaded and starts to be rendered
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    Log.e("LIU", "onPageChanged");
                                }
                            })
                            .onPageScroll(new OnPageScrollListener() {
                                @Override
                                public void onPageScrolled(int page, float positionOffset) {
                                    Log.e("LIU", "OnPageScrollListener");
                                }
                            })
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    Log.e("LIU", "OnErrorListener");
                                    // Rendering errors show the same fail code and title as the
                                    // download failures below.
                                    mViewTipModule.showFailState("1002");
                                    onTitleUpdate("提示");
                                }
                            })
                            .onPageError(new OnPageErrorListener() {
                                @Override
                                public void onPageError(int page, Throwable t) {
                                    Log.e("LIU", "OnPageErrorListener");
                                }
                            })
                            .onRender(new OnRenderListener() {
                                @Override
                                public void onInitiallyRendered(int nbPages) {
                                    Log.e("LIU", "OnRenderListener");
                                }
                            })
                            .onTap(new OnTapListener() {
                                @Override
                                public boolean onTap(MotionEvent e) {
                                    // Returning false leaves the tap unconsumed, so the PDF view's
                                    // default tap handling still runs.
                                    return false;
                                }
                            })
                            .onLongPress(new OnLongPressListener() {
                                @Override
                                public void onLongPress(MotionEvent e) {
                                    Log.e("LIU", "OnLongPressListener");
                                }
                            })
                            .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                            .password(null)
                            .scrollHandle(null)
                            .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                            // spacing between pages in dp. To define spacing color, set view background
                            .spacing(0)
                            .autoSpacing(false) // add dynamic spacing to fit each page on its own on the screen
                            .linkHandler(new DefaultLinkHandler(mPDFView))
                            .pageFitPolicy(FitPolicy.WIDTH) // mode to fit pages in the view
                            .pageSnap(true) // snap pages to screen boundaries
                            .pageFling(false) // make a fling change only a single page like ViewPager
                            .nightMode(false) // toggle night mode
                            .load();
                }

                @Override
                public void onError(int statusCode, String content) {
                    Log.e("LIU", "onError");
                    mViewTipModule.showFailState("1002");
                    onTitleUpdate("提示");
                }

                @Override
                public void onFailed(Throwable error) {
                    Log.e("LIU", "onFailed");
                    mViewTipModule.showFailState("1002");
                    onTitleUpdate("提示");
                }
            });
        }
        return isOkFileType;
    }

    public void loadStartPage() {
        if (mStartUrl != null && !mStartUrl.isEmpty()) {
            if (!checkOffice(mStartUrl)) {
                ViewUtils.gone(mPDFView);
                isLoadStartUrl = true;
                mIsCurrentPageloading = true;
                mViewTipModule.showLoadingState();
                setUrlScheme();
                loadUrl(mStartUrl);
            }
        }
    }

    private void setUrlScheme() {
        final Uri uri = Uri.parse(mStartUrl);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            mStartUrl = "http://" + mStartUrl;
        }
    }

    /**
     * Cookies are refreshed and headers rebuilt before every load, so the token and location sent
     * match the moment of loading.
     */
    private void loadUrl(String url) {
        KtrCookieUtils.refreshCookie(url);
        updateAdditionalHttpHeaders();
        mWebView.loadUrl(url, mAdditionalHttpHeaders);
    }

    private boolean checkCurrentPageIsStartPage() {
        boolean isStartPage = false;
        String currentUrl = mWebView.getUrl();
        String startUrl = mStartUrl;
        if (MyTextUtils.isAllNotEmpty(startUrl, currentUrl)) {
            Uri startUri = Uri.parse(startUrl);
            Uri currentUri = Uri.parse(currentUrl);
            String startUrlPath = startUri.toString();
            String currentUrlPath = currentUri.toString();
            if (startUrlPath != null && startUrlPath.equals(currentUrlPath)) {
                isStartPage = true;
            }
        }
        return isStartPage;
    }

    /**
     * Location comes from the last fix saved in shared preferences, not a new lookup; all values
     * are sent as strings.
     */
    private void updateAdditionalHttpHeaders() {
        GpsLatLng gpsLatLng = SharedPreferencesUtils.getLastLatlng(mActivity);
        mAdditionalHttpHeaders.put("x-access-token", AppHelper.getInstance().getLoginToken());
        mAdditionalHttpHeaders.put("z-app", AppHelper.getInstance().getPackageName());
        mAdditionalHttpHeaders.put("z-lat", String.valueOf(gpsLatLng.latitude));
        mAdditionalHttpHeaders.put("z-lng", String.valueOf(gpsLatLng.longitude));
        mAdditionalHttpHeaders.put("z-sys", AppHelper.getInstance().getDeviceType());
        mAdditionalHttpHeaders.put("z-ver", AppHelper.getInstance().getVersionName());
        mAdditionalHttpHeaders.put("z-zone", AppHelper.getInstance().getTimeZone());
    }

    /**
     * Forwards to the same callback as onHeaderUpdate, but its only caller is goZoomIsClose, which
     * runs on the JavaScript bridge thread instead of the main thread.
     */
    private void onHeaderBackUpdate(HeaderUpdateData data) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onHeaderUpdate(data);
        }
    }

    private void onHeaderUpdate(HeaderUpdateData data) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onHeaderUpdate(data);
        }
    }

    private void onTitleUpdate(String cmdTitle) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onTitleUpdate(cmdTitle);
        }
    }

    private void onPageStarted(String url) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onPageStarted(url);
        }
    }

    /**
     * Each script passes a page global to the android interface. If the page has not defined that
     * global, the script throws a ReferenceError and the Java method is never called, so the flags
     * keep the defaults set at page start. Before KitKat, javascript: URLs are loaded instead.
     */
    public void getAppConnectionInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:android.goZoomNavBack(__gozoom_nav_js__);", null);
            mWebView.evaluateJavascript("javascript:android.goZoomIsClose(__gozoom_shutdown_show__);", null);
            mWebView.evaluateJavascript("javascript:android.refresh(__gozoom_refresh_when_visiable__);", null);
        } else {
            mWebView.loadUrl("javascript:android.goZoomNavBack(__gozoom_nav_js__);");
            mWebView.loadUrl("javascript:android.goZoomIsClose(__gozoom_shutdown_show__);");
            mWebView.loadUrl("javascript:android.refresh(__gozoom_refresh_when_visiable__);");
        }
    }

    /**
     * 在WebView拨打电话
     */
    private void dialInWebView(String phone) {
        if (phone == null || phone.isEmpty()) {
            return;
        }
        BaseActivity activity = ((BaseActivity) mActivity);
        if (activity.mPermissionsChecker.lacksPermissions(activity.callPermissions)) {
            activity.checkPermissions(activity.callPermissions);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            mActivity.startActivity(intent);
        }
    }

    /**
     * An existing processor for the same path is replaced.
     */
    public void addAppCallProcessers(String path, AppCallProcesser appCallProcesser) {
        mAppCallProcessers.put(path, appCallProcesser);
    }

    /**
     * Hosts with no processor are ignored, but interceptUrlLoading still marks the URL as
     * intercepted.
     */
    private void processAppCall(Uri uri) {
        String host = uri.getHost();
        AppCallProcesser appCallProcesser = mAppCallProcessers.get(host);
        if (appCallProcesser != null) {
            appCallProcesser.process(uri);
        }
    }

    /**
     * @param url
     * @return 是否拦截url的加载，拦截表示不加载
     */
    private boolean interceptUrlLoading(String url) {
        boolean result = false;
        if (url != null && !url.equals("")) {
            if (GoZoomDataUtils.isGoZoomUrl(url)) {
                GoZoomDataUtils.processZoomUrl(mActivity, GoZoomDataUtils.JUMP_MODE_NORMAL, url);
                result = true;
            } else {
                final Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("appcall".equals(scheme)) {
                    processAppCall(uri);
                    result = true;
                } else if ("tel".equals(scheme)) {//拨打电话
                    try {
                        // Drops the four characters of "tel:", so tel:12345 dials "12345"; any
                        // error is logged and the link still counts as handled.
                        String phoneNum = url.substring(4);
                        dialInWebView(phoneNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = true;
                } else if (!("http".equals(scheme) || "https".equals(scheme))) {
                    Uri webPage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                    mActivity.startActivity(Intent.createChooser(intent, "请选择"));
                    result = true;
                }
            }

            boolean isOkFileType = checkOffice(url);
            if (isOkFileType) {
                result = true;
            }
        }
        // The loading flag is raised only for URLs the WebView will load itself.
        if (!result) {
            mIsCurrentPageloading = true;
        }
        return result;
    }

    /**
     * Returns false only when the page declared no custom back, no history delta is set and
     * WebView has no history, so the caller can close the screen. History steps are run by page
     * script, so the page sees them as its own history navigation.
     */
    public boolean goBack() {
        boolean result = true;
        if (!isGoBack) {
            mWebView.loadUrl("javascript:gozoom_nav_js();");
        } else if (MyTextUtils.isNotBlank(mHistoryGoDelta)) {
            mIsCurrentPageloading = true;
            mWebView.loadUrl("javascript:window.history.go(" + mHistoryGoDelta + ");");
            mHistoryGoDelta = null;
        } else {
            if (mWebView.canGoBack()) {
                mIsCurrentPageloading = true;
                mWebView.loadUrl("javascript:window.history.back();");
            } else {
                result = false;
            }
        }
        return result;
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The chosen car string is wrapped in a success ResultEntity and sent to the stored
            // success callback.
            case 2102://切换车的结果
                if (resultCode == Activity.RESULT_OK) {
                    String result = IntentExtra.getContent(data);
                    setAPICallback(MyJsonUtils.beanToJson(new ResultEntity(ResultEntity.SUCCESS, result)));
                }
                break;
            case 2010:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the saved return URL once and then clears it, so a later result with
                    // this code does nothing.
                    if (mAddCarBackUrl != null) {
                        mIsCurrentPageloading = true;
                        loadUrl(mAddCarBackUrl);
                        mAddCarBackUrl = null;
                    }
                }
                break;
            case 1001://扫一扫的结果
                if (resultCode == Activity.RESULT_OK) {
                    // JSONObject.quote escapes the scanned text into a JSON string, e.g. a"b
                    // becomes "a\"b"; a null extra becomes the text "null".
                    setAPICallback("{\"result\":\"1\",\"data\":" + JSONObject.quote(String.valueOf(IntentExtra.getContent(data))) + "}");
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    int modelId = IntentExtra.getModelId(data);
                    String modelName = IntentExtra.getModelName(data);
                    String logoPath = IntentExtra.getImagePath(data);
                    int gasNum = IntentExtra.getGasNum(data);
                    String secondBrandName = IntentExtra.getBrandName(data);
                    String brandName = IntentExtra.getOneBrandName(data);
                    // Joins the fields with "','": model id 5, name X and so on give the data
                    // string 5','X','<logo>','<gas>','<brand2>','<brand>.
                    setAPICallback(MyJsonUtils.beanToJson(new ResultEntity(ResultEntity.SUCCESS, modelId + "','" + modelName + "','" + logoPath + "','" + gasNum + "','" + secondBrandName + "','" + brandName)));
                }
                break;
            case REQUEST_SELECT_IMAGE:
                // The single picker reports RESULT_PICKED, not RESULT_OK.
                if (resultCode == SinglePickActivity.RESULT_PICKED) {
                    if (data != null) {
                        PictureModel model = data.getParcelableExtra(SinglePickActivity.EXTRA_PICTURE_MODEL);
                        File output = new File(model.getPicUrl());
                        // With crop_image == 1, a thumbnail built from 300 and 200 dp sizes is
                        // saved to the share temp file and uploaded; if no thumbnail can be made,
                        // the method returns without replying to the page. Otherwise the picked
                        // file goes to the crop screen.
                        if (mPicData.crop_image == 1) {
                            Bitmap currentBitmap = ImageUtils.getImageThumbnail(mActivity, output.getPath(),
                                    ImageUtils.dip2px(mActivity, 300), ImageUtils.dip2px(mActivity, 200),
                                    ImageUtils.dip2px(mActivity, 300), ImageUtils.dip2px(mActivity, 200));
                            if (currentBitmap == null) {
                                return;
                            }
                            ImageUtils.saveShareImageToTempFile(mActivity, currentBitmap);
                            uploadImage(ImageUtils.getShareImageTempFilePath(mActivity));
                        } else {
                            Uri contentUri = Uri.fromFile(output);
                            cropImage(contentUri);
                        }
                    }
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to a fixed capture temp path from TempFileProvider, which
                    // is read back here.
                    File output = new File(TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE));
                    if (mPicData.crop_image == 1) {
                        Bitmap currentBitmap = ImageUtils.getImageThumbnail(mActivity, output.getPath(),
                                ImageUtils.dip2px(mActivity, 300), ImageUtils.dip2px(mActivity, 200),
                                ImageUtils.dip2px(mActivity, 300), ImageUtils.dip2px(mActivity, 200));
                        if (currentBitmap == null) {
                            return;
                        }
                        ImageUtils.saveShareImageToTempFile(mActivity, currentBitmap);
                        uploadImage(ImageUtils.getShareImageTempFilePath(mActivity));
                    } else {
                        Uri contentUri = Uri.fromFile(output);
                        cropImage(contentUri);
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen wrote to the fixed crop temp path, which is uploaded without
                    // further scaling.
                    String fileName = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CROP_IMAGE);
                    uploadImage(fileName);
                }
                break;
            case 2117://发送给h5的返回值
                if (resultCode == Activity.RESULT_OK) {
                    // When the result is for another page, the same BackWebId is passed back as
                    // this activity's result and the activity finishes, so stacked web screens
                    // close one by one until the one with the matching id runs the invoke script.
                    BackWebId webId = IntentExtra.getBackWebId(data);
                    if(webId.webId!=mWebId){
                        //如果不是同一个页面的结果。需要把消息返回给Activity
                        Intent intent = new Intent();
                        IntentExtra.setBackWebId(intent, webId);
                        mActivity.setResult(Activity.RESULT_OK,intent);
                        mActivity.finish();
                    }else {
                        if(MyTextUtils.isNotEmpty(webId.invoke)) {
                            mWebView.evaluateJavascript("javascript:" + webId.invoke + ";", null);
                            isRefresh = false;
                        }
                    }
                }


                break;
            case 2031:
                if (resultCode == Activity.RESULT_OK) {
                    String fileName = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE);
                    String uploadTempPath = TempFileProvider.getTempFilePathForUploadImage(mActivity);
                    // A copy scaled by its short side is written to the upload temp path and
                    // uploaded only if scaling succeeded; returning here keeps a successful result
                    // out of the multi-select case.
                    boolean isSuccess = scaleImage(fileName, uploadTempPath);
                    if (isSuccess) {
                        uploadImage(uploadTempPath);
                    }
                    return;
                }
                // 未成功时继续按多选结果处理
            case 9001://多选的结果
                // Only result code 91 counts, and only the first picture in the list is uploaded.
                if (resultCode == 91) {
                    if (data != null) {
                        ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
                        if (list != null && !list.isEmpty()) {
                            String fileOrgName = list.get(0).getPicUrl();
                            uploadImage(fileOrgName);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Uses the caller's success callback name but the stored params and fail name from the last
     * API call.
     */
    public void setAPICallback(String success, ResultEntity resultEntity) {
        String result = MyJsonUtils.beanToJson(resultEntity);
        JSONObject jsonObject = JSBridge.getJSONObject(result);
        JSBridge.callAPICallback(mWebView, mApiParams, jsonObject, success, mFail);
    }

    /**
     * Replies with the callback names stored by the most recent processApiCall.
     */
    private void setAPICallback(String result) {
        JSONObject jsonObject = JSBridge.getJSONObject(result);
        JSBridge.callAPICallback(mWebView, mApiParams, jsonObject, mSuccess, mFail);
    }

    /**
     * H5调用接口
     *
     * @param apiName     接口名称
     * @param params      接口参数
     * @param success     调用成功
     * @param fail        调用失败
     */

    private JSONObject processApiCall(String apiName, final JSONObject params, String success, String fail) {
        if (apiName == null) {
            return null;
        }
        this.mApiParams = params;
        this.mSuccess = success;
        this.mFail = fail;
        switch (apiName) {
            case "gozoom_open_url":
                Log.i("WebView", "===打开外部浏览器URL===START: " + params);
                UrlData urldata = null;
                try {
                    urldata = MyJsonUtils.jsonToBean(params.toString(), UrlData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "打开外部浏览器URL数据解析出错");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_OPEN_OUTSIDE_URL, urldata));
                break;
            case "gozoom_upload_pic"://拍照，选择图片原生
                Log.i("WebView", "===拍照，选择图片===START: " + params);
                UploadPicData uploadPicData = null;
                try {
                    uploadPicData = MyJsonUtils.jsonToBean(params.toString(), UploadPicData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "上传图片数据解析出错");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, 9001, uploadPicData));
                break;
            case "gozoom_take_photo"://拍照原生
                Log.i("WebView", "===上传拍照、上传相册===START: " + params);
                UploadPicData picData = null;
                try {
                    picData = MyJsonUtils.jsonToBean(params.toString(), UploadPicData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "上传拍照，上传相册数据解析出错");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_TAKE_PHOTO, picData));
                break;
            case "gozoom_load_url"://当前页面加载URL
                Log.i("WebView", "===当前页面加载URL===START: " + params);
                UrlData data = null;
                try {
                    data = MyJsonUtils.jsonToBean(params.toString(), UrlData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "当前页面加载URL数据解析出错");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_RELOAD_URL, data));
                break;
            case "gozoom_update_title"://修改头部
                Log.i("WebView", "===修改头部===START: " + params);
                // All header changes go through opHeaderData, which copies only the fields that
                // belong to that type.
                HeaderUpdateData updateData = opHeaderData("gozoom_update_title", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_change_bar_color"://修改导航栏背景色
                Log.i("WebView", "===修改导航栏背景颜色===START: " + params);
                updateData = opHeaderData("gozoom_change_bar_color", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_copy":
                Log.i("WebView", "===复制文本到剪切板===START: " + params);
                TextData text = null;
                try {
                    text = MyJsonUtils.jsonToBean(params.toString(), TextData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "当前页面加载URL数据解析出错");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_COPY, text));
                break;
            case "gozoom_change_statusbar_style"://修改状态栏文字颜色
                Log.i("WebView", "===修改状态栏白色，黑色===START: " + params);
                updateData = opHeaderData("gozoom_change_statusbar_style", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_change_bar_tintcolor"://修改导航栏文字颜色
                Log.i("WebView", "===修改导航栏文字颜色===START: " + params);
                updateData = opHeaderData("gozoom_change_bar_tintcolor", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_close"://关闭页面
                Log.i("WebView", "===关闭页面===START: " + params);
                // Close and back carry no payload; the handler sends result 1 before leaving.
                mHandler.sendEmptyMessage(MESSAGE_APP_CLOSE);
                break;
            case "gozoom_navback"://返回
                Log.i("WebView", "===返回===START: " + params);
                mHandler.sendEmptyMessage(MESSAGE_APP_BACK);
                break;
            case "gozoom_display"://显示隐藏头部
                Log.i("WebView", "===h5头部底部样式===START: " + params);
                updateData = opHeaderData("gozoom_display", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_keyframe_x_animate"://修改头部偏移动画
                Log.i("WebView", "===修改头部偏移动画===START: " + params);
                updateData = opHeaderData("gozoom_keyframe_x_animate", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_change_bar_visible"://显示隐藏导航栏
                Log.i("WebView", "===显示隐藏导航栏===START: " + params);
                updateData = opHeaderData("gozoom_change_bar_visible", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_navigation_right_item"://修改头部右侧标题
                Log.i("WebView", "===修改头部右侧标题===START: " + params);
                updateData = opHeaderData("gozoom_navigation_right_item", params);
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_HEADER_UPDATE, updateData));
                break;
            case "gozoom_open_h5_url":
                //h5在App打开H5
                Log.i("WebView", "===app打开h5，指定H5——id url===START: " + params);
                OpenHttpUrlData httpUrlData = null;
                try {
                    httpUrlData = MyJsonUtils.jsonToBean(params.toString(), OpenHttpUrlData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "app打开h5解析错误");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_OPEN_H5_URL, httpUrlData));
                break;
            case "gozoom_scan_code":
                Log.i("WebView", "===二维码===START: " + params);
                mHandler.sendEmptyMessage(1001);
                break;
            case "gozoom_jump_to"://h5 跳转到当前存在的指定webId的webview
                Log.i("WebView", "===h5 跳转到当前存在的指定webId的webview===START: " + params);
                BackWebId backWebId = null;
                try {
                    backWebId = MyJsonUtils.jsonToBean(params.toString(), BackWebId.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "跳转到当前存在的指定webId解析错误");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_JUMP_TO, backWebId));
                break;

            case "gozoom_refresh_for"://h5 刷新指定webId的webview
                Log.i("WebView", "===h5 刷新指定webId的webview===START: " + params);
                RefreshWebId refreshWebId = null;
                try {
                    refreshWebId = MyJsonUtils.jsonToBean(params.toString(), RefreshWebId.class);

                } catch (Exception e) {
                    Log.e("WebViewController", "刷新指定webId的webview解析错误");
                    e.printStackTrace();
                }
                // Posted straight to the global event bus instead of going through mHandler;
                // subscribers pick the page to refresh from the ids in the event.
                EventBusManager.global().post(refreshWebId);
                break;
            case "gozoom_select_car":
                //切换车
                Log.i("WebView", "===切换车===START: " + params);
                OrgData orgData = null;
                try {
                    orgData = MyJsonUtils.jsonToBean(params.toString(), OrgData.class);
                } catch (Exception e) {
                    Log.e("WebViewController", "当前页面加载URL数据解析出错");
                    e.printStackTrace();
                }
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_CHOOSE_CAR, orgData));
                break;
            case "gozoom_select_car_type":
                //选车型
                Log.i("WebView", "===选车型===START: " + params);
                mHandler.sendEmptyMessage(1004);
                break;
            case "gozoom_gaode_nav":
                //导航
                Log.i("WebView", "===调用高德导航===START: " + params);
                try {
                    NavData navData = MyJsonUtils.jsonToBean(params.toString(), NavData.class);
                    // Navigation is started directly from this call instead of through mHandler; a
                    // parse error or a missing field is caught and only logged.
                    ZoomMapNavigation.openAMapNavi(mActivity, navData.text, new GpsLatLng(navData.lat, navData.lng));
                } catch (Exception e) {
                    Log.e("WebViewController", "调用高德导航解析错误");
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
        // Always null; all replies to the page go through the success or fail callbacks.
        return null;
    }

    /**
     * Missing keys take org.json defaults: optString gives "", optDouble NaN, optBoolean false and
     * optInt 0. For the right-item type the object is replaced by a parsed RightItem; if parsing
     * fails, the plain object with only its type set is returned.
     */
    private HeaderUpdateData opHeaderData(String updateType, JSONObject jsonObject) {
        HeaderUpdateData headerUpdateData = new HeaderUpdateData();
        headerUpdateData.type = updateType;
        switch (updateType) {
            case "gozoom_update_title":
                headerUpdateData.title = jsonObject.optString("title");
                break;
            case "gozoom_change_bar_color":
                headerUpdateData.color = jsonObject.optString("color");
                headerUpdateData.alpha = jsonObject.optDouble("alpha");
                break;
            case "gozoom_change_bar_tintcolor":
                headerUpdateData.color = jsonObject.optString("color");
                break;
            case "gozoom_navigation_right_item":
                try {
                    headerUpdateData = MyJsonUtils.jsonToBean(jsonObject.toString(), RightItem.class);
                    headerUpdateData.type = updateType;
                } catch (Exception e) {
                    Log.e("WebViewController", "头部右侧图标解析错误");
                    e.printStackTrace();
                }
                break;
            case "gozoom_change_statusbar_style":
                headerUpdateData.style = jsonObject.optBoolean("style");
                break;
            case "gozoom_change_bar_visible":
                headerUpdateData.visible = jsonObject.optBoolean("visible");
                break;
            case "gozoom_display":
                headerUpdateData.display = jsonObject.optInt("display");
                break;
            case "gozoom_keyframe_x_animate":
                headerUpdateData.title = jsonObject.optString("title");
                headerUpdateData.time = jsonObject.optInt("time");
                // x always has four slots, and empty entries stay 0: ["10","","30"] gives
                // {10,0,30,0}.
                headerUpdateData.x = new int[4];
                try {
                    JSONArray array = jsonObject.getJSONArray("x");
                    for (int i = 0; i < array.length(); i++) {
                        String item = array.get(i).toString();
                        if (MyTextUtils.isNotEmpty(item)) {
                            int value = Integer.parseInt(item);
                            headerUpdateData.x[i] = value;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("WebViewController", "头部偏移量解析错误");
                    e.printStackTrace();
                }
                break;
        }
        return headerUpdateData;
    }

    /**
     * A Handler built without a looper binds to the looper of the thread that creates the
     * controller, and every message posted from processApiCall runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_APP_CLOSE://关闭页面
                    // Replies result 1 to the page before finishing the activity.
                    setAPICallback("{\"result\":\"1\"}");
                    mActivity.finish();
                    break;
                case MESSAGE_APP_SETTITLE://修改标题
                    String title = (String) msg.obj;
                    if (!TextUtils.isEmpty(title)) {
                        onTitleUpdate(title);
                        setAPICallback("{\"result\":\"1\"}");
                    } else {
                        setAPICallback("{\"result\":\"2\"}");
                    }
                    break;
                case MESSAGE_APP_HEADER_UPDATE:
                    if (msg.obj instanceof HeaderUpdateData) {
                        onHeaderUpdate((HeaderUpdateData) msg.obj);
                    }
                    break;
                case MESSAGE_OPEN_H5_URL:
                    if (msg.obj instanceof OpenHttpUrlData) {
                        OpenHttpUrlData data = (OpenHttpUrlData) msg.obj;
                        // The new web screen is started for result 2117, which returns to
                        // onActivityResult with a BackWebId.
                        ActivityNav.common().startCommonWebViewForResult(mActivity, data, 2117);
                    }
                    break;
                case MESSAGE_APP_BACK:
                    setAPICallback("{\"result\":\"1\"}");
                    // A CommonWebViewActivity runs its own back-button logic; any other activity
                    // simply finishes.
                    if (mActivity instanceof CommonWebViewActivity) {
                        ((CommonWebViewActivity) mActivity).onBackBtnClick();
                    } else {
                        mActivity.finish();
                    }
                    break;
                case MESSAGE_JUMP_TO:
                    //跳转到当前存在 指定id的webview
                    if (msg.obj instanceof BackWebId) {
                        BackWebId webId = (BackWebId) msg.obj;
                        Intent intent = new Intent();
                        IntentExtra.setBackWebId(intent, webId);
                        // Returns the target webId to the previous screen, whose case 2117 either
                        // runs the invoke script or passes the result on further back.
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                    break;
                case MESSAGE_TAKE_PHOTO:
                    if (msg.obj instanceof UploadPicData) {
                        mPicData = (UploadPicData) msg.obj;
                        // Take-photo always sets crop_image to 1, so its image is uploaded as a
                        // downscaled copy without cropping.
                        mPicData.crop_image = 1;
                        // Without pictures in the request the camera opens at once; otherwise the
                        // user chooses between camera and album.
                        if (!((UploadPicData) msg.obj).hasPic()) {
                            takePic(((BaseActivity) mActivity));
                        } else {
                            showImagesProcessDialog((UploadPicData) msg.obj);
                        }
                    }
                    break;
                case MESSAGE_RELOAD_URL:
                    if (msg.obj instanceof UrlData) {
                        UrlData data = (UrlData) msg.obj;
                        if (MyTextUtils.isNotEmpty(data.url)) {
                            // Loads the URL without refreshing cookies or adding headers, unlike
                            // the private loadUrl helper, and remembers it as the refresh URL.
                            mWebView.loadUrl(data.url);
                            mRefreshUrl = data.url;
                        }
                    }
                    break;
                case MESSAGE_OPEN_OUTSIDE_URL:
                    if (msg.obj instanceof UrlData) {
                        UrlData data = (UrlData) msg.obj;
                        if (MyTextUtils.isNotEmpty(data.url)) {
                            Uri webPage = Uri.parse(data.url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                            mActivity.startActivity(Intent.createChooser(intent, "请选择"));
                        }
                    }
                    break;
                case MESSAGE_COPY:
                    if (msg.obj instanceof TextData) {
                        TextData text = (TextData) msg.obj;
                        ClipboardManager clip = ((ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE));
                        clip.setText(text.text); // 复制
                    }
                    break;
                case 1001://二维码
                    BaseActivity activity = ((BaseActivity) mActivity);
                    if (activity.mPermissionsChecker.lacksPermissions(activity.cameraPermissions)) {
                        activity.checkPermissions(activity.cameraPermissions);
                    } else {
                        // Without camera permission the request is only made and scanning does not
                        // start; with it, the scan result comes back as request 1001.
                        ActivityNav.common().startCaptureCodeForResult(mActivity, AddCarActivity.SCAN_QRCODE_VIEW, 1001, null);
                    }
                    break;
                case 2031://拍照
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                    // The photo is written to the capture content URI and handled by
                    // onActivityResult case 2031.
                    mActivity.startActivityForResult(Intent.createChooser(captureIntent, "请选择要使用的拍照应用"), 2031);
                    break;
                case 9001://选择图片原生
                    if (msg.obj instanceof UploadPicData) {
                        // Same flow as take-photo, except that crop_image keeps the value the page
                        // sent.
                        mPicData = (UploadPicData) msg.obj;
                        if (!((UploadPicData) msg.obj).hasPic()) {
                            takePic(((BaseActivity) mActivity));
                        } else {
                            showImagesProcessDialog((UploadPicData) msg.obj);
                        }
                    }
                    break;
                case MESSAGE_CHOOSE_CAR://切换车
                    if (msg.obj instanceof OrgData) {
                        OrgData orgData = (OrgData) msg.obj;
                        // The chosen car returns to onActivityResult as request 2102.
                        ActivityNav.car().startChangeCarActivityForResult(mActivity, orgData.orgId, 2102);
                    }
                    break;
                case 1004://选车型
                    ActivityNav.car().startCarBrandActivity(mActivity, 1004, false, "");
                    break;

            }
        }
    };

    /**
     * Parallel lists: the dialog row at position i runs the action in mClickTypes at i, so row 0
     * is the camera and row 1 is the album.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    private List<Integer> mClickTypes = new ArrayList<>();
    private CommonActionDialog mChooseDialog;
    private final int TYPE_TAKE_PHOTO = 0, TYPE_ALBUM = 1;

    private void showImagesProcessDialog(UploadPicData uploadPicData) {
        mColorStrList.clear();
        mClickTypes.clear();

        mColorStrList.add(new ActionDialogAdapter.FontColor(mActivity.getString(R.string.takephoto), R.color.white,
                R.drawable.page_middle_important_btn_bg));
        mClickTypes.add(TYPE_TAKE_PHOTO);
        mClickTypes.add(TYPE_ALBUM);
        mColorStrList.add(new ActionDialogAdapter.FontColor(mActivity.getString(R.string.album), R.color.white,
                R.drawable.page_middle_important_btn_bg));

        // The dialog and its listener are created once and reused; the listener reads mClickTypes
        // at click time, so it always sees the lists refilled above.
        if (mChooseDialog == null) {
            mChooseDialog = new CommonActionDialog(mActivity);
            mChooseDialog.addOnClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mChooseDialog.dismiss();
                    BaseActivity activity = (BaseActivity) mActivity;
                    int clickType = mClickTypes.get(position);
                    switch (clickType) {
                        case TYPE_TAKE_PHOTO:
                            if (activity.mPermissionsChecker.lacksPermissions(activity.cameraPermissions)) {
                                activity.checkPermissions(activity.cameraPermissions);
                            } else {
                                activity.startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(
                                        mActivity), REQUEST_CAPTURE_IMAGE);
                            }
                            break;
                        case TYPE_ALBUM:
                            if (activity.mPermissionsChecker.lacksPermissions(activity.readPermissions)) {
                                activity.checkPermissions(activity.readPermissions);
                            } else {
                                activity.startActivityForResult(new Intent(mActivity, SinglePickActivity.class),
                                        REQUEST_SELECT_IMAGE);
                            }
                            break;
                    }
                }
            });
        }
        // The prompt title is set again on every show, because the same dialog is reused.
        mChooseDialog.setTopPrompt(uploadPicData.getTitle(), "");
        mChooseDialog.addDialogContent(mColorStrList);
        mChooseDialog.show();
    }

    /**
     * Requests camera permission if it is missing, without opening the camera; the user must start
     * the action again.
     */
    private void takePic(BaseActivity activity) {
        if (activity.mPermissionsChecker.lacksPermissions(activity.cameraPermissions)) {
            activity.checkPermissions(activity.cameraPermissions);
        } else {
            activity.startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity),
                    REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * The crop screen writes to the crop content URI, which case REQUEST_CROP_IMAGE reads back
     * through its temp path.
     */
    private void cropImage(Uri sourceImageUri) {
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, sourceImageUri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE);
        mActivity.startActivityForResult(intent,
                REQUEST_CROP_IMAGE);
    }

    /**
     * Any exception while scaling becomes false, so the caller skips the upload.
     */
    private boolean scaleImage(String origin, String newPath) {
        try {
            return ImageUtils.scaleImageByShortSide(mActivity, origin, newPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the blocking dialog for the whole upload. On success the page gets a success entity
     * holding the first returned url; both error paths go to failProcess.
     */
    private void uploadImage(String newPath) {
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, mPicData.server_type, newPath, new MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>>() {
            @Override
            public void onSucceed(ArrayList<UploadFileTask.ResJO> resJOs) {
                mBlockDialog.dismiss();
                String result = MyJsonUtils.beanToJson(new ResultEntity(ResultEntity.SUCCESS, resJOs.get(0).url));
                setAPICallback(result);
            }

            @Override
            public void onError(int statusCode, String content) {
                failProcess();
            }

            @Override
            public void onFailed(Throwable error) {
                failProcess();
            }
        });
    }

    /**
     * Dismisses the dialog, replies result 2 through the stored callbacks and shows a failure
     * toast.
     */
    private void failProcess() {
        mBlockDialog.dismiss();
        setAPICallback("{\"result\":\"2\"}");
        ToastUtils.showFailure(mActivity, "上传失败");
    }

    private final class CustomJavaScriptInterface {

        @JavascriptInterface
        public void refresh(int value) {
            // Only the value 1 sets the flag; other values leave it unchanged, and it is cleared
            // only by a matching 2117 result.
            if (value == 1) {
                isRefresh = true;
            }
        }

        @JavascriptInterface
        public void goZoomNavBack(int value) {
            //返回
            if (value == 1) {
                // Stays false until the next page start resets it.
                isGoBack = false;
            }
        }

        @JavascriptInterface
        public void goZoomIsClose(int value) {
            // Any value other than 1 hides the close button; receivers must match the type string
            // exactly, including its trailing space.
            if (value != 1) {
                isClose = false;
                HeaderUpdateData data = new HeaderUpdateData();
                data.type = "__gozoom_shutdown_show__ ";
                onHeaderBackUpdate(data);
            }
        }
    }


    /**
     * Host callbacks for title and header changes, page starts, and stats for navigations the
     * WebView loads itself.
     */
    public interface WebViewCallback {

        void onTitleUpdate(String title);

        void onHeaderUpdate(HeaderUpdateData data);

        void onPageStarted(String url);

        void onStatsPage(String url);
    }

    /**
     * Called for every URL given to shouldOverrideUrlLoading, before interception is decided.
     */
    public interface WebViewOverrideUrlCallback {
        void onOverrideUrl(String url);
    }
}
