/*
 * Shows a web page whose start URL comes from the intent and lets that page drive the header
 * through WebViewController callbacks. onCreate builds the URL, sets up the header, creates the
 * controller, runs the initWebViewController hook for subclasses and then loads the start page.
 * Back handling, activity results and resume all use the controller, so they rely on onCreate
 * having run. Header messages arrive in onHeaderUpdate, which stores the right-hand menu in
 * mRightItem and its selected index in mRightItemSelect; clicks and the popup later read both.
 * Event bus registration in onCreate pairs with the unregister in onDestroy, where the WebView is
 * also torn down.
 */
package com.cyrotia.cqfleet.webview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.manager.EventBusManager;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webview.adapter.PopAdapter;
import com.cyrotia.cqfleet.webview.data.Header;
import com.cyrotia.cqfleet.webview.data.HeaderUpdateData;
import com.cyrotia.cqfleet.webview.data.OpenHttpUrlData;
import com.cyrotia.cqfleet.webview.data.RefreshWebId;
import com.cyrotia.cqfleet.webview.data.ResultEntity;
import com.cyrotia.cqfleet.webview.data.RightItem;
import com.cyrotia.cqfleet.widget.ui.CommonHeaderView;

import java.io.Serializable;

public class CommonWebViewActivity extends BaseActivity implements WebViewController.WebViewCallback {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    protected WebView mWebView;
    @InjectView(R.id.pdf_view)
    PDFView mPDFView;
    @InjectView(R.id.loading_bg)
    LinearLayout mLoadingBg;
    @InjectView(R.id.loading)
    ImageView mProgressBar;
    @InjectView(R.id.header_left_sub_title)
    TextView mHeaderLeftSubTitle;

    @InjectView(R.id.header_right_icon)
    ImageView mHeaderRightIcon;
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightText;
    @InjectView(R.id.header_center_title)
    TextView mHeaderCenterTitle;

    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    /**
     * Id taken from OpenHttpUrlData, and left at 0 when the intent carries none. A RefreshWebId
     * event that lists this id reloads the page.
     */
    protected int mWebId;
    protected WebViewController mWebViewController;
    /**
     * Starts as true. While it is true, onCreate does not set the quote text on the right title.
     */
    private boolean isHeaderRightNotQuote = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.inject(this);
        // Registering here is what lets onEventMainThread receive RefreshWebId posts. The
        // registration is undone in onDestroy.
        EventBusManager.global().register(this);

        Intent intent = getIntent();
        String startUrl = IntentExtra.getWebViewUrl(intent);
        OpenHttpUrlData openWebData = IntentExtra.getWebViewData(intent);
        // The data URL replaces the plain URL extra only when it is non-empty. The webId is copied
        // in either case.
        if (openWebData != null) {
            if (MyTextUtils.isNotEmpty(openWebData.url))
                startUrl = openWebData.url;
            mWebId = openWebData.webId;
        }
        String carId = IntentExtra.getCarId(intent);
        if (MyTextUtils.isNotEmpty(carId)) {
            startUrl += (startUrl.contains("?") ? "&carId=" : "?carId=") + carId;
        }
        String orgId = IntentExtra.getOrgId(intent);
        if (MyTextUtils.isNotEmpty(orgId)) {
            if (startUrl.contains("?")) {
                startUrl += "&orgId=" + orgId;
            } else {
                startUrl += "?orgId=" + orgId;
            }
        }

        Log.i(tag, "CommonWebViewActivity.startUrl = " + startUrl);
        // A new instance has its default values: the title is shown and there is no close button.
        // As a result, the centre title is made visible and the left sub-title is removed.
        CommonWebviewHeaderController webviewHeaderController = new CommonWebviewHeaderController();
        setLeftTitle();
        if (webviewHeaderController.shouldDisplayTitle) {
            ViewUtils.visible(mHeaderCenterTitle);
        } else {
            ViewUtils.invisible(mHeaderCenterTitle);
        }
        if (webviewHeaderController.isNeedCloseBtn) {
            mHeaderLeftSubTitle.setText(getString(R.string.close));
        } else {
            ViewUtils.gone(mHeaderLeftSubTitle);
        }
        if (!isHeaderRightNotQuote)
            setRightTitle(getString(R.string.quote));

