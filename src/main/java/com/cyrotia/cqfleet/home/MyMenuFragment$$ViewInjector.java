/*
 * Binds MyMenuFragment's profile views, URL field and launch button to its fields, and connects
 * seven clickable views to the fragment's handler methods. inject reads every view from source, so
 * each listed id must be in the inflated layout. reset nulls the seven stored fields and leaves
 * the listeners on the views.
 */
package com.cyrotia.cqfleet.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class MyMenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.home.MyMenuFragment target, Object source) {
    // A missing id makes findRequiredView fail with the quoted description, which names the field
    // or method.
    target.mScrollView = (com.cyrotia.cqfleet.widget.SmartScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mUserIcon = (com.cyrotia.cqfleet.widget.ui.CircularImage) finder.findRequiredView(source, R.id.user_avatar_icon, "field 'mUserIcon'");
    target.mNickName = (android.widget.TextView) finder.findRequiredView(source, R.id.user_nickname, "field 'mNickName'");
    target.mDepartName = (android.widget.TextView) finder.findRequiredView(source, R.id.user_department, "field 'mDepartName'");
    target.mUserCompany = (android.widget.TextView) finder.findRequiredView(source, R.id.user_company, "field 'mUserCompany'");
    target.mH5Daa = (android.widget.EditText) finder.findRequiredView(source, R.id.h5_add, "field 'mH5Daa'");
    View view;
    // start_h5 is both stored in a field and given a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.start_h5, "field 'mStartH5' and method 'startH5'");
    target.mStartH5 = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.startH5();
        }
      });
    // The remaining views are only click targets. They are looked up into the shared local and
    // never stored on the fragment.
    view = finder.findRequiredView(source, R.id.user_info_area, "method 'userDetail'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.userDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.account_manage, "method 'account'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.account();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_customer_service, "method 'contact'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.contact();
        }
      });
    view = finder.findRequiredView(source, R.id.help, "method 'help'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.help();
        }
      });
    view = finder.findRequiredView(source, R.id.video_help, "method 'videoHelp'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.videoHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.setting, "method 'setting'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.setting();
        }
      });
  }

  /**
   * Only the stored fields are cleared. The listeners still reference target until their views are
   * released.
   */
  public static void reset(com.cyrotia.cqfleet.home.MyMenuFragment target) {
    target.mScrollView = null;
    target.mUserIcon = null;
    target.mNickName = null;
    target.mDepartName = null;
    target.mUserCompany = null;
    target.mH5Daa = null;
    target.mStartH5 = null;
  }
}
