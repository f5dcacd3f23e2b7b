/*
 * Binds GetVerifyFragment's code field, request button and countdown text from a source view
 * through the given finder. It also routes button clicks to the fragment's request method, and
 * reset clears the same three fields.
 */
package com.cyrotia.cqfleet.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class GetVerifyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GetVerifyFragment target, Object source) {
    View view;
    // If a required view is missing, the failure message carries this description naming the
    // field.
    view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVerifyCode'");
    target.mVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = (Button) view;
    // The listener captures the target, which is why target is final, and it calls
    // setGetVerifyCodeBtn on every click.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setGetVerifyCodeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
  }

  public static void reset(GetVerifyFragment target) {
    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeTv = null;
  }
}
