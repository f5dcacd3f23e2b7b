/*
 * Stand-in for PullToRefreshListView of the Android-PullToRefresh library (com.handmark.pulltorefresh),
 * which no registry serves: a ListView inside PullToRefreshBase with the members the app calls
 * (setAdapter, setOnItemClickListener; the base's getRefreshableView() gives the inner list). Like
 * the list it stands in for, the inner ListView carries one header row (the start loading slot), so
 * item click positions are one ahead of adapter positions; the end loading text is its footer.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The end loading view here is a plain TextView with fixed texts, and the header slot always has
 * zero height. The library puts its loading layouts, with an image and a progress indicator, in
 * both places.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mEndLoadingView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        FrameLayout startSlot = new FrameLayout(context);
        startSlot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(startSlot, null, false);

        FrameLayout endSlot = new FrameLayout(context);
        mEndLoadingView = new TextView(context);
        mEndLoadingView.setGravity(Gravity.CENTER);
        mEndLoadingView.setTextColor(0xFF666666);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        endSlot.addView(mEndLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        mEndLoadingView.setVisibility(View.GONE);
        listView.addFooterView(endSlot, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        int count = mRefreshableView.getCount();
        if (adapter == null || count <= mRefreshableView.getHeaderViewsCount() + mRefreshableView.getFooterViewsCount()) {
            return true;
        }
        int lastVisible = mRefreshableView.getLastVisiblePosition();
        // The footer (or at least the last data row) must be on screen with its bottom inside the
        // list.
        if (lastVisible < count - 1 - mRefreshableView.getFooterViewsCount()) {
            return false;
        }
        View lastChild = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
        return lastChild == null || lastChild.getBottom() <= mRefreshableView.getHeight();
    }

    @Override
    protected void onPulling(boolean releaseToRefresh) {
        mEndLoadingView.setVisibility(View.VISIBLE);
        mEndLoadingView.setText(releaseToRefresh ? "松开加载更多" : "上拉加载更多");
    }

    @Override
    protected void onRefreshing() {
        mEndLoadingView.setVisibility(View.VISIBLE);
        mEndLoadingView.setText("加载中...");
        mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
    }

    @Override
    protected void onReset() {
        mEndLoadingView.setVisibility(View.GONE);
    }
}
