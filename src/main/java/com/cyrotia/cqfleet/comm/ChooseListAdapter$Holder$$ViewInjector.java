/*
 * Binds the four view fields of a ChooseListAdapter.Holder to the views with matching ids inside
 * source, and reset sets them back to null. Each findRequiredView call passes a field description,
 * which goes into its error when the view is missing.
 */
package com.cyrotia.cqfleet.comm;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class ChooseListAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChooseListAdapter.Holder target, Object source) {
    target.mLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mName = (TextView) finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mCheckImage = (ImageView) finder.findRequiredView(source, R.id.check_img, "field 'mCheckImage'");
    // mShortLine is declared as a plain View, so it is stored without a cast.
    target.mShortLine = finder.findRequiredView(source, R.id.short_line, "field 'mShortLine'");
  }

  public static void reset(ChooseListAdapter.Holder target) {
    target.mLayout = null;
    target.mName = null;
    target.mCheckImage = null;
    target.mShortLine = null;
  }
}
