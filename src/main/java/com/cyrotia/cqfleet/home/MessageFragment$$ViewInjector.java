/*
 * Binds MessageFragment's views to its fields and connects the exception-tips icon's click to
 * showExceptionTips. inject fills the fields from the given source view, and reset sets every one
 * of them back to null, so the fragment's view fields can be used only between the two calls.
 */
package com.cyrotia.cqfleet.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class MessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.home.MessageFragment target, Object source) {
    // findRequiredView fails with the quoted description when the id is not found in source, so
    // each of these ids must exist in the inflated layout.
    target.mMainLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mUpdateTip = (com.cyrotia.cqfleet.widget.ScrollTextView) finder.findRequiredView(source, R.id.update_tip, "field 'mUpdateTip'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_exception_tips, "field 'btn_exception_tips' and method 'showExceptionTips'");
    target.btn_exception_tips = (android.widget.ImageView) view;
    // The listener captures target, so a tap calls showExceptionTips on the fragment that was
    // injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.showExceptionTips();
        }
      });
  }

  public static void reset(com.cyrotia.cqfleet.home.MessageFragment target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mRecyclerView = null;
    target.mUpdateTip = null;
    target.btn_exception_tips = null;
  }
}