        // Receives the injected views, the built URL and this activity as its callback.
        // initWebViewController and setWebId both run before loadStartPage, so their settings
        // apply to the first load.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mLoadingBg, mProgressBar, mPDFView, startUrl, this);
        initWebViewController(mWebViewController);
        mWebViewController.setWebId(mWebId);
        mWebViewController.loadStartPage();
    }

    @Override
    protected void onBackBtnClick() {
        // When goBack returns false, the activity closes. Otherwise the back step stays inside the
        // page history.
        if (!mWebViewController.goBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @OnClick(R.id.header_left_title)
    void back() {
        onBackBtnClick();
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloseClick() {
        finish();
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onHeaderUpdate(HeaderUpdateData headerUpdateData) {
        if (null == headerUpdateData) {
            return;
        }
        // Any type that matches no case is ignored.
        switch (headerUpdateData.type) {
            case "gozoom_update_title":
                setHeaderTitle(headerUpdateData.title);
                break;
            case "gozoom_keyframe_x_animate":
                setHeaderTitle(headerUpdateData.title);
                showHeader(headerUpdateData.time, headerUpdateData.x);
                break;
            case "gozoom_change_statusbar_style":
                // style true gives a black header background and false gives white.
                setHeaderBackground(headerUpdateData.style ? R.color.black : R.color.white);
                break;
            case "gozoom_change_bar_color":
                // Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB" and throws on anything
                // else, an empty colour too; such a colour leaves the header as it is.
                try {
                    setHeaderBackgroundForHex(Color.parseColor(headerUpdateData.color));
                } catch (RuntimeException e) {
                }
                break;
            case "gozoom_change_bar_tintcolor":
                // Uses the same parsing rule as the bar colour. A bad value leaves the title
                // colour unchanged.
                try {
                    mHeaderCenterTitle.setTextColor(Color.parseColor(headerUpdateData.color));
                } catch (RuntimeException e) {
                }
                break;
            case "gozoom_change_bar_visible":
                // GONE rather than INVISIBLE, so a hidden header takes up no layout space.
                mCommonHeaderView.setVisibility(headerUpdateData.visible ? View.VISIBLE : View.GONE);
                break;
            case "gozoom_navigation_right_item":
                // Only a RightItem carries the img, txt, child and select fields. Any other data
                // clears the stored item and hides both right-hand views.
                if (headerUpdateData instanceof RightItem) {
                    mRightItem = (RightItem) headerUpdateData;
                    // An image takes priority over text. If both are empty, the item is still
                    // stored but the views keep their previous visibility.
                    if (MyTextUtils.isNotEmpty(mRightItem.img)) {
                        ImageLoaderHelper.displayIcon(mRightItem.img, mHeaderRightIcon);
                        ViewUtils.visible(mHeaderRightIcon);
                        ViewUtils.gone(mHeaderRightText);
                    } else if (MyTextUtils.isNotEmpty(mRightItem.txt)) {
                        mHeaderRightText.setText(mRightItem.txt);
                        ViewUtils.gone(mHeaderRightIcon);
                        ViewUtils.visible(mHeaderRightText);
                    }
                    // In select mode the first entry, index 0, starts as selected. -1 means no
                    // entry is marked in the popup.
                    if (RightItem.SELECT.equals(mRightItem.select)) {
                        mRightItemSelect = 0;
                    } else {
                        mRightItemSelect = -1;
                    }
                } else {
                    mRightItem = null;
                    ViewUtils.gone(mHeaderRightText, mHeaderRightIcon);
                }
                break;
            case "gozoom_display":
                displayHeader(headerUpdateData.display);
                break;
            case "__gozoom_shutdown_show__ ":

                break;
        }
    }


    /**
     * status is a bit set of Header values, and each part is shown only when its bit is set.
     * Everything is hidden first, so with only the TITLE and BACK bits set the centre title and
     * back title show, the line stays hidden, and displayGoneHeader receives false.
     */
    public void displayHeader(int status) {
        mCommonHeaderView.displayHeaderHideAll();
        mCommonHeaderView.displayHeaderCenterTitle((Header.TITLE.value & status) != 0);
        mCommonHeaderView.displayHeaderLeftTitle((Header.BACK.value & status) != 0);
        mCommonHeaderView.displayHeaderLine((Header.LINE.value & status) != 0);
        mCommonHeaderView.displayGoneHeader((status & Header.GONE.value) != 0);
    }


    private int mRightItemSelect = -1;

    @OnClick(R.id.header_right_icon)
    void rightIcon() {
        clickRightItem(mHeaderRightIcon);
    }

    @OnClick(R.id.header_right_title)
    void rightTitle() {
        clickRightItem(mHeaderRightText);
    }

    private void clickRightItem(View view) {
        // Without any children, a tap on the right item does nothing.
        if (mRightItem == null || mRightItem.child == null || mRightItem.child.isEmpty()) {
            return;
        }
        // A single child runs straight away with no popup. Two or more children open the list.
        if (mRightItem.child.size() == 1) {
            RightItem.RightChild child = mRightItem.child.get(0);
            clickRightChild(child);
        } else {
            showPop(view);
        }
    }

    private void showPop(View anchorview) {
        // The popup and its adapter are created on first use and then reused for later shows.
        if (mPopup == null) {
            initPopup();
        }
        // A new listener is passed on each show, so it reads the current mRightItem. The selected
        // index moves only in select mode, and the popup closes after each choice.
        mPopAdapter.setData(mRightItem.child, mRightItemSelect, new PopAdapter.WebRightChildClickListener() {
            @Override
            public void onRightChildClick(int position, RightItem.RightChild child) {
                clickRightChild(child);
                if (RightItem.SELECT.equals(mRightItem.select)) {
                    mRightItemSelect = position;
                }
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }
            }
        });
        mPopup.setAnchorView(anchorview);
        // Converts the anchor width to dp, subtracts 100 and converts back to pixels. For example,
        // a 48 dp anchor gives an offset of -52 dp, which moves the popup left.
        mPopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, ImageUtils.px2dip(mActivity, anchorview.getWidth()) - 100));
        mPopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        // ListPopupWindow creates its ListView during show, so the list settings can only be
        // applied after the first show. show is then called again with them in place.
        mPopup.show();
        final ListView listView = mPopup.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPopup.show();
    }

    private PopAdapter mPopAdapter;
    private ListPopupWindow mPopup;

    private void initPopup() {
        mPopup = new ListPopupWindow(mActivity);
        mPopAdapter = new PopAdapter(mActivity);
        mPopup.setAdapter(mPopAdapter);
        mPopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.mes_qipao));
        mPopup.setModal(true);
        // The width is fixed at 115 dp, whatever the length of the entries.
        mPopup.setWidth(ViewUtils.dip2px(mActivity, 115));
        mPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private RightItem mRightItem;

    private void clickRightChild(RightItem.RightChild child) {
        // Sends the child's call name and params back to the page through the controller, as a
        // success result.
        ResultEntity data = new ResultEntity(ResultEntity.SUCCESS, child.params);
        mWebViewController.setAPICallback(child.call, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the controller flags a refresh, a one-time refresh URL is loaded and then cleared,
        // so the next flagged resume reloads the current page instead.
        if (mWebViewController != null && mWebViewController.isRefresh()) {
            if (MyTextUtils.isNotEmpty(mWebViewController.getRefreshUrl())) {
                mWebView.loadUrl(mWebViewController.getRefreshUrl());
                mWebViewController.setRefreshUrl("");
            } else {
                mWebView.reload();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the controller, so requests it started get their answers.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is checked here. Results for any other code are ignored.
        if (requestCode == 0) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionToast();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy. It tears down the injected WebView, which is inert
        // afterwards.
        clearWebView(mWebView);
        EventBusManager.global().unregister(this);
    }

    /**
     * 彻底销毁WebView
     * 相关问题:
     * 1. WebView导致的内存泄露
     * 该方法必须在主线程执行!!!
     *
     * @param webView webView
     */
    public static final void clearWebView(WebView webView) {
        if (webView == null) return;
        // Called off the main thread, the method returns at once and leaves the WebView untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) return;

        // 加载一个空白页
        webView.loadUrl("about:blank");
        // 停止加载
        webView.stopLoading();
        // 清除 WebView 中的回调信息，避免Handler和回调信息的循环引用
        if (webView.getHandler() != null) {
            // A null argument removes every pending callback and message, not just particular
            // ones.
            webView.getHandler().removeCallbacksAndMessages(null);
        }

        // 移除WebView所有的View
        webView.removeAllViews();
        // 将当前持有的WebView从其父View中移除
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }

        // Drops the clients and the tag so the WebView no longer holds references to objects that
        // belong to the activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
        // 清前进后退列表
        webView.clearHistory();

        // destroy comes last, after the view is detached from its parent. The WebView must not be
        // used after this call.
        webView.destroy();
    }

    /**
     * Holds the header options that onCreate reads. onCreate always uses a fresh default instance.
     */
    public static class CommonWebviewHeaderController implements Serializable {
        public boolean isNeedCloseBtn = false;
        public boolean shouldDisplayTitle = true;
    }

    /**
     * Called for RefreshWebId posts from the event bus registered in onCreate. The page reloads
     * once for every matching entry, so an id listed twice reloads it twice.
     */
    public void onEventMainThread(RefreshWebId refreshWebId) {
        if (refreshWebId != null) {
            int[] webIds = refreshWebId.getWebIds();
            for (int i = 0; i < webIds.length; i++) {
                if (webIds[i] == mWebId) {
                    mWebView.reload();
                }
            }
        }

    }

    /**
     * Empty hook that runs before setWebId and the first load. Subclasses can override it to
     * configure the controller.
     */
    protected void initWebViewController(WebViewController webViewController) {
    }

    @Override
    public void onStatsPage(String pageName) {
    }
}
