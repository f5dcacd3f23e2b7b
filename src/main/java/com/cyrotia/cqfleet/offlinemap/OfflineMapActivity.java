/*
 * Hosts the offline map list fragment and owns the one OfflineMapManager that the fragment and its
 * list adapter use. The manager's download and removal callbacks toast the name of a city that
 * finished or failed, then ask the fragment to refresh once its adapter exists. The manager is
 * built before the layout is inflated and is released in onDestroy.
 */
package com.cyrotia.cqfleet.offlinemap;

import android.os.Bundle;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;

/**
 * 离线地图：全部省市列表，点击城市下载
 */
public class OfflineMapActivity extends BaseActivity {

    /**
     * 离线地图管理类实例，OfflineAllListFragment在onViewCreated中读取
     */
    public OfflineMapManager amapManager = null;

    private OfflineAllListFragment mAllListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the layout's fragment creates its view and reads it.
        amapManager = new OfflineMapManager(this, new OfflineMapManager.OfflineMapDownloadListener() {
            @Override
            public void onDownload(int status, int completeCode, String downName) {
                // Only SUCCESS and ERROR produce a toast; progress states just refresh the list.
                switch (status) {
                    case OfflineMapStatus.SUCCESS:
                        ToastUtils.showSuccess(mActivity, downName + "离线地图下载完成");
                        break;
                    case OfflineMapStatus.ERROR:
                        ToastUtils.showFailure(mActivity, downName + "离线地图下载失败");
                        break;
                    default:
                        break;
                }
                // A callback can arrive before the fragment is looked up or before its adapter is
                // set, so both are checked before refreshing.
                if (mAllListFragment != null && mAllListFragment.mOfflineListAdapter != null) {
                    mAllListFragment.notifyData();
                }
            }

            @Override
            public void onCheckUpdate(boolean hasNew, String name) {
            }

            @Override
            public void onRemove(boolean success, String name, String describe) {
                if (mAllListFragment != null && mAllListFragment.mOfflineListAdapter != null) {
                    mAllListFragment.notifyData();
                }
            }
        });
        setContentView(R.layout.activity_offline_map);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle("离线地图");

        // The layout must declare this fragment under offline_all_list_fragment; initAllCityList
        // runs only after the header is set up.
        mAllListFragment = (OfflineAllListFragment) getFragmentManager().findFragmentById(R.id.offline_all_list_fragment);
        mAllListFragment.initAllCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has created the manager.
        if (amapManager != null) {
            amapManager.destroy();
        }
    }
}
