/*
 * Binds TravelDetailActivity's annotated fields and click handlers to views in a layout source.
 * inject looks up each view by id, casts it and stores it in the target's field. It also wires two
 * click listeners that call back into the activity. reset nulls the same fields afterwards.
 */
package com.cyrotia.cqfleet.car.trace;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class TravelDetailActivity$$ViewInjector {
    /**
     * findRequiredView raises an error carrying the quoted description if an id is absent. So
     * every listed id must exist in the layout being bound.
     */
    public static void inject(ButterKnife.Finder finder, final TravelDetailActivity target, Object source) {
        View view;
        target.mDateTv = (TextView) finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
        target.mTimeTv = (TextView) finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
        target.mBeginPlaceTv = (TextView) finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
        target.mEndPlaceTv = (TextView) finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
        target.mTrackMileTv = (TextView) finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
        target.mTrackTimeTv = (TextView) finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
        target.mAveSpeed = (TextView) finder.findRequiredView(source, R.id.average_speed_tv, "field 'mAveSpeed'");
        target.mTrackOilTv = (TextView) finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
        target.mMaxSpeed = (TextView) finder.findRequiredView(source, R.id.max_speed_tv, "field 'mMaxSpeed'");
        // One lookup serves both the mEventIcon field and the listener that calls
        // clickDriveAction.
        view = finder.findRequiredView(source, R.id.drive_action_btn, "field 'mEventIcon' and method 'clickDriveAction'");
        target.mEventIcon = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.clickDriveAction();
                    }
                }
        );
        // This view only gets a listener: no field holds it, and reset does not touch it.
        view = finder.findRequiredView(source, R.id.item_main_layout, "method 'click'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.click();
                    }
                }
        );
    }

    /**
     * Nulls all ten injected fields. Listeners set by inject stay attached to their views.
     */
    public static void reset(TravelDetailActivity target) {
        target.mDateTv = null;
        target.mTimeTv = null;
        target.mBeginPlaceTv = null;
        target.mEndPlaceTv = null;
        target.mTrackMileTv = null;
        target.mTrackTimeTv = null;
        target.mAveSpeed = null;
        target.mTrackOilTv = null;
        target.mMaxSpeed = null;
        target.mEventIcon = null;
    }
}
