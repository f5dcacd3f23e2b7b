/*
 * Connects HomeMapDetailFunctionView to its inflated layout in two steps. inject looks up each
 * required view id through the finder and stores it in the matching package-private field of the
 * target. For ids tied to a handler, it also attaches a click listener that calls that handler on
 * the target. reset later sets those fields back to null. The two methods share no state of their
 * own, only the target's fields; inject must run before the target reads any bound field, and
 * reset touches only the fields, not the listeners.
 */
package com.cyrotia.cqfleet.home.location;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.MapTrafficSwitchButton;
import com.cyrotia.cqfleet.widget.ui.RightCarListView;
import com.cyrotia.cqfleet.widget.ui.RightOrgListView;
import com.cyrotia.cqfleet.widget.ui.SearchView;

/**
 * Binds every view field and click handler of HomeMapDetailFunctionView to its inflated layout. It
 * runs through ButterKnife.inject in initComponents, so the fields are null before that call.
 */
public class HomeMapDetailFunctionView$$ViewInjector {
    /**
     * The source is the view returned by inflate, so every lookup searches that subtree. The same
     * local view is reused for each id: each step looks it up, casts it into its field if there is
     * one, then attaches a listener if a handler exists. A field and its listener therefore always
     * refer to the same view.
     */
    public static void inject(ButterKnife.Finder finder, final HomeMapDetailFunctionView target, Object source) {
        View view;
        // findRequiredView fails with an exception when the id is absent from the layout. The
        // description names the field and method that needed it, and ButterKnife puts it in the
        // error message.
        view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'location'");
        // The cast throws ClassCastException if the layout declares a view of another type under
        // this id, so the field types here must match the XML.
        target.mLocation = (TextView) view;
        // Each listener captures target, so the panel stays reachable for as long as the view
        // holds the listener. The click argument is ignored because the handler takes no
        // parameters.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.location();
            }
        });
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus' and method 'status'");
        target.mStatus = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.status();
            }
        });
        view = finder.findRequiredView(source, R.id.blue_space, "field 'mBlueSpace'");
        target.mBlueSpace = (View) view;
        view = finder.findRequiredView(source, R.id.home_map_no_manager, "field 'mNoManagerLayout'");
        target.mNoManagerLayout = (TextView) view;
        view = finder.findRequiredView(source, R.id.home_car_info_layout, "field 'mCarInfoLayout'");
        target.mCarInfoLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.home_car_icon, "field 'mCarIcon'");
        target.mCarIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.car_license, "field 'mCarLicense'");
        target.mCarLicense = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_task, "field 'mCarTask'");
        target.mCarTask = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_acc, "field 'mCarAcc'");
        target.mCarAcc = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_type, "field 'mCarType'");
        target.mCarType = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_position, "field 'mCarPosition'");
        target.mCarPosition = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_time, "field 'mCarTime'");
        target.mCarTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.org, "field 'mOrgName'");
        target.mOrgName = (TextView) view;
        view = finder.findRequiredView(source, R.id.total, "field 'mTotalText'");
        target.mTotalText = (TextView) view;
        view = finder.findRequiredView(source, R.id.driving, "field 'mDrivingText'");
        target.mDrivingText = (TextView) view;
        // The traffic switch is bound here, but its map manager arrives only later, through
        // setMapTrafficBtn on the target.
        view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficBtn'");
        target.mMapTrafficBtn = (MapTrafficSwitchButton) view;
        view = finder.findRequiredView(source, R.id.organize, "field 'mOrganizeBtn' and method 'organize'");
        target.mOrganizeBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.organize();
            }
        });
        view = finder.findRequiredView(source, R.id.right_car_list, "field 'mCarListView'");
        target.mCarListView = (RightCarListView) view;
        view = finder.findRequiredView(source, R.id.right_org_list, "field 'mOrgListView'");
        target.mOrgListView = (RightOrgListView) view;
        view = finder.findRequiredView(source, R.id.car_status_layout, "field 'mCarStatus'");
        target.mCarStatus = (View) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
        target.mSearchView = (SearchView) view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        // From here on the ids have handlers but no fields, so these views are looked up only for
        // their listeners and reset has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.header, "method 'header'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.header();
            }
        });
        view = finder.findRequiredView(source, R.id.overview, "method 'overview'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.overview();
            }
        });
        view = finder.findRequiredView(source, R.id.car_follow, "method 'follow'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.follow();
            }
        });
        view = finder.findRequiredView(source, R.id.car_trace, "method 'trace'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.trace();
            }
        });
        view = finder.findRequiredView(source, R.id.car_report, "method 'report'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.report();
            }
        });
        view = finder.findRequiredView(source, R.id.car_info_layout, "method 'click'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.click();
            }
        });
    }

    /**
     * Nulls each field bound in inject, twenty-four in all, and leaves the click listeners
     * installed on the views. After this, any target method that reads a field hits a
     * NullPointerException until inject runs again.
     */
    public static void reset(HomeMapDetailFunctionView target) {
        target.mLocation = null;
        target.mStatus = null;
        target.mBlueSpace = null;
        target.mNoManagerLayout = null;
        target.mCarInfoLayout = null;
        target.mCarIcon = null;
        target.mCarLicense = null;
        target.mCarTask = null;
        target.mCarAcc = null;
        target.mCarType = null;
        target.mCarPosition = null;
        target.mCarTime = null;
        target.mOrgName = null;
        target.mTotalText = null;
        target.mDrivingText = null;
        target.mMapTrafficBtn = null;
        target.mOrganizeBtn = null;
        target.mCarListView = null;
        target.mOrgListView = null;
        target.mCarStatus = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mSearchView = null;
        target.mRecyclerView = null;
    }
}
