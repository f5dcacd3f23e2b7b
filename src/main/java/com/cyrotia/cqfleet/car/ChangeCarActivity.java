/*
 * Lets the user pick one car of an organisation and returns it. The car list for the org id from
 * the intent is fetched and shown, and a search field filters it by plate. Tapping a row in either
 * list returns that car's id and plate with RESULT_OK. Two ListViews share the screen, and
 * parseResult switches between them by whether the search text is empty. ViewTipModule shows the
 * empty and failure states and calls getCarList again when it asks for data.
 */
package com.cyrotia.cqfleet.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;
import com.cyrotia.cqfleet.widget.ui.SearchView;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeCarActivity extends BaseActivity {

    CarListAdapter mCarListAdapter;
    CarListAdapter mSearchCarListAdapter;

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.search_view)
    SearchView mSearchView;

    @InjectView(R.id.data_list)
    ListView mDataList;

    @InjectView(R.id.search_result_list)
    ListView mSearchList;

    /**
     * mCarList is the source for both the full list's click positions and the search.
     * mSearchResultList holds the current matches in the search list's order.
     */
    private ArrayList<CarInfoEntity> mCarList = new ArrayList<>();
    private ArrayList<CarInfoEntity> mSearchResultList = new ArrayList<>();

    private ViewTipModule mViewTipModule;

    /**
     * Stays empty until onCreate reads it from the intent.
     */
    private String mOrgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car);
        ButterKnife.inject(this);
        bindHeaderView();
        mOrgId = IntentExtra.getOrgId(getIntent());
        initView();
        // Created before the first getCarList so the response callbacks always find it.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getCarList();
            }
        });
        getCarList();
    }

    private void initView() {
        showHeaderLine();
        mSearchView.addTextWatcherListener(new SearchView.EditTextWatcher() {
            @Override
            public void OnTextChanged(CharSequence s) {
                parseResult(s);
            }
        });
        mCarListAdapter = new CarListAdapter(this);
        mSearchCarListAdapter = new CarListAdapter(this);

        mDataList.setAdapter(mCarListAdapter);
        mSearchList.setAdapter(mSearchCarListAdapter);

        // Returning false hides the keyboard without consuming the touch, so scrolling and item
        // clicks still work.
        mDataList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes mCarList because the adapter was filled with the same items
                // in the same order.
                IntentExtra.setContent(intent,mCarList.get(position).getCarId());
                IntentExtra.setCarPlate(intent,mCarList.get(position).getLisence());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mSearchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions here refer to mSearchResultList, which matches the search adapter's
                // most recent setData.
                IntentExtra.setContent(intent,mSearchResultList.get(position).getCarId());
                IntentExtra.setCarPlate(intent,mSearchResultList.get(position).getLisence());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mSearchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ViewUtils.hideSoftInput(mActivity);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void parseResult(CharSequence s) {
        // Empty text shows the full list; otherwise the search list is rebuilt from scratch on
        // every change.
        if (MyTextUtils.isEmpty(s)) {
            ViewUtils.visible(mDataList);
            ViewUtils.gone(mSearchList);
        } else {
            ViewUtils.gone(mDataList);
            ViewUtils.visible(mSearchList);

            mSearchResultList.clear();
            // The key is upper-cased with a fixed locale and matched as a case-sensitive substring
            // of the display plate. Typing 'a1' searches for 'A1' and matches any plate whose
            // display text contains 'A1'.
            String searchKey = s.toString().toUpperCase(Locale.ENGLISH);
            for (CarInfoEntity carInfoEntity : mCarList) {
                if (carInfoEntity.getDisLisence().contains(searchKey)) {
                    mSearchResultList.add(carInfoEntity);
                }
            }
            mSearchCarListAdapter.setData(mSearchResultList);
        }
    }

    private void getCarList() {
        CarWebService.getInstance().getCarLst(true, mOrgId, new MyAppServerCallBack<ArrayList<CarInfoEntity>>() {
            @Override
            public void onSucceed(ArrayList<CarInfoEntity> carInfoEntities) {
                // A null or empty response shows the no-data state and leaves mCarList and the
                // adapter as they were.
                if (carInfoEntities == null || carInfoEntities.isEmpty()) {
                    mViewTipModule.showNoDataState();
                } else {
                    mViewTipModule.showSuccessState();
                    // mCarList is refreshed together with the adapter so that click positions and
                    // search both see the new data.
                    mCarList.clear();
                    mCarList.addAll(carInfoEntities);
                    mCarListAdapter.setData(carInfoEntities);
                }
            }

            @Override
            public void onError(int code, String reason) {
                // Server errors and transport failures pass different codes to the fail state.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onFailed(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

        });

    }
}
