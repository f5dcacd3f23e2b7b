/*
 * Lets the user edit a vehicle plate, split into a one-character prefix and the rest, or mark the
 * vehicle as having none. onCreate reads the plate, car id and sync flag from the intent, shows
 * the default province prefix, then splits any existing plate into prefix and text. Tapping the
 * prefix row opens a dialog that is built once and reused; it is handed the label, itself and the
 * arrow check box. done joins prefix and text in upper case and, unless sync is needed, returns
 * the result to the caller.
 */
package com.cyrotia.cqfleet.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.plate.EditCarPlateDialog;
import com.cyrotia.cqfleet.car.plate.EditCarPlateView;
import com.cyrotia.cqfleet.car.plate.TableProducer;
import com.cyrotia.cqfleet.data.CityData;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.widget.BlockDialog;

import java.util.Locale;

public class EditCarPlateActivity extends BaseActivity {
    @InjectView(R.id.plate_tv)
    TextView plateProvinceTv;
    @InjectView(R.id.plate_icon)
    CheckBox mPlateIcon;
    @InjectView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    @InjectView(R.id.no_plate_check)
    CheckBox mNoPlate;
    /**
     * Plate from the caller; when blank, the fields keep their defaults and the no-plate box stays
     * visible.
     */
    private String mPlate;
    private String mCarId; // 车辆id
    /**
     * When true, done passes the plate to updateData instead of returning it to the caller.
     */
    private boolean mIsNeedSync; // 是否需要同步

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car_plate);
        ButterKnife.inject(this);

        bindHeaderView();
        setHeaderTitle("设置车牌");
        setLeftTitleHideIcon(getResources().getString(R.string.cancle));
        setRightTitle("完成");
        getIntentData();
        mBlockDialog = new BlockDialog(mActivity);
        // Runs before setCarPlate, so a plate from the intent replaces this default prefix.
        getLocalProvince();
        setCarPlate(mPlate);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPlate = IntentExtra.getCarPlate(intent);
        mCarId = IntentExtra.getCarId(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
    }

    // 缺省车牌省份为重庆的简称
    private void getLocalProvince() {
            this.plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort("重庆"));
    }

    /**
     * A blank plate keeps the default province and leaves the no-plate box visible. If the first
     * character is a known province or the special prefix, it becomes the prefix and the rest
     * fills the field: a plate of 7 characters gives 1 + 6. Otherwise the whole plate goes in the
     * field under the special prefix.
     */
    private void setCarPlate(String plate) {
        if (MyTextUtils.isNotBlank(plate)) {
            mNoPlate.setVisibility(View.GONE);
            // 判断省份是否在城市里面
            if (isNormalPlate(plate.substring(0, 1)) || TableProducer.SPECIAL_PLATE.equals(plate.substring(0, 1))) {
                plateProvinceTv.setText(plate.substring(0, 1));
                mEditCarPlateText.setText(plate.substring(1));
            } else { //不在
                plateProvinceTv.setText(TableProducer.SPECIAL_PLATE);
                mEditCarPlateText.setText(plate);
            } // 将输入框内的光标放到最后
            mEditCarPlateText.setSelection(mEditCarPlateText.getText().toString().length());
        }
    }

    private boolean isNormalPlate(String c) {
        String carNumCityStr = TableProducer.getCarNumCityStr();
        // This is a plain substring test: any single character found anywhere in the list string
        // counts as a province.
        if (carNumCityStr.contains(c)) {
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.plate_layout)
    void showPlatePanel() {
        // While no-plate is checked the prefix can't be changed, so the panel stays closed.
        if (mNoPlate.isChecked()) {
            return;
        }
        // Checks the arrow box while the panel is open; tapping the dialog's root view unchecks it
        // again.
        mPlateIcon.setChecked(true);
        showPlateDialog();
    }

    EditCarPlateDialog mEditCarPlateDialog;

    private void showPlateDialog() {
        // The dialog and its view are built on the first open only, and later taps reshow the same
        // instance, so the wiring to the label and check box happens once.
        if (mEditCarPlateDialog == null) {
            mEditCarPlateDialog = new EditCarPlateDialog(mActivity);
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate, null);
            mEditCarPlateDialog.setContentView(dialogView);
            EditCarPlateView selectPlateView = (EditCarPlateView) dialogView.findViewById(R.id.select_plate_view);
            if (plateProvinceTv != null) selectPlateView.setTextView(plateProvinceTv);
            selectPlateView.setDialog(mEditCarPlateDialog);
            selectPlateView.setCheckBox(mPlateIcon);
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditCarPlateDialog.dismiss();
                    mPlateIcon.setChecked(false);
                }
            });
        }
        mEditCarPlateDialog.show();
    }

    @OnClick(R.id.no_plate_check)
    void setNoPlate() {
        // Both branches clear the text. Checking disables the field so nothing can be typed;
        // unchecking enables it again.
        if (mNoPlate.isChecked()) {
            mEditCarPlateText.setText("");
            mEditCarPlateText.setEnabled(false);
        } else {
            mEditCarPlateText.setText("");
            mEditCarPlateText.setEnabled(true);
        }
    }

    @OnClick(R.id.header_right_title)
    void done() {
        // Stays empty when no-plate is checked, so an empty string is what the caller gets for a
        // vehicle without a plate.
        String plate = "";
        if (!mNoPlate.isChecked()) {
            // Example: a prefix label followed by text " ab123 " gives the prefix plus AB123. The
            // English locale makes letters convert the same whatever the device language.
            plate = plateProvinceTv.getText().toString().concat(mEditCarPlateText.getText().toString().trim()).toUpperCase(Locale.ENGLISH);
            // Only the text field is tested, so a prefix with no text is refused with a toast and
            // the screen stays open.
            if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString().trim())) {
                ToastUtils.show(mActivity, getString(R.string.plate_unable_empty));
                return;
            }
        }
        // When sync is needed the plate goes to updateData, and this method sets no result and
        // does not finish.
        if (mIsNeedSync) {
            updateData(plate);
        } else {
            Intent intent = new Intent();
            IntentExtra.setCarPlate(intent, plate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updateData(final String plate) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the reused dialog so that it does not stay showing after the activity is
        // destroyed.
        if (mEditCarPlateDialog != null) {
            mEditCarPlateDialog.dismiss();
        }
    }
}
