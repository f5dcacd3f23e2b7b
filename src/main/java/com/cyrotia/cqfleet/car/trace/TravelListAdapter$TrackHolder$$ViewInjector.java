/*
 * Binds the ten views of one travel list row to a TrackHolder's fields by id in the row view, and
 * reset sets them back to null. The TrackHolder constructor runs inject once for each inflated
 * row, and the holder then stays with that row while the row is reused.
 */
package com.cyrotia.cqfleet.car.trace;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class TravelListAdapter$TrackHolder$$ViewInjector {
  /**
   * The row layout must hold every id here, because each lookup is required. mShortLine stays a
   * plain View, and the others are cast to the LinearLayout or TextView type their holder field
   * declares.
   */
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.car.trace.TravelListAdapter.TrackHolder target, Object source) {
    target.mDateLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.date_layout, "field 'mDateLayout'");
    target.mDayTv = (android.widget.TextView) finder.findRequiredView(source, R.id.time_day_tv, "field 'mDayTv'");
    target.mShortLine = finder.findRequiredView(source, R.id.short_line, "field 'mShortLine'");
    target.mDataLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mTimeTv = (android.widget.TextView) finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mBeginPlaceTv = (android.widget.TextView) finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mEndPlaceTv = (android.widget.TextView) finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mMileTv = (android.widget.TextView) finder.findRequiredView(source, R.id.track_mile, "field 'mMileTv'");
    target.mDrivingTimeTv = (android.widget.TextView) finder.findRequiredView(source, R.id.track_time, "field 'mDrivingTimeTv'");
    target.mSpeedTv = (android.widget.TextView) finder.findRequiredView(source, R.id.track_speed, "field 'mSpeedTv'");
  }

  /**
   * Sets all ten fields back to null.
   */
  public static void reset(com.cyrotia.cqfleet.car.trace.TravelListAdapter.TrackHolder target) {
    target.mDateLayout = null;
    target.mDayTv = null;
    target.mShortLine = null;
    target.mDataLayout = null;
    target.mTimeTv = null;
    target.mBeginPlaceTv = null;
    target.mEndPlaceTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mSpeedTv = null;
  }
}
