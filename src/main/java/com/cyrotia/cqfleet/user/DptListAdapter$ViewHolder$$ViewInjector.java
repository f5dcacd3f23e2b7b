/*
 * Binds one department row: inject finds the row container, name text, check mark and divider in
 * the row view and stores them on the ViewHolder, casting only the name to TextView. reset clears
 * all four.
 */
package com.cyrotia.cqfleet.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class DptListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DptListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.dpt_name, "field 'dptName'");
    target.dptName = (TextView)view;
    view = finder.findRequiredView(source, R.id.check_img, "field 'checkImg'");
    target.checkImg = view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  public static void reset(DptListAdapter.ViewHolder target) {
    target.item = null;
    target.dptName = null;
    target.checkImg = null;
    target.line = null;
  }
}
