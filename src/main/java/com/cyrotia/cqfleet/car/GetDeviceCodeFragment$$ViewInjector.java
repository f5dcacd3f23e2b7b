/*
 * Finds the device ID and serial number fields in the fragment's view by id and stores them in the
 * fragment, and reset sets both back to null. inject must run on the inflated view before the
 * fragment's getters or setters use those fields.
 */
package com.cyrotia.cqfleet.car;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class GetDeviceCodeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GetDeviceCodeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_device_id, "field 'mCarDeviceID'");
        target.mCarDeviceID = (EditText) view;
        view = finder.findRequiredView(source, R.id.car_device_sn, "field 'mCarDeviceSN'");
        target.mCarDeviceSN = (EditText) view;
    }

    public static void reset(GetDeviceCodeFragment target) {
        target.mCarDeviceID = null;
        target.mCarDeviceSN = null;
    }
}
