/*
 * Binds the four views of one choice row to the holder's fields and clears them again. inject
 * looks up each view by its resource id through the given finder and casts it to the field's type.
 * The description passed with each lookup names the field, for the message raised if the view is
 * absent. reset sets all four fields to null.
 */
package com.cyrotia.cqfleet.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class ChooseCarDictAdapter$Holder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChooseCarDictAdapter.Holder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
        target.mLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = (TextView) view;
        view = finder.findRequiredView(source, R.id.check_img, "field 'mCheckImage'");
        target.mCheckImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.short_line, "field 'mShortLine'");
        target.mShortLine = (View) view;
    }

    public static void reset(ChooseCarDictAdapter.Holder target) {
        target.mLayout = null;
        target.mName = null;
        target.mCheckImage = null;
        target.mShortLine = null;
    }
}
