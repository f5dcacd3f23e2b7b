/*
 * Fragment with two text fields, a device ID and a serial number, that its host reads and fills.
 * onCreateView inflates the layout and binds the fields, so getID, getSN, setID and setSN work
 * only after that call. Reads return trimmed text; writes skip null and put the cursor after the
 * new text.
 */
package com.cyrotia.cqfleet.car;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;

public class GetDeviceCodeFragment extends Fragment {

    @InjectView(R.id.car_device_id)
    EditText mCarDeviceID;

    @InjectView(R.id.car_device_sn)
    EditText mCarDeviceSN;

    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only by hiddenKeyboard; it is null until onCreate has run.
        mActivity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_device_code_fragment, container, false);
        ButterKnife.inject(this, view);
        return  view;
    }

    /**
     * Trims surrounding spaces, so "  A1 " comes back as "A1" and whitespace-only input as an
     * empty string.
     */
    public String getID(){
        return  mCarDeviceID.getText().toString().trim();
    }

    public String getSN(){
        return  mCarDeviceSN.getText().toString().trim();
    }

    /**
     * A null id leaves the current text in place rather than clearing it.
     */
    public void setID(String id){
        if (id != null){
            mCarDeviceID.setText(id);
            mCarDeviceID.setSelection(id.length());
        }
    }

    public void setSN(String sn){
        if (sn != null){
            mCarDeviceSN.setText(sn);
            mCarDeviceSN.setSelection(sn.length());
        }
    }

    public void hiddenKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }



}
