/*
 * Binds the input, clear button and header right title of CommonItemEditActivity to their views. A
 * click on the clear button calls onCleanText and a click on the right title calls doSave. reset
 * nulls the three fields but leaves the click listeners on the views.
 */
package com.cyrotia.cqfleet.comm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class CommonItemEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonItemEditActivity target, Object source) {
    target.mCommonItemInput = (EditText) finder.findRequiredView(source, R.id.common_item_input, "field 'mCommonItemInput'");
    // view is reused for each view that needs both a field and a listener, so each cast and
    // listener apply to the same found view.
    View view;
    view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCleanText();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mRightTxt' and method 'doSave'");
    target.mRightTxt = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doSave();
        }
      });
  }

  public static void reset(CommonItemEditActivity target) {
    target.mCommonItemInput = null;
    target.mCleanBtn = null;
    target.mRightTxt = null;
  }
}
