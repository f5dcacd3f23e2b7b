/*
 * Fills an expandable list for choosing a car type. Each group row is either a series header (type
 * 101) or a tappable entry, and every group shows the same shared list of child models. The group
 * list is kept by reference from the constructor or setGroupList, while setChildData copies its
 * argument into the adapter's own list. Tapping an entry or a child parses its key id and gas
 * number to ints, then passes them with the group's name to ChooseCarTypeActivity.onCarModelChose.
 */
package com.cyrotia.cqfleet.car.cartype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.car.CarTypeEntity;

import java.util.ArrayList;

public class ChooseCarTypeAdapter extends BaseExpandableListAdapter {

    /**
     * Shared by all groups, because getChildrenCount and getChild ignore groupPosition, so any
     * expanded group shows these same rows.
     */
    private ArrayList<CarTypeEntity> mChildData = new ArrayList<CarTypeEntity>();
    /**
     * Held by reference rather than copied, so later changes to the caller's list are what
     * getGroupCount and getGroup see.
     */
    private ArrayList<CarTypeEntity> mGroupData;


    private Context mContext;
    private LayoutInflater mInflater;

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows handle taps through their own click listeners, so the list's child-selection
        // path stays off.
        return false;
    }

    /**
     * Clearing and refilling keeps the adapter's own list, so later changes to the caller's list
     * don't leak in. The list view redraws only after notifyDataSetChanged.
     */
    public void setChildData(ArrayList<CarTypeEntity> childData) {
        mChildData.clear();
        mChildData.addAll(childData);
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildData.size();
    }

    @Override
    public CarTypeEntity getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public CarTypeEntity getChild(int groupPosition, int childPosition) {

        return mChildData.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The context is stored for the click handlers, which cast it to ChooseCarTypeActivity. Any
     * other context throws ClassCastException on the first tap.
     */
    public ChooseCarTypeAdapter(Context context, ArrayList<CarTypeEntity> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mGroupData = data;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final CarTypeEntity bean = mGroupData.get(groupPosition);
        GroupViewHolder gholder;
        HeaderViewHolder hholder;
        if (bean.getType() == 101) {// 如果是头部布局
            // Header rows get no click listener of their own, so they never call onCarModelChose.
            hholder = new HeaderViewHolder();
            // convertView is ignored and a new layout is inflated on every call, so a recycled
            // header view never shows up as an entry row or the reverse. The holders are not kept
            // as tags.
            convertView = mInflater.inflate(
                    R.layout.car_type_choose_serise_header, parent, false);
            hholder.seriesTv = (TextView) convertView
                    .findViewById(R.id.car_series_choose_header_name_tv);
            String str = bean.getName();
            if (MyTextUtils.isNotEmpty(str)) {
                hholder.seriesTv.setText(str);
            } else {
                hholder.seriesTv.setText("");
            }
        } else {
            gholder = new GroupViewHolder();
            convertView = mInflater.inflate(
                    R.layout.car_type_choose_serise_item, parent, false);
            gholder.typeTv = (TextView) convertView
                    .findViewById(R.id.car_series_choose_item_name_tv);
            String str = bean.getName();
            if (MyTextUtils.isNotEmpty(str)) {
                gholder.typeTv.setText(str);
            } else {
                gholder.typeTv.setText("");
            }
            // The listener sits on the name text view, not the whole row, so only taps on the name
            // make a choice.
            gholder.typeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each value defaults to 0 and is parsed in its own try. A non-numeric key id
                    // such as "x12" leaves modelId at 0, while a gas number of "92" still becomes
                    // 92.
                    int modelId = 0;
                    try {
                        if (MyTextUtils.isNotEmpty(bean.getKeyId())){
                            modelId = Integer.parseInt(bean.getKeyId());
                        }
                    } catch (Exception e) {
                        Log.e("ChooseCarTypeAdapter","modelId is error");
                    }
                    // For an entry row, getGroup(groupPosition) is this same bean, so its name
                    // goes in as both the series and the model argument.
                    String modelStr = bean.getName();
                    int gasNum = 0;
                    try {
                        if (MyTextUtils.isNotEmpty(bean.getGasNo())) {
                            gasNum = Integer.parseInt(bean.getGasNo());
                        }
                    } catch (Exception e) {
                        Log.e("ChooseCarTypeAdapter","gasNum is error");
                    }
                    ((ChooseCarTypeActivity)mContext).onCarModelChose(modelId,
                            getGroup(groupPosition).getName(), modelStr, gasNum);
                }
            });
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A model row of the expanded series: a tap returns that model, the same way a series
        // name returns the series.
        final CarTypeEntity child = getChild(groupPosition, childPosition);
        convertView = mInflater.inflate(R.layout.car_type_choose_model_item, parent, false);
        TextView modelTv = (TextView) convertView.findViewById(R.id.model_name_tv);
        modelTv.setText(MyTextUtils.isNotEmpty(child.getName()) ? child.getName() : "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here one try wraps both parses. A bad key id skips the gas number, so both stay
                // 0. A bad gas number keeps the key id already parsed.
                int modelId = 0;
                int gasNum = 0;
                try {
                    if (MyTextUtils.isNotEmpty(child.getKeyId())) {
                        modelId = Integer.parseInt(child.getKeyId());
                    }
                    if (MyTextUtils.isNotEmpty(child.getGasNo())) {
                        gasNum = Integer.parseInt(child.getGasNo());
                    }
                } catch (Exception e) {
                    Log.e("ChooseCarTypeAdapter", "model keyId or gasNo is error");
                }
                ((ChooseCarTypeActivity) mContext).onCarModelChose(modelId,
                        getGroup(groupPosition).getName(), child.getName(), gasNum);
            }
        });
        return convertView;
    }

    /**
     * Swaps only the reference, and the list redraws after notifyDataSetChanged, as with
     * setChildData.
     */
    public void setGroupList(ArrayList<CarTypeEntity> data) {
        mGroupData = data;
    }

    class GroupViewHolder {
        TextView typeTv;
    }

    class HeaderViewHolder {
        TextView seriesTv;
    }

    class ChildViewHolder {
        CheckBox modelCb;
        View divideLine;
    }

}
