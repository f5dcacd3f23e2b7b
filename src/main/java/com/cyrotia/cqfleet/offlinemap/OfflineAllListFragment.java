/*
 * Fragment that shows every downloadable offline map region in an expandable list grouped by
 * province. onCreateView inflates the layout and binds the list, and onViewCreated takes the map
 * manager from the host activity. initAllCityList must then be called to build the groups and
 * attach an OfflineListAdapter, which also receives the list's group expand and collapse events.
 * Provinces that hold a single city are taken out of the SDK's list and merged into three
 * synthetic groups placed at the front. notifyData only refreshes the existing adapter.
 */
package com.cyrotia.cqfleet.offlinemap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.cyrotia.cqfleet.BaseFragment;
import com.cyrotia.cqfleet.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineAllListFragment extends BaseFragment {

    @InjectView(R.id.province_download_list)
    ExpandableListView mAllOfflineMapList;

    public OfflineListAdapter mOfflineListAdapter;

    /*
     * 保存所有城市信息的列表，按照特定的顺序。在列表中的位置和用 ExpandableListView展示的位置完全一致
     */
    private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();

    /**
     * 离线地图管理类实例
     */
    private OfflineMapManager amapManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.offline_province_listview, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity must be an OfflineMapActivity, or this cast throws. The manager
        // belongs to that activity and is not created here, and it stays null until this line
        // runs, so initAllCityList must come after onViewCreated.
        amapManager = ((OfflineMapActivity) mActivity).amapManager;
    }

    /**
     * 更新城市列表数据
     */
    public void initAllCityList() {
        // 初始化列表信息
        initProvinceListAndCityMap();
        // The adapter and the list view share provinceList, so each group's position in the view
        // equals its index in that list.
        mOfflineListAdapter = new OfflineListAdapter(provinceList, amapManager, mActivity);
        // 添加列表适配器
        mAllOfflineMapList.setAdapter(mOfflineListAdapter);

        // The same adapter object is registered for both group collapse and group expand
        // callbacks.
        mAllOfflineMapList.setOnGroupCollapseListener(mOfflineListAdapter);

        mAllOfflineMapList.setOnGroupExpandListener(mOfflineListAdapter);

        // Passing null removes the list's default group indicator icon.
        mAllOfflineMapList.setGroupIndicator(null);
    }


    // 处理得到所有需要下载的省份地区和其他城市的数据，并分别放到不同的列表。
    private void initProvinceListAndCityMap() {
        // Meant to run once per fragment. provinceList is never cleared, so a second call would
        // append three more null slots and every province again, while only indices 0 to 2 are
        // replaced.
        List<OfflineMapProvince> lists = amapManager.getOfflineMapProvinceList();
        // 填充前三个位置，方便下面插入省份
        provinceList.add(null);
        provinceList.add(null);
        provinceList.add(null);

        ArrayList<OfflineMapCity> zhixiaCityList = new ArrayList<OfflineMapCity>();
        ArrayList<OfflineMapCity> gangaoCityList = new ArrayList<OfflineMapCity>();
        ArrayList<OfflineMapCity> countryList = new ArrayList<OfflineMapCity>();
        for (int i = 0, size = lists.size(); i < size; i++) {
            OfflineMapProvince province = lists.get(i);
            // A province with any city count other than one keeps its own group. For example, SDK
            // entries [Guangdong with 21 cities, Beijing with 1, Hong Kong with 1] put Guangdong
            // at index 3, Beijing into the municipalities group and Hong Kong into the Hong Kong
            // and Macau group.
            if (province.getCityList().size() != 1) {
                provinceList.add(province);
            } else {
                if (province.getProvinceName().contains("香港")) {
                    gangaoCityList.addAll(province.getCityList());
                } else if (province.getProvinceName().contains("澳门")) {
                    gangaoCityList.addAll(province.getCityList());
                } else if (province.getProvinceName().contains("全国概要图")) {
                    countryList.addAll(province.getCityList());
                } else {
                    // Any remaining single-city entry that is not Hong Kong, Macau or the national
                    // overview falls into the municipalities group.
                    zhixiaCityList.addAll(province.getCityList());
                }
            }
        }
        OfflineMapProvince mapProvince;
        // 全国概要图单独存放，方便显示在最前面
        mapProvince = new OfflineMapProvince();
        mapProvince.setProvinceName("概要图");
        mapProvince.setCityList(countryList);
        // set, not add, fills the reserved slot. The final order is overview, municipalities, Hong
        // Kong and Macau, then the multi-city provinces in the SDK's order.
        provinceList.set(0, mapProvince);

        // 直辖市单独存放，方便显示在最前面
        mapProvince = new OfflineMapProvince();
        mapProvince.setProvinceName("直辖市");
        mapProvince.setCityList(zhixiaCityList);
        provinceList.set(1, mapProvince);

        // 将香港和澳门单独存放
        mapProvince = new OfflineMapProvince();
        mapProvince.setProvinceName("港澳");
        mapProvince.setCityList(gangaoCityList);
        provinceList.set(2, mapProvince);

    }

    /**
     * Throws NullPointerException if called before initAllCityList, because the adapter is only
     * created there.
     */
    public void notifyData() {
        mOfflineListAdapter.notifyDataSetChanged();
    }
}
