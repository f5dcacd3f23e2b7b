/*
 * Bottom sheet with three NumberPicker wheels for choosing a date between a fixed earliest date
 * and today. The earliest date is set once in the constructor, while the latest is refreshed to
 * the current moment every time setNowDate runs. Each change of the year or month wheel calls
 * updateRanges, which narrows the month wheel to the chosen year and the day wheel to the chosen
 * month and clamps their values. It uses setRange so that no wheel is ever given a value outside
 * its bounds at that moment.
 */
package com.cyrotia.cqfleet.widget;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;

import java.util.Calendar;

/**
 * 底部日期选择框：年、月、日三个滚轮，从构造时给的日期到今天。“完成”把选中的日期交给 OnDoneListener
 * （月份从 1 开始）。Mode MODE_PRECISE picks a day; MODE_MONTH picks only year and month and reports
 * day 1.
 */
public class DateActionSheetDialog extends BottomDialog {

    public static final String MODE_PRECISE = "precise";
    public static final String MODE_MONTH = "month";
    /** type 参数：精确到日 / 精确到月 */
    public static final int TYPE_PRECISE = 0;
    public static final int TYPE_MONTH = 1;

    public interface OnDoneListener {
        void onDone(int year, int month, int day, int type);
    }

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    /**
     * Earliest choosable date, cleared to midnight of its day so comparisons work on whole days.
     */
    private final Calendar mMinDate = Calendar.getInstance();
    /**
     * Latest choosable moment, including the time of day, so a midnight date counts as after it
     * only when it falls on a later day.
     */
    private final Calendar mMaxDate = Calendar.getInstance();
    private final int mType;
    private OnDoneListener mOnDoneListener;

    /**
     * @param year  最早可选的年
     * @param month 最早可选的月（1-12）
     * @param day   最早可选的日
     * @param mode  MODE_PRECISE 或 MODE_MONTH
     */
    public DateActionSheetDialog(Activity activity, int year, int month, int day, String mode) {
        super(activity, R.layout.date_action_sheet);

        // Any mode other than MODE_MONTH, null included, gives the precise type.
        mType = MODE_MONTH.equals(mode) ? TYPE_MONTH : TYPE_PRECISE;
        mMinDate.clear();
        // Calendar months count from 0, so the 1-based month is shifted, e.g. month 3 is stored as
        // 2.
        mMinDate.set(year, month - 1, day);
        mYearPicker = (NumberPicker) findViewById(R.id.date_year);
        mMonthPicker = (NumberPicker) findViewById(R.id.date_month);
        mDayPicker = (NumberPicker) findViewById(R.id.date_day);
        // Blocking descendant focus keeps the wheels' text field from taking focus and raising the
        // keyboard.
        mYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMonthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (mType == TYPE_MONTH) {
            // Month mode hides the day wheel and its unit label; the wheel still gets ranges, but
            // its value is not reported.
            ViewUtils.gone(mDayPicker, findViewById(R.id.date_day_unit));
        }

        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // The day wheel needs no listener, because no other range depends on it.
        mYearPicker.setOnValueChangedListener(rangeListener);
        mMonthPicker.setOnValueChangedListener(rangeListener);

        findViewById(R.id.date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.date_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet first, then reports only if a listener has been set; with no
                // listener, Done simply closes.
                dismiss();
                if (mOnDoneListener != null) {
                    int dayValue = mType == TYPE_MONTH ? 1 : mDayPicker.getValue();
                    mOnDoneListener.onDone(mYearPicker.getValue(), mMonthPicker.getValue(), dayValue, mType);
                }
            }
        });

        Calendar now = Calendar.getInstance();
        // Starts on today; the earliest date passed to the constructor is only a lower bound.
        setNowDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    /**
     * 设置滚轮当前的日期（月份从 1 开始）；超出可选范围时取最近的可选日期。
     */
    public void setNowDate(int year, int month, int day) {
        // The latest choosable day is today.
        mMaxDate.setTimeInMillis(System.currentTimeMillis());
        // A fresh Calendar cleared to midnight, so the clamp below compares a pure date.
        Calendar date = Calendar.getInstance();
        date.clear();
        // Lenient, so an out-of-range month such as 13 rolls into January of the next year instead
        // of throwing when fields are read.
        date.setLenient(true);
        // Day 1 is set first so that getActualMaximum below sees the right month; setting a day
        // like 31 directly could roll the date into the next month.
        date.set(year, month - 1, 1);
        // Days past the month's end go to its last day, e.g. 2月30日 becomes 2月28日/29日.
        date.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH))));
        // A date before the earliest date becomes the earliest date, and a date after today
        // becomes now, whose day fields are what the wheels read.
        if (date.before(mMinDate)) {
            date.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (date.after(mMaxDate)) {
            date.setTimeInMillis(mMaxDate.getTimeInMillis());
        }

        // Year bounds come first, because updateRanges reads the year wheel's value.
        mYearPicker.setMinValue(mMinDate.get(Calendar.YEAR));
        mYearPicker.setMaxValue(mMaxDate.get(Calendar.YEAR));
        mYearPicker.setValue(date.get(Calendar.YEAR));
        // Rebuilds the month range for the new year before the month is set, since NumberPicker
        // would otherwise clamp or wrap a value outside the old range.
        updateRanges();
        mMonthPicker.setValue(date.get(Calendar.MONTH) + 1);
        // Rebuilds the day range for the chosen month, so that, e.g., 31 is never set on a 30-day
        // wheel.
        updateRanges();
        mDayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Limits the month wheel to the chosen year and the day wheel to the chosen month, within the
     * range from the earliest date to today.
     */
    private void updateRanges() {
        int year = mYearPicker.getValue();
        // The first month is limited only in the earliest year, and the last only in the current
        // year; e.g. an earliest month of 5 gives months 5 to 12 in that year, and 5 to the
        // current month if that year is also the current one.
        int minMonth = year == mMinDate.get(Calendar.YEAR) ? mMinDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == mMaxDate.get(Calendar.YEAR) ? mMaxDate.get(Calendar.MONTH) + 1 : 12;
        // The wheel's current month is clamped into the new range, so changing the year keeps the
        // month when it is still allowed.
        int month = Math.max(minMonth, Math.min(maxMonth, mMonthPicker.getValue()));
        setRange(mMonthPicker, minMonth, maxMonth, month);

        Calendar first = Calendar.getInstance();
        // Cleared so that the first of the month carries no leftover fields before its length is
        // asked for.
        first.clear();
        first.set(year, month - 1, 1);
        // The first day is limited only in the earliest year and month; in every other month it is
        // 1.
        int minDay = (year == mMinDate.get(Calendar.YEAR) && month == mMinDate.get(Calendar.MONTH) + 1)
                ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1;
        // In the current month the last day is today; otherwise it is the month's length, 28 or 29
        // for February depending on the year, and 30 or 31 for other months.
        int maxDay = (year == mMaxDate.get(Calendar.YEAR) && month == mMaxDate.get(Calendar.MONTH) + 1)
                ? mMaxDate.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the wheel's day when the new month still allows it, e.g. 15 stays at 15, while 31
        // becomes 30 in a 30-day month.
        int day = Math.max(minDay, Math.min(maxDay, mDayPicker.getValue()));
        setRange(mDayPicker, minDay, maxDay, day);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // The old range may not contain the new one, so it is widened first.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        // E.g. a day wheel at 1 to 28 that must become 1 to 31 with value 31 is widened to 1 to
        // 31, set to 31, then narrowed to bounds that already match, so 31 is never clamped away.
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setValue(value);
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }
}
