/*
 * Lets the user pick a car model within one brand. onCreate reads the brand, image path, sync flag
 * and car id from the intent, then loads the brand's series and shows them as groups of an
 * ExpandableListView, with a letter header group of type 101 before each category. Tapping a
 * series fetches its models and expands that group, and an expand listener collapses every other
 * group so only one stays open. A chosen model arrives through onCarModelChose, which returns it
 * together with the brand and image path as RESULT_OK and finishes the screen.
 */
package com.cyrotia.cqfleet.car.cartype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarModelEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarTypeEntity;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;

import java.util.ArrayList;

/**
 * 选择车型 可添加完善车辆信息  从车品牌过来的
 */
public class ChooseCarTypeActivity extends BaseActivity {

    private static final String TAG = ChooseCarTypeActivity.class.getName();

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.data_list)
    ExpandableListView mExpandableListView;

    private ViewTipModule mTipModule;
    private ArrayList<CarTypeEntity> mCarSerLst = new ArrayList<CarTypeEntity>();
    /**
     * Stays -1 until a series group is tapped; it is set before the model request so the response
     * knows which group to fill and expand.
     */
    private int mClickPosition = -1;

    private ChooseCarTypeAdapter mAdapter;
    private String mBrand;
    private String mCid;
    private boolean isNeedSync;

    /**
     * The group tapped last, header groups included.
     */
    private CarTypeEntity mClickBean;//点击的;
    private String mBrandPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_type);
        ButterKnife.inject(this);

        bindHeaderView();
        setLeftTitle();

        mBlockDialog = new BlockDialog(mActivity,getString(R.string.sync_ing));
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // 加载数据
                getTypeData();
            }
        });
        // Must run before getTypeData, because the series request uses mBrand.
        getIntentData();

        getTypeData();
    }

    private void getIntentData() {
        mBrand = IntentExtra.getCarBrand(getIntent());
        mBrandPath = IntentExtra.getImagePath(getIntent());
        isNeedSync = IntentExtra.getIsNeedSync(getIntent());
        mCid = IntentExtra.getCarId(getIntent());
    }


    /**
     * 获取车系列表
     */
    private void getTypeData() {

        // No loading state is shown before this request. A null or empty result shows the empty
        // state; otherwise the success state is shown and the groups are rebuilt.
        CarWebService.getInstance().getCarSeriesList(true, mBrand, new MyAppServerCallBack<ArrayList<CarModelEntity>>() {
            @Override
            public void onSucceed(ArrayList<CarModelEntity> result) {

                if (result != null && !result.isEmpty()) {
                    mTipModule.showSuccessState();
                    setSerListAdapter(result);
                } else {
                    mTipModule.showNoDataState();
                }
            }

            @Override
            public void onError(int statusCode, String responseString) {
                mTipModule.showFailState("1001");
            }

            @Override
            public void onFailed(Throwable error) {
                mTipModule.showFailState("1002");
            }
        });

    }


    /**
     * Flattens the categories the same way the brand screen does, for example A=[s1], B=[] gives
     * groups: header A, s1. The adapter is created once and later handed the refreshed list.
     */
    private void setSerListAdapter(ArrayList<CarModelEntity> categories) {
        // Removes the default expand arrow from every group.
        mExpandableListView.setGroupIndicator(null);

        ArrayList<CarTypeEntity> tempListData = new ArrayList<CarTypeEntity>();
        for (CarModelEntity carModelBean : categories) {

            ArrayList<CarTypeEntity> carTypeList = carModelBean.getLst();

            if (!carTypeList.isEmpty()) {
                tempListData.add(new CarTypeEntity(101, carModelBean.getCat()));
                tempListData.addAll(carTypeList);
            }
        }

        mCarSerLst.clear();
        mCarSerLst.addAll(tempListData);

        if (mAdapter == null) {
            mAdapter = new ChooseCarTypeAdapter(mActivity, mCarSerLst);
        } else {
            mAdapter.setGroupList(mCarSerLst);
        }

        mExpandableListView.setAdapter(mAdapter);

        // 展开一个
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group list is mCarSerLst itself, so groupPosition indexes it directly.
                mClickBean = mCarSerLst.get(groupPosition);
                // 如果是字母，事件拦截
                if (mClickBean.getType() == 101) {
                    // Returning true consumes the tap, so a header row never expands or collapses.
                    return true;
                }
                // Tapping an open group only closes it; tapping a closed one fetches its models
                // again each time, and the group expands only after they arrive.
                if (mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.collapseGroup(groupPosition);
                } else {
                    mClickPosition = groupPosition;
                    //获取车型
                    getTypeInfoData(mClickBean.getCode());
                }
                // The tap is consumed here too, so the list never expands a group on its own
                // before its models are loaded.
                return true;
            }
        });
    }

    /**
     * 获取车型;
     */
    private void getTypeInfoData(String code) {

        // Only the first category of the response is used as the models of the tapped series.
        CarWebService.getInstance().getCarTypeInfoLst(true, code, new MyAppServerCallBack<ArrayList<CarModelEntity>>() {
            @Override
            public void onSucceed(ArrayList<CarModelEntity> result) {

                if (result != null && result.size() > 0) {

                    ArrayList<CarTypeEntity> carTypeList = result.get(0).getLst();
                    setModelListAdapter(carTypeList);
                    mTipModule.showSuccessState();

                } else {
                    mTipModule.showNoDataState();
                }
            }

            @Override
            public void onError(int statusCode, String responseString) {
                mTipModule.showFailState("1001");
            }

            @Override
            public void onFailed(Throwable error) {
                mTipModule.showFailState("1002");
            }
        });

    }

    /**
     * 车型
     *
     * @param modelList 车型
     */
    private void setModelListAdapter(ArrayList<CarTypeEntity> modelList) {
        // A null or empty model list leaves the tapped series without models, not with the
        // models of the series opened before.
        if (-1 != mClickPosition) {
            mAdapter.setChildData(modelList != null ? modelList : new ArrayList<CarTypeEntity>());
        }

        // Refreshes the list so the new child count is known before the group expands.
        mAdapter.notifyDataSetChanged();

        // Expanding fires onGroupExpand, which collapses the previously open series; the list then
        // scrolls toward the tapped group.
        mExpandableListView.expandGroup(mClickPosition, true);
        mExpandableListView.smoothScrollToPosition(mClickPosition);
    }


    /**
     * 选择完车型过后 保存并返回
     *
     * @param modelId
     * @param carBrand
     * @param modelName
     * @param gasNum
     */
    public void onCarModelChose(int modelId, String carBrand, String modelName, int gasNum) {
        // Forwards to onResult with the chosen model's values.
        onResult(modelId, carBrand, modelName, gasNum);
    }

    /**
     * 返回结果
     *
     * @param modelId
     * @param carBrand
     * @param modelName
     * @param gasNum
     */
    private void onResult(int modelId, String carBrand, String modelName, int gasNum) {
        // These six keys are the same ones ChooseCarBrandActivity copies in onActivityResult, so
        // they pass through it unchanged; carBrand goes into the brand-name extra, while mBrand
        // goes into the one-brand-name extra.
        Intent data = new Intent();
        IntentExtra.setModelId(data, modelId);
        IntentExtra.setBrandName(data, carBrand);
        IntentExtra.setModelName(data, modelName);
        IntentExtra.setGasNum(data, gasNum);
        IntentExtra.setImagePath(data, mBrandPath);
        IntentExtra.setOneBrandName(data, mBrand);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }
}
