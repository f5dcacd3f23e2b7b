/*
 * Binds the views of a CommonWebFragment layout to the fragment's fields and connects three header
 * views to its click handlers. inject looks up every id in the source through the finder, and
 * findRequiredView requires each view to exist. The left title, right icon and right title each
 * get both a field and a listener that calls back, rightIcon or rightTitle on the target. reset
 * nulls the same ten fields, so the fragment holds no view references once its view is torn down.
 */
package com.cyrotia.cqfleet.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.CommonHeaderView;

public class CommonWebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonWebFragment target, Object source) {
    // Reused for the three ids that need both a field assignment and a click listener, so the view
    // is cast once and then given its listener.
    View view;
    target.mCommonHeaderView = (CommonHeaderView) finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mHeaderCenterTitle = (TextView) finder.findRequiredView(source, R.id.header_center_title, "field 'mHeaderCenterTitle'");
    view = finder.findRequiredView(source, R.id.header_left_title, "field 'mHeaderLeftTitle' and method 'back'");
    target.mHeaderLeftTitle = (TextView) view;
    // target is final so these anonymous listeners can capture it; each click is forwarded
    // straight to the fragment method.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.back();
      }
    });
    target.mMainLayout = (RelativeLayout) finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mWebView = (WebView) finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mPDFView = (PDFView) finder.findRequiredView(source, R.id.pdf_view, "field 'mPDFView'");
    target.mLoadingBg = (LinearLayout) finder.findRequiredView(source, R.id.loading_bg, "field 'mLoadingBg'");
    target.mProgressBar = (ImageView) finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    // The right icon and right title both lead to the same right-item logic in the fragment,
    // through rightIcon and rightTitle.
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightIcon' and method 'rightIcon'");
    target.mHeaderRightIcon = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.rightIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightText' and method 'rightTitle'");
    target.mHeaderRightText = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.rightTitle();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and keep their reference to the
   * target.
   */
  public static void reset(CommonWebFragment target) {
    target.mCommonHeaderView = null;
    target.mHeaderCenterTitle = null;
    target.mHeaderLeftTitle = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mPDFView = null;
    target.mLoadingBg = null;
    target.mProgressBar = null;
    target.mHeaderRightIcon = null;
    target.mHeaderRightText = null;
  }
}
