/*
 * Shows an alphabetised list of car brands and hands the chosen brand on to the car-type screen.
 * onCreate reads the sync flag and car id from the starting intent, then fetches brand groups from
 * CarWebService and flattens them into one row list in which a letter header row of type 101 comes
 * before each group's brands. Tapping a brand opens the car-type screen with
 * REQUEST_CODE_CAR_TYPE_CHOOSE. When that screen returns RESULT_OK, its model data is copied into
 * a new result and this screen finishes with it. A ViewTipModule switches the page between
 * loading, data, empty and failure states, and its retry calls getBrandData again.
 */
package com.cyrotia.cqfleet.car.cartype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNavCar;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarModelEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarTypeEntity;
import com.cyrotia.cqfleet.widget.QuickAlphabeticBar;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;

import java.util.ArrayList;

/**
 * 选择车品牌
 */
public class ChooseCarBrandActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.data_list)
    ListView mBrandsList;
    @InjectView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @InjectView(R.id.quick_alphabetic_tv)
    TextView mQuickTv;

    /**
     * Raw groups from the last successful fetch; replaced on each success and can become null when
     * the server sends null.
     */
    private ArrayList<CarModelEntity> mModelLetters = new ArrayList<CarModelEntity>();
    /**
     * Flattened rows that back the adapter, so a list position indexes this list directly; it is
     * cleared and refilled rather than replaced, so the adapter keeps pointing at the same object.
     */
    private ArrayList<CarTypeEntity> mCarTypeInfos = new ArrayList<CarTypeEntity>();
    private ChooseCarBrandAdapter mBrandAdapter;
    public static final int REQUEST_CODE_CAR_TYPE_CHOOSE = 101;
    private ViewTipModule mTipModule;
    /**
     * Read from the launching intent and only forwarded to the car-type screen.
     */
    private boolean isNeedSync;
    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTipModule must exist before getBrandData runs, because getBrandData calls
        // showLoadingState on it first. The same callback also serves retries from the tip view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_brand);
        ButterKnife.inject(this);

        bindHeaderView();
        setLeftTitle();
        getData();
        // Links the alphabet bar to the list and to the popup letter view; the letter-to-position
        // index is supplied later, when the adapter is built.
        mAlphabeticBar.setWidget(mBrandsList, mQuickTv);
        ViewUtils.visible(mAlphabeticBar);
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // 加载数据
                getBrandData();
            }
        });

        getBrandData();
    }

    private void getData() {
        isNeedSync = IntentExtra.getIsNeedSync(getIntent());
        carId = IntentExtra.getCarId(getIntent());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to the list, so the clicked position matches the index in
        // mCarTypeInfos.
        CarTypeEntity carTypeBean = mCarTypeInfos.get(position);
        // 字母标题行不响应点击
        if (carTypeBean.getType() == 101)
            return;
        // Passes the brand's code and icon along with the sync flag and car id; the answer arrives
        // in onActivityResult under this request code.
        ActivityNavCar.getInstance().startCarTypeActivity(mActivity, carTypeBean.getCode(), carTypeBean.getIcon()
                , REQUEST_CODE_CAR_TYPE_CHOOSE, isNeedSync, carId);

    }

    /**
     * Loading state is shown before the request; a null or empty result shows the empty state and
     * leaves any earlier rows in place, while error and failure each pass their own code to
     * showFailState.
     */
    void getBrandData() {
        mTipModule.showLoadingState();
        CarWebService.getInstance().getCarBrandList(true, new MyAppServerCallBack<ArrayList<CarModelEntity>>() {
            @Override
            public void onSucceed(ArrayList<CarModelEntity> result) {
                mModelLetters = result;
                if (mModelLetters != null && mModelLetters.size() > 0) {
                    setBrandListAdapter();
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
     * For example, groups A=[Audi], B=[] and C=[x, y] become rows: header A, Audi, header C, x, y,
     * and B is dropped because its list is empty. getLst must not return null, because isEmpty is
     * called on it.
     */
    private void setBrandListAdapter() {

        ArrayList<CarTypeEntity> tempListData = new ArrayList<CarTypeEntity>();
        for (CarModelEntity carModelBean : mModelLetters) {

            ArrayList<CarTypeEntity> carTypeList = carModelBean.getLst();

            if (!carTypeList.isEmpty()) {
                tempListData.add(new CarTypeEntity(101, carModelBean.getCat()));
                tempListData.addAll(carTypeList);
            }
        }

        mCarTypeInfos.clear();
        mCarTypeInfos.addAll(tempListData);

        // A new adapter is built on each successful load, so the alphabet index is rebuilt from
        // the fresh rows.
        mBrandAdapter = new ChooseCarBrandAdapter(mActivity, mCarTypeInfos, mAlphabeticBar);
        mBrandsList.setAdapter(mBrandAdapter);
        mBrandsList.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; if the car-type screen is left any other way, this screen
        // stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAR_TYPE_CHOOSE:
                    // The six extras are copied one by one into a fresh intent, so only these keys
                    // reach this screen's caller.
                    Intent intent = new Intent();
                    IntentExtra.setModelId(intent, IntentExtra.getModelId(data));
                    IntentExtra.setModelName(intent, IntentExtra.getModelName(data));
                    IntentExtra.setImagePath(intent, IntentExtra.getImagePath(data));
                    IntentExtra.setGasNum(intent, IntentExtra.getGasNum(data));
                    IntentExtra.setBrandName(intent, IntentExtra.getBrandName(data));
                    IntentExtra.setOneBrandName(intent, IntentExtra.getOneBrandName(data));
                    setResult(Activity.RESULT_OK, intent);
                    this.finish();
                    break;
            }
        }
    }

}
