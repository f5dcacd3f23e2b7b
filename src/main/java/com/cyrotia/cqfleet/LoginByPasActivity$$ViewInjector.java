/*
 * Binds LoginByPasActivity's account field, password field and environment text, and routes three
 * controls to handlers: clicks on the environment text, clicks on the login button, and
 * checked-state changes of the password-visibility toggle. reset clears the three field references
 * but leaves the listeners attached.
 */
package com.cyrotia.cqfleet;

import android.view.View;

import butterknife.ButterKnife;

public class LoginByPasActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.LoginByPasActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_account_edit, "field 'mAccountEdit'");
    target.mAccountEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'mPswEdit'");
    target.mPswEdit = (android.widget.EditText) view;
    // One view is both the envTxv field and the changeEnvClick target, so the description string
    // names both.
    view = finder.findRequiredView(source, R.id.change_env, "field 'envTxv' and method 'changeEnvClick'");
    target.envTxv = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.changeEnvClick();
        }
      });
    // The view is cast to CompoundButton so that it can take a checked-change listener; the button
    // and its new state go straight to confirmVisibleClick.
    view = finder.findRequiredView(source, R.id.update_password_confirm_visible, "method 'confirmVisibleClick'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.confirmVisibleClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.login_enter_btn, "method 'login'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
  }

  public static void reset(com.cyrotia.cqfleet.LoginByPasActivity target) {
    target.mAccountEdit = null;
    target.mPswEdit = null;
    target.envTxv = null;
  }
}
