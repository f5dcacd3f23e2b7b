/*
 * Records at most one check-in per day on the device. Days are keyed by the "yyyy-MM-dd" text of
 * the current time in the device's time zone, so a new day starts at local midnight. showToday
 * renders the date and either the not-yet-clocked state or the stored time. clock() looks up
 * today's record and either shows that time again, or creates and saves a new record, re-renders
 * and then shows the success dialog. All storage goes through the user data of getAppHelper().
 */
package com.cyrotia.cqfleet.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.data.DayClockData;
import com.cyrotia.cqfleet.util.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 签到：每个用户每天一条签到记录，保存在本地
 */
public class UserClockActivity extends BaseActivity {

  private static final String DATE_PATTERN = "yyyy-MM-dd";
  private static final String TIME_PATTERN = "HH:mm";

  @InjectView(R.id.clock_date)
  TextView mDateTxv;
  @InjectView(R.id.clock_state)
  TextView mStateTxv;
  @InjectView(R.id.clock_btn)
  TextView mClockBtn;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_clock);
    ButterKnife.inject(this);
    bindHeaderView();
    setHeaderTitle("签到");
    setLeftTitle();
    showToday();
  }

  private void showToday() {
    // One timestamp feeds both the date label and the lookup, so the two can't disagree when the
    // call falls across midnight.
    long now = System.currentTimeMillis();
    mDateTxv.setText(format(now, DATE_PATTERN));
    DayClockData clockData = getTodayClockData(now);
    if (clockData == null) {
      mStateTxv.setText("今日未签到");
      mClockBtn.setText("签到");
    } else {
      mStateTxv.setText("今日已签到 " + format(clockData.clockTime, TIME_PATTERN));
      mClockBtn.setText("已签到");
    }
  }

  @OnClick(R.id.clock_btn)
  void clock() {
    long now = System.currentTimeMillis();
    DayClockData clockData = getTodayClockData(now);
    // 一天只签一次，再点只显示当天的签到时间
    if (clockData != null) {
      DialogUtils.showClockDialog(mActivity, format(clockData.clockTime, TIME_PATTERN), "今日已签到", true, null);
      return;
    }
    // The record keeps both the day key used for lookup and the full millisecond time, of which
    // only HH:mm is shown; showToday() right after re-reads it through getUserClockData, so the
    // labels reflect what was saved.
    clockData = new DayClockData();
    clockData.date = format(now, DATE_PATTERN);
    clockData.clockTime = now;
    getAppHelper().getUserData().refreshUserClockData(clockData);
    showToday();
    DialogUtils.showClockDialog(mActivity, format(now, TIME_PATTERN), "签到成功", true, null);
  }

  private DayClockData getTodayClockData(long now) {
    return getAppHelper().getUserData().getUserClockData(format(now, DATE_PATTERN));
  }

  private static String format(long time, String pattern) {
    // A new formatter is built on every call, so no SimpleDateFormat instance is shared;
    // Locale.CHINA fixes the digits, and the default time zone decides which day a time falls on.
    return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
  }
}
