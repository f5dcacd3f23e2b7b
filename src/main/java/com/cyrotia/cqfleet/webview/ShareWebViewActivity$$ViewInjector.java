/*
 * Binds the web page views and the close label of ShareWebViewActivity to its fields by resource
 * id, using the ButterKnife finder. The close label also gets a click listener that calls
 * headCloseClick. reset only sets the six fields back to null.
 */
package com.cyrotia.cqfleet.webview;

import com.cyrotia.cqfleet.R;

public class ShareWebViewActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.cyrotia.cqfleet.webview.ShareWebViewActivity target, Object source) {
    android.view.View view;
    target.mMainLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mWebView = (android.webkit.WebView) finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mPDFView = (com.github.barteksc.pdfviewer.PDFView) finder.findRequiredView(source, R.id.pdf_view, "field 'mPDFView'");
    target.mLoadingBg = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.loading_bg, "field 'mLoadingBg'");
    target.mProgressBar = (android.widget.ImageView) finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    // A single lookup serves both the closeTxv field and the click listener. The text names both
    // if the id is missing.
    view = finder.findRequiredView(source, R.id.header_left_sub_title, "field 'closeTxv' and method 'headCloseClick'");
    target.closeTxv = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.headCloseClick();
        }
      });
  }
  /**
   * The click listener attached in inject stays on the close label after these fields are cleared.
   */
  public static void reset(com.cyrotia.cqfleet.webview.ShareWebViewActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mPDFView = null;
    target.mLoadingBg = null;
    target.mProgressBar = null;
    target.closeTxv = null;
  }
}
