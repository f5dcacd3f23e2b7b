/*
 * Wires the plate-editing screen. It looks up the province label, the panel arrow box, the plate
 * text field and the no-plate box by id, stores them in the activity, then attaches click
 * listeners. The no-plate box is both stored and wired to setNoPlate; the plate row calls
 * showPlatePanel, and the header's right title calls done. reset clears only the four stored
 * fields, and the listeners stay attached to the views.
 */
package com.cyrotia.cqfleet.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class EditCarPlateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EditCarPlateActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.plate_tv, "field 'plateProvinceTv'");
        target.plateProvinceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.plate_icon, "field 'mPlateIcon'");
        target.mPlateIcon = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'");
        target.mEditCarPlateText = (EditText) view;
        // One lookup serves both a field and a click method, so the description names both for the
        // missing-view message.
        view = finder.findRequiredView(source, R.id.no_plate_check, "field 'mNoPlate' and method 'setNoPlate'");
        target.mNoPlate = (CheckBox) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.setNoPlate();
                    }
                });
        // The plate row is not kept in a field; it only gets a listener.
        view = finder.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.showPlatePanel();
                    }
                });
        // Each tap on the right header title runs done, which checks the input and returns or
        // syncs the plate.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'done'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.done();
                    }
                });
    }

    public static void reset(EditCarPlateActivity target) {
        target.plateProvinceTv = null;
        target.mPlateIcon = null;
        target.mEditCarPlateText = null;
        target.mNoPlate = null;
    }
}
