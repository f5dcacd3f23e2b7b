/*
 * Draws the trips as a list grouped by day. A day's first row shows a date header, and each row's
 * background depends on whether it starts its day, ends it or is alone in it. getCount rebuilds
 * three position lists from the days stamped on the shared trip list, and getView reads them, so
 * rows of one day must sit next to each other in list order. A missing start or end address is
 * filled by reverse geocoding, and the view tag is used to drop a result that arrives for a reused
 * row.
 */
package com.cyrotia.cqfleet.car.trace;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.map.model.RegeocodeAddress;
import com.cyrotia.cqfleet.map.search.ISearch;
import com.cyrotia.cqfleet.map.search.ZoomMapSearch;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.cartrace.TraceShowDetailEntity;

import java.util.ArrayList;
import java.util.LinkedList;

public class TravelListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The activity's own list. The adapter only reads it.
     */
    private LinkedList<TraceShowDetailEntity> mData;
    /**
     * These three lists are rebuilt in getCount, which ListView calls after a data change
     * notification. They match mData only after a notify.
     */
    private final ArrayList<Integer> mShowDateItemPositions;
    private final ArrayList<Integer> mShowEndItemPositions;
    private final ArrayList<Integer> mShowOneItemPositions;
    private Context mContext;

    public TravelListAdapter(Context context, LinkedList<TraceShowDetailEntity> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;

        mShowDateItemPositions = new ArrayList<Integer>();   //显示日期的条数
        mShowEndItemPositions = new ArrayList<Integer>();     //每天最后一条
        mShowOneItemPositions = new ArrayList<Integer>();     //一天之内是否只有一条

    }

    @Override
    public int getCount() {
        computeShowDateItemPositions();

        // A null list counts as zero rows, so getView is never asked for one.
        return (null == mData) ? 0 : mData.size();
    }

    @Override
    public TraceShowDetailEntity getItem(int position) {
        return (null == mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept in each row's tag so a reused row skips the view lookups.
     */
    static class TrackHolder {
        @InjectView(R.id.date_layout)
        LinearLayout mDateLayout;
        @InjectView(R.id.time_day_tv)
        TextView mDayTv;
        @InjectView(R.id.short_line)
        View mShortLine;
        @InjectView(R.id.data_layout)
        LinearLayout mDataLayout;
        @InjectView(R.id.time_tv)
        TextView mTimeTv;
        @InjectView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;
        @InjectView(R.id.end_place_tv)
        TextView mEndPlaceTv;
        @InjectView(R.id.track_mile)
        TextView mMileTv;
        @InjectView(R.id.track_time)
        TextView mDrivingTimeTv;
        @InjectView(R.id.track_speed)
        TextView mSpeedTv;

        TrackHolder(View track) {
            ButterKnife.inject(this, track);
        }
    }


    /***
     * 一天之内是否只有一条记录
     * 如果该位置及后面一个的日期与该位置日期一致返回false
     * @param position
     * @return true/false
     */
    private boolean isShowOneItem(int position) {

        return mShowOneItemPositions.contains(position);
    }

    /**
     * Example: days A,A,B,C,C give date rows {0,2,3}, end rows {1,2,4} and single rows {2}. Row 2
     * opens B, closes it, and is the only row of that day.
     */
    private void computeShowDateItemPositions() {
        // 统计所有显示日期的序号
        mShowDateItemPositions.clear();
        mShowEndItemPositions.clear();
        mShowOneItemPositions.clear();

        if (mData == null || mData.size() < 1) {
            return;
        }

        int size= mData.size();
        String dayTemp = "";
        String nextDay="";
        for (int i = 0; i < size; i++) {

            String day= mData.get(i).getDay();

            // A group starts only when the day differs from the previous row's day. A day split by
            // another day in between therefore opens a second group.
            if (!dayTemp.equals(day)) {
                mShowDateItemPositions.add(i);

                if(i!=0) {
                    mShowEndItemPositions.add(i-1);
                }

                // nextDay is reset here, so the last row compares against an empty string and, if
                // it opens a day, counts as a single-row day.
                nextDay="";
                if((i+1)< size){
                    nextDay=mData.get(i+1).getDay();
                }

                if(!day.equals(nextDay)){
                    mShowOneItemPositions.add(i);
                }

                dayTemp = day;
            }

        }
        // The last row always closes the final day.
        mShowEndItemPositions.add(size-1);
    }

    private boolean isShowDateItem(int position) {

        return mShowDateItemPositions.contains(position);
    }

    private boolean isShowEndItem(int position) {
        return mShowEndItemPositions.contains(position);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackHolder holder;
        Resources res = mContext.getResources();
        // 没有可复用的视图时新建
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.travel_list_item, parent, false);
            // setTag存入控件数据，从而简化数据操作，不用再次获取元素
            holder = new TrackHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TrackHolder) convertView.getTag();
        }

        final TraceShowDetailEntity item = getItem(position);

        // A day's first row shows the date header and hides the short line. The other rows show
        // the line in its place.
        if (isShowDateItem(position)) {
            ViewUtils.visible(holder.mDateLayout);

            ViewUtils.gone(holder.mShortLine);

            holder.mDayTv.setText(item.getDay() + "  " + item.getWeek());
        } else {
            ViewUtils.gone(holder.mDateLayout);
            ViewUtils.visible(holder.mShortLine);
        }
        holder.mTimeTv.setText(item.getTime());
        holder.mMileTv.setText(item.getDistance());
        holder.mDrivingTimeTv.setText(item.getDurationTotal());
        holder.mSpeedTv.setText(item.getSpeedAverage());
        // When the address is empty it is looked up from coordinates. A null result shows "未知";
        // onFail leaves the text empty. A result that arrives after the row was reused for
        // another trip is dropped.
        holder.mBeginPlaceTv.setTag(item);
        holder.mEndPlaceTv.setTag(item);
        if (MyTextUtils.isNotEmpty(item.getStartAddr())) {
            holder.mBeginPlaceTv.setText(item.getStartAddr());
        } else {
            holder.mBeginPlaceTv.setText("");
            final  TrackHolder finalHolder = holder;
            // A lookup is sent on every bind of a row that has no address, including a rebind
            // while scrolling. The result is not stored back on the item.
            ZoomMapSearch.regeocodeAdd(item.getStartLatitude(), item.getStartLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress address) {
                    if (finalHolder.mBeginPlaceTv.getTag() != item) {
                        return;
                    }
                    if (address != null) {
                        finalHolder.mBeginPlaceTv.setText(address.getAddress());
                    } else {
                        finalHolder.mBeginPlaceTv.setText("未知");
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }

        if (MyTextUtils.isNotEmpty(item.getEndAddr())) {
            holder.mEndPlaceTv.setText(item.getEndAddr());
        } else {
            holder.mEndPlaceTv.setText("");
            final  TrackHolder finalHolder = holder;
            ZoomMapSearch.regeocodeAdd(item.getEndLatitude(), item.getEndLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress address) {
                    if (finalHolder.mEndPlaceTv.getTag() != item) {
                        return;
                    }
                    if (address != null) {
                        finalHolder.mEndPlaceTv.setText(address.getAddress());
                    } else {
                        finalHolder.mEndPlaceTv.setText("未知");
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }

        // Backgrounds are set in rising precedence: c for a day's last row and b for the rest,
        // then a for a day's first row, then the plain drawable for a single-row day. With days
        // A,A,B,C,C, rows 0 and 3 get a, rows 1 and 4 get c, and row 2 gets guiji_list_item.
        if(isShowEndItem(position)){
            holder.mDataLayout.setBackground(res.getDrawable(R.drawable.guiji_list_item_c));
        }else {

            holder.mDataLayout.setBackground(res.getDrawable(R.drawable.guiji_list_item_b));
        }

        if (isShowDateItem(position)) {

            holder.mDataLayout.setBackground(res.getDrawable(R.drawable.guiji_list_item_a));
        }

        if(isShowOneItem(position)){

            holder.mDataLayout.setBackground(res.getDrawable(R.drawable.guiji_list_item));
        }

        return convertView;
    }

}
