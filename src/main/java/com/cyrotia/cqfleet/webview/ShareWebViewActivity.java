/*
 * Opens a fixed web page through a WebViewController, with a close label that finishes the
 * activity. onCreate injects the views, sets the header and the close text, then loadPage builds
 * the controller and loads the start page. The controller's callback only forwards title changes
 * to the header. Back moves through the page history before closing, and activity results are
 * passed to the controller.
 */
package com.cyrotia.cqfleet.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.webview.data.HeaderUpdateData;

/**
 * 分享打开的URL的h5页面
 */
public class ShareWebViewActivity extends BaseActivity{

    public static enum ShareType{
        LINK,NEWS
    }

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.pdf_view)
    PDFView mPDFView;
    @InjectView(R.id.loading_bg)
    LinearLayout mLoadingBg;
    @InjectView(R.id.loading)
    ImageView mProgressBar;
    @InjectView(R.id.header_left_sub_title)
    TextView closeTxv;
    private WebViewController mWebViewController;
    private String startUrl;
    private ShareType mShareType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.inject(this);

        setLeftTitle();

        // The start URL is fixed here rather than read from the intent.
        startUrl = "https://www.baidu.com/";
        closeTxv.setText("关闭");
        loadPage();
    }

    private void loadPage(){
        // The controller is created only here, and loadPage is called from onCreate. The back and
        // result handlers below use it, so they depend on onCreate having run.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mLoadingBg, mProgressBar, mPDFView, startUrl, new WebViewController.WebViewCallback() {
            // Only title updates reach the header. Header messages from the page are dropped by
            // the empty onHeaderUpdate.
            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onHeaderUpdate(HeaderUpdateData headerUpdateData) {
            }

            @Override
            public void onStatsPage(String pageName) {

            }
        });
        mWebViewController.loadStartPage();
    }


    @OnClick(R.id.header_left_sub_title)
    void headCloseClick() {
        finish();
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the controller created in loadPage.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
