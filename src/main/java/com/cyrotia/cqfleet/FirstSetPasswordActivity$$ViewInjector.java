/*
 * Binds the two password fields and the done button of FirstSetPasswordActivity: inject casts the
 * found views to EditText and routes clicks to done(), and reset clears the two field references.
 */
package com.cyrotia.cqfleet;

import android.view.View;

import butterknife.ButterKnife;

public class FirstSetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.FirstSetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'mLoginPas'");
    // The cast throws ClassCastException if the layout gives this ID a view that is not an
    // EditText.
    target.mLoginPas = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.login_password_confirm, "field 'mLoginPasConfirm'");
    target.mLoginPasConfirm = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.done_btn, "method 'done'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.done();
        }
      });
  }

  public static void reset(com.cyrotia.cqfleet.FirstSetPasswordActivity target) {
    target.mLoginPas = null;
    target.mLoginPasConfirm = null;
  }
}
