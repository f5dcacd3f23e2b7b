/*
 * Edits one text property of a car. The launching intent supplies the current text, a request
 * code, a car id and a sync flag. The request code picks the header, hint, input type and length
 * limit. For the two date codes the field is not focusable: a tap opens a DateActionSheetDialog,
 * whose onDone writes the formatted date back into the field. The header's right title runs
 * doSave, which rejects empty or unchanged text and otherwise returns the trimmed text as a
 * RESULT_OK content extra and finishes. A text watcher keeps the clear button and the save color
 * in step with whether the field holds non-blank text.
 */
package com.cyrotia.cqfleet.comm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyDateUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.TimeUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.DateActionSheetDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonItemEditActivity extends BaseActivity implements DateActionSheetDialog.OnDoneListener, View.OnClickListener{

    @InjectView(R.id.common_item_input)
    EditText mCommonItemInput;
    @InjectView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.header_right_title)
    TextView mRightTxt;

    private boolean mIsNeedSync;
    private String mParamContent;
    private String mItemInputHint;
    private int requestCode;
    /**
     * Never reassigned in this class, so doSave always runs its empty check.
     */
    private boolean isCheckEmpty = true;
    private boolean isCorrect = true;
    private String mCarId;
    /**
     * Collects the filters added through setIntegerFilter. Each call reinstalls the whole list on
     * the field.
     */
    private ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
    /**
     * Optional year, month and day strings used to seed the date picker when the field is empty.
     * While it is null, the picker starts at today's date.
     */
    private String[] mDateMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitleHideIcon("取消");
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(this, getString(R.string.sync_ing));
        // getData must run before init, which switches on requestCode and shows mParamContent.
        getData();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no starting text, the save title shows in the disabled color. The text watcher
        // switches it to the enabled color once the field holds non-blank text.
        if (MyTextUtils.isEmpty(mParamContent)) {
            mRightTxt.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    /**
     * Reads every extra that init and doSave depend on through IntentExtra.
     */
    private void getData() {
        Intent intent = getIntent();
        mParamContent = IntentExtra.getContent(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        mCarId = IntentExtra.getCarId(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
    }

    private void init() {

        // The plate number, purchase price, insurer and remark codes keep this 50-character cap.
        // Mileage lowers it to 7, and every other code, including unknown ones, lowers it to 20.
        int maxLength = 50;
        switch (requestCode) {
            case 2080:// 设置车辆类型
                setHeaderTitle(getString(R.string.set_car_type));
                mItemInputHint = getString(R.string.update_car_type);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 20;
                break;
            case 2081://设置车辆vin码
                setHeaderTitle(getString(R.string.set_car_vin));
                mItemInputHint = getString(R.string.update_car_vin);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 20;
                break;
            case 2082://设置车辆发动机号
                setHeaderTitle(getString(R.string.set_car_motor_no));
                mItemInputHint = getString(R.string.update_car_motor_no);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 20;
                break;
            case 2083://设置车辆出厂日期
                setHeaderTitle(getString(R.string.set_car_init_date));
                mItemInputHint = getString(R.string.update_car_init_date);
                // Made not focusable so a tap reaches onClick, which shows the date sheet, instead
                // of opening the keyboard. The typed text therefore only ever comes from onDone.
                mCommonItemInput.setFocusable(false);
                mCommonItemInput.setOnClickListener(this);
                mDateActionSheet = new DateActionSheetDialog(mActivity, 1970, 1, 1,"precise");
                mDateActionSheet.setOnDoneListener(this);
                maxLength = 20;
                break;
            case 2084://设置车辆购买日期
                setHeaderTitle(getString(R.string.set_car_buy_time));
                mItemInputHint = getString(R.string.update_car_buy_time);
                mCommonItemInput.setFocusable(false);
                mCommonItemInput.setOnClickListener(this);
                mDateActionSheet = new DateActionSheetDialog(mActivity, 1970, 1, 1,"precise");
                mDateActionSheet.setOnDoneListener(this);
                maxLength = 20;
                break;
            case 2119://设置车辆牌照号
                setHeaderTitle(getString(R.string.set_car_car_number));
                mItemInputHint = getString(R.string.update_car_car_number);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2085://设置车辆颜色
                setHeaderTitle(getString(R.string.set_car_car_color));
                mItemInputHint = getString(R.string.update_car_car_color);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                maxLength = 20;
                break;
            case 2120://设置车辆购置价格
                setHeaderTitle(getString(R.string.set_car_car_buy_price));
                mItemInputHint = getString(R.string.update_car_buy_price);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2127://设置车辆保险公司
                setHeaderTitle(getString(R.string.set_car_car_safe_company));
                mItemInputHint = getString(R.string.update_car_safe_company);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case 2086://设置车辆总里程
                setHeaderTitle(getString(R.string.set_car_total_mile));
                mItemInputHint = getString(R.string.update_car_total_mile);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Digits only and at most 7 characters, so the largest mileage that can be typed
                // is 9999999.
                maxLength = 7;
                break;
            case 2087://设置车辆备注
                setHeaderTitle(getString(R.string.set_car_car_remark));
                mItemInputHint = getString(R.string.update_car_car_remark);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            // An unknown code leaves the title unchanged and the hint null. doSave then drops
            // every save without a message.
            default:
                maxLength = 20;
                break;
        }
        mCommonItemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The text is trimmed, so a field of spaces counts as empty: the clear button
                // hides and the save title turns grey.
                if (MyTextUtils.isNotEmpty(charSequence.toString().trim())) {
                    ViewUtils.visible(mCleanBtn);
                    mRightTxt.setTextColor(getResources().getColor(R.color.header_right_text));
                } else {
                    ViewUtils.gone(mCleanBtn);
                    mRightTxt.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The watcher is attached first, so setting the starting text fires it once and the button
        // and color match the initial content. The length filter is installed only after this, so
        // a starting text longer than the cap is shown whole; later edits cannot make it longer.
        mCommonItemInput.setText(mParamContent);
        mCommonItemInput.setHint(mItemInputHint);
        if (maxLength > 0) {
            // setFilters replaces any filters already on the field, including any installed
            // earlier by setIntegerFilter.
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // For the two date codes the field is not focusable, so this request does not move focus
        // to it.
        mCommonItemInput.requestFocus();
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // Clearing fires the text watcher, which hides this button and turns the save title grey.
        mCommonItemInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // Only the trimmed text is checked and returned, so leading and trailing spaces are never
        // saved.
        String content = mCommonItemInput.getText().toString().trim();
        if (isCheckEmpty) {
            if (MyTextUtils.isEmpty(content)) {
                // For a known code the hint is shown as a toast asking for input. For any other
                // code the save is dropped without a message. Either way the screen stays open.
                switch (requestCode) {
                    case 2080:// 设置车辆类型
                    case 2081://设置车辆vin码
                    case 2082://设置车辆发动机号
                    case 2083://设置车辆出厂日期
                    case 2084://设置车辆购买日期
                    case 2119://设置车辆牌照号
                    case 2085://设置车辆颜色
                    case 2120://设置车辆购置价格
                    case 2127://设置车辆保险公司
                    case 2086://设置车辆总里程
                    case 2087://设置车辆备注
                        ToastUtils.show(mActivity, mItemInputHint);
                        return;
                    default:
                        return;
                }
            }
        }

        // An unchanged value is refused with a toast and the screen stays open. The intent must
        // have supplied non-null content, because equals is called on it.
        if (mParamContent.equals(content)) {
            ToastUtils.show(mActivity, "两次输入相同");
            return;
        }
        // Each listed group returns in the same way: the trimmed text goes back as the content
        // extra with RESULT_OK, and the screen closes. A non-empty value under any other code
        // leaves the screen open with nothing returned.
        switch (requestCode) {
            case 2080:// 设置车辆类型
            case 2081://设置车辆vin码
            case 2082://设置车辆发动机号
            case 2083://设置车辆出厂日期
            case 2084://设置车辆购买日期
                Intent intent = new Intent();
                IntentExtra.setContent(intent, content);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2119://设置车辆牌照号
            case 2085://设置车辆颜色
            case 2120://设置车辆购置价格
            case 2127://设置车辆保险公司
                intent = new Intent();
                IntentExtra.setContent(intent, content);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2086://设置车辆总里程
                intent = new Intent();
                IntentExtra.setContent(intent, content);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2087://设置车辆备注
                intent = new Intent();
                IntentExtra.setContent(intent, content);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Created only for the two date codes. Those same cases attach the field's click listener, so
     * onClick and onDone are reached only when it exists.
     */
    DateActionSheetDialog mDateActionSheet;

    @Override
    public void onDone(int year, int month, int day, int type) {
        // setText fires the watcher, so picking a date also enables the save title and shows the
        // clear button.
        String date = MyDateUtils.userDataFormat(year, month, day);
        mCommonItemInput.setText(date);
    }

    @Override
    public void onClick(View view) {
        // Seeds the picker before showing it. An empty field, or one holding "0", starts at
        // mDateMax when it is set and at today otherwise. Any other text is split on dashes and
        // read as year, month and day.
        String text = mCommonItemInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(text) || "0".equals(text)) {
            if (mDateMax != null && mDateMax.length >= 0) {
                mDateActionSheet.setNowDate(Integer.parseInt(mDateMax[0]), Integer.parseInt(mDateMax[1]), Integer.parseInt(mDateMax[2]));
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Today is formatted as year-month-day with dashes so that splitting gives three
                // parts, each of which parses as an int.
                String date = TimeUtils.getDate(currentTimeMillis, "yyyy-MM-dd");
                String[] dates = date.split("-");
                mDateActionSheet.setNowDate(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
            }
        } else {
            // Text that does not parse as numbers is logged and the picker keeps its previous
            // date. Text with fewer than three dash-separated parts also leaves the picker
            // unchanged. The sheet is shown in every case.
            try {
                String[] dates = text.split("-");
                if (dates.length >= 3) {
                    mDateActionSheet.setNowDate(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
                }
            } catch (NumberFormatException ex) {
                Log.e("", ex.getMessage());
            } catch (PatternSyntaxException ex) {
                Log.e("", ex.getMessage());
            }
        }
        mDateActionSheet.show();
    }

    /**
     * Appends a SignedIntegerFilter and reinstalls every filter collected so far. The length
     * filter set by init is not in that list, so this call removes it from the field.
     */
    public void setIntegerFilter(EditText editText, int digitLength) {
        inputFilters.add(new SignedIntegerFilter(digitLength));
        editText.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
    }

    /**
     * Accepts an edit only when the whole resulting text is digits, with an optional leading minus
     * when allowed. Only the sign of the constructor argument is used; its size sets no length
     * limit.
     */
    private static final class SignedIntegerFilter implements InputFilter {

        private final Pattern pattern;

        // a negative argument also allows a leading minus sign
        SignedIntegerFilter(int digitLength) {
            pattern = Pattern.compile("^" + (digitLength < 0 ? "-?" : "") + "[0-9]*$");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder resultStringBuilder = new StringBuilder(dest);
            // Builds the would-be text by putting source[start, end) in place of dest[dstart, dend).
            // For example, dest "12" with "a" gives "12a", which fails, so "" drops the edit.
            resultStringBuilder.replace(dstart, dend, source.subSequence(start, end).toString());
            Matcher matcher = pattern.matcher(resultStringBuilder.toString());
            if (!matcher.matches()) {
                // Returning an empty string drops the whole inserted text. Returning null keeps
                // the edit as typed.
                return "";
            }
            return null;
        }
    }
}
