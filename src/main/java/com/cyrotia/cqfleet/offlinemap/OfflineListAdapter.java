/*
 * Renders AMap's province list as expandable groups and each province's cities as children, with
 * each city's size and live download state. Before a city row is shown it is replaced by the
 * OfflineMapManager's copy of that city. A row click starts, resumes or pauses a download through
 * that manager and then redraws the whole list. When the adapter is registered as the list's
 * listener, group expand and collapse events flip a per-province flag that only chooses the open
 * or closed arrow. The province list and the flag array are sized together at construction, so any
 * group beyond that size always draws closed.
 */
package com.cyrotia.cqfleet.offlinemap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

/**
 * 离线地图省份（分组）和城市（子项）列表。点击城市：未下载或已暂停时开始下载，下载中时暂停。
 */
public class OfflineListAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    private List<OfflineMapProvince> provinceList;
    private OfflineMapManager amapManager;
    private Activity mActivity;
    private LayoutInflater mInflater;
    //记录各分组是否展开
    private boolean[] isOpen;

    public OfflineListAdapter(List<OfflineMapProvince> provinceList, OfflineMapManager amapManager, Activity activity) {
        this.provinceList = provinceList;
        this.amapManager = amapManager;
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // One flag per province at construction time; if provinceList grows later, the extra
        // groups fall outside the array and the bounds checks below treat them as closed.
        this.isOpen = new boolean[provinceList.size()];
    }

    @Override
    public int getGroupCount() {
        return provinceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OfflineMapCity> cities = provinceList.get(groupPosition).getCityList();
        // A province without a city list reports zero children, so getChild is never asked for its
        // cities.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public OfflineMapProvince getGroup(int groupPosition) {
        return provinceList.get(groupPosition);
    }

    @Override
    public OfflineMapCity getChild(int groupPosition, int childPosition) {
        return provinceList.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id carries no identity beyond
        // the current position.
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.offline_province_item, parent, false);
        }
        TextView provinceName = (TextView) convertView.findViewById(R.id.province_name);
        ImageView indicator = (ImageView) convertView.findViewById(R.id.province_indicator);
        provinceName.setText(getGroup(groupPosition).getProvinceName());
        // The length check covers groups added after construction.
        boolean open = groupPosition < isOpen.length && isOpen[groupPosition];
        indicator.setImageResource(open ? R.drawable.offline_group_open : R.drawable.offline_group_close);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.offline_city_item, parent, false);
        }
        TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
        TextView citySize = (TextView) convertView.findViewById(R.id.city_size);
        TextView cityState = (TextView) convertView.findViewById(R.id.city_state);

        // The row is bound to the manager's copy of the city, so the state shown and the state the
        // click acts on come from the same object, captured at bind time.
        final OfflineMapCity city = currentState(getChild(groupPosition, childPosition));
        cityName.setText(city.getCity());
        // Size is in bytes; for example 15728640 / 1024 / 1024 gives 15.0, shown as "15.0M".
        // Locale.CHINA keeps the decimal separator a period.
        citySize.setText(String.format(Locale.CHINA, "%.1fM", city.getSize() / 1024f / 1024f));
        cityState.setText(getStateText(city));

        // A new listener is set on every bind because a recycled row view would otherwise keep
        // acting on the city it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCityClick(city);
            }
        });
        return convertView;
    }

    /**
     * 以管理类中的城市为准，它带有最新的下载状态
     */
    private OfflineMapCity currentState(OfflineMapCity city) {
        // The lookup is by city name; when the manager has no entry, the list's own object and its
        // state are used.
        OfflineMapCity item = amapManager.getItemByCityName(city.getCity());
        return item != null ? item : city;
    }

    private String getStateText(OfflineMapCity city) {
        switch (city.getState()) {
            case OfflineMapStatus.SUCCESS:
                return "已下载";
            case OfflineMapStatus.LOADING:
                // completeCode is shown as a percent; 42 becomes "下载中 42%".
                return "下载中 " + city.getcompleteCode() + "%";
            case OfflineMapStatus.UNZIP:
                return "解压中";
            case OfflineMapStatus.WAITING:
                return "等待下载";
            case OfflineMapStatus.PAUSE:
                return "已暂停";
            case OfflineMapStatus.ERROR:
                return "下载失败";
            // Any state not listed above, such as a city never downloaded, shows the download
            // prompt.
            default:
                return "下载";
        }
    }

    private void onCityClick(OfflineMapCity city) {
        switch (city.getState()) {
            // A finished city only gets a toast and returns before notifyDataSetChanged, since its
            // state does not change.
            case OfflineMapStatus.SUCCESS:
                ToastUtils.show(mActivity, city.getCity() + "已下载");
                return;
            case OfflineMapStatus.LOADING:
            case OfflineMapStatus.WAITING:
            case OfflineMapStatus.UNZIP:
                // pause() takes no city, so the call goes to the manager as a whole and is not
                // limited to the clicked row.
                amapManager.pause();
                break;
            default:
                // Covers never-downloaded, paused and failed cities alike; the AMapException
                // message is toasted, and an empty message falls back to ToastUtils' network text.
                try {
                    amapManager.downloadByCityName(city.getCity());
                } catch (AMapException e) {
                    ToastUtils.showFailure(mActivity, e.getErrorMessage());
                }
                break;
        }
        // Redraws every row so the state the manager now holds appears at once.
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (groupPosition < isOpen.length) {
            isOpen[groupPosition] = false;
        }
        // A full redraw lets the group's arrow pick up the new flag.
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition < isOpen.length) {
            isOpen[groupPosition] = true;
        }
        notifyDataSetChanged();
    }
}
