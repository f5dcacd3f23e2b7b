/*
 * Binds the views of CommonWebViewActivity to its fields by resource id, using the ButterKnife
 * finder. For four header views it also attaches click listeners that call methods on the
 * activity. inject fills the fields from whatever the source holds. reset only sets the same ten
 * fields back to null.
 */
package com.cyrotia.cqfleet.webview;

import com.cyrotia.cqfleet.R;

public class CommonWebViewActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.cyrotia.cqfleet.webview.CommonWebViewActivity target, Object source) {
    android.view.View view;
    // findRequiredView fails when the id is not found in the source. The text names the field in
    // that failure, so a layout without one of these ids stops injection at that line.
    target.mMainLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mWebView = (android.webkit.WebView) finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mPDFView = (com.github.barteksc.pdfviewer.PDFView) finder.findRequiredView(source, R.id.pdf_view, "field 'mPDFView'");
    target.mLoadingBg = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.loading_bg, "field 'mLoadingBg'");
    target.mProgressBar = (android.widget.ImageView) finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    // A single lookup serves both the field and the click listener. That is why the failure text
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.header_left_sub_title, "field 'mHeaderLeftSubTitle' and method 'headCloseClick'");
    target.mHeaderLeftSubTitle = (android.widget.TextView) view;
    // The listener captures the target activity, so later clicks call headCloseClick on that same
    // instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.headCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightIcon' and method 'rightIcon'");
    target.mHeaderRightIcon = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.rightIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightText' and method 'rightTitle'");
    target.mHeaderRightText = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.rightTitle();
        }
      });
    target.mHeaderCenterTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.header_center_title, "field 'mHeaderCenterTitle'");
    target.mCommonHeaderView = (com.cyrotia.cqfleet.widget.ui.CommonHeaderView) finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    // This view gets a click listener but no field. Its taps go to back(), which shares
    // onBackBtnClick with the system back key.
    view = finder.findRequiredView(source, R.id.header_left_title, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }
  /**
   * Only the fields are cleared here. The listeners that inject set stay on the views and still
   * point at the target.
   */
  public static void reset(com.cyrotia.cqfleet.webview.CommonWebViewActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mPDFView = null;
    target.mLoadingBg = null;
    target.mProgressBar = null;
    target.mHeaderLeftSubTitle = null;
    target.mHeaderRightIcon = null;
    target.mHeaderRightText = null;
    target.mHeaderCenterTitle = null;
    target.mCommonHeaderView = null;
  }
}
