/*
 * Backs a ListView of organisation search results. setData copies into mData. getView reuses
 * recycled rows through a ViewHolder stored in the view's tag, then fills the title and the full
 * name when it differs.
 */
package com.cyrotia.cqfleet.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.OrgArrs;

import java.util.ArrayList;

/**
 * 组织搜索结果：名称和全称，位置与传入的列表一致
 */
public class OrgSearchAdapter extends BaseAdapter {

    private ArrayList<OrgArrs> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public OrgSearchAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the entries, so the caller may keep refilling its own list; null empties the adapter.
     */
    public void setData(ArrayList<OrgArrs> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OrgArrs getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays stable only until the next setData.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when none is recycled; the holder goes into the tag so later
        // reuse skips the findViewById calls.
        if (view == null) {
            view = mInflater.inflate(R.layout.home_org_search_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) view.findViewById(R.id.org_title);
            viewHolder.mFullName = (TextView) view.findViewById(R.id.org_full_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        OrgArrs item = getItem(i);
        viewHolder.mTitle.setText(item.title);
        // 全称与名称相同或为空时不显示
        if (MyTextUtils.isEmpty(item.orgFullName) || item.orgFullName.equals(item.title)) {
            // A recycled row may have shown a full name, so the view is hidden or shown explicitly
            // every time. A full name equal to the title "车队" is hidden, while "重庆车队" is shown.
            ViewUtils.gone(viewHolder.mFullName);
        } else {
            viewHolder.mFullName.setText(item.orgFullName);
            ViewUtils.visible(viewHolder.mFullName);
        }
        return view;
    }

    static class ViewHolder {
        TextView mTitle;
        TextView mFullName;
    }
}
