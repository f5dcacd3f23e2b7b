/*
 * Lets the user pick a department from the server's list, with a search box that filters by name.
 * onCreate sets up the list and adapter, builds a ViewTipModule over the main and data layouts,
 * then loads the departments. The module shows loading, success, empty or failed states and calls
 * getDptData again through its callback. Tapping a row returns the chosen DptEntity with RESULT_OK
 * and closes the screen.
 */
package com.cyrotia.cqfleet.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.DptEntity;
import com.cyrotia.cqfleet.webserver.result.car.UserAndDpt;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;
import com.cyrotia.cqfleet.widget.ui.SearchView;

import java.util.ArrayList;

/**
 * 选择部门
 */
public class DptListActivity extends BaseActivity {

  @InjectView(R.id.main_layout)
  RelativeLayout mMainLayout;
  @InjectView(R.id.data_layout)
  RelativeLayout mDataLayout;
  @InjectView(R.id.search_view)
  SearchView mSearchView;
  @InjectView(R.id.data_list)
  RecyclerView mRecyclerView;

  private DptListAdapter mAdapter;
  /**
   * The full list from the last successful load, which filtering never changes, so clearing the
   * search restores every entry.
   */
  private ArrayList<DptEntity> mData = new ArrayList<>();
  private ViewTipModule mViewTipModule;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dpt_list);
    ButterKnife.inject(this);
    setLeftTitle();
    // getDptData uses mViewTipModule, so it may only be called once the module is built below.
    initView();
    mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
      @Override public void getData() {
        getDptData();
      }
    });
    getDptData();
  }

  private void initView() {
    // The department name passed in the intent marks the current choice with a check mark.
    String dptName = IntentExtra.getContent(getIntent());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    mAdapter = new DptListAdapter(mActivity);
    mAdapter.setChooseItem(dptName);
    mAdapter.setItemClickListener(new DptListAdapter.ItemClickListener() {
      @Override public void OnItemClick(DptEntity dptEntity) {
        mAdapter.setChooseItem(dptEntity.dptName);
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        IntentExtra.setCarDptEntity(intent, dptEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    mSearchView.addTextWatcherListener(new SearchView.EditTextWatcher() {
      @Override public void OnTextChanged(CharSequence s) {
        parseResult(s);
      }
    });
  }

  private void parseResult(CharSequence s) {
    // An empty search shows the whole list again without filtering.
    if (MyTextUtils.isEmpty(s)) {
      mAdapter.setData(mData);
      return;
    }
    // The trimmed key is matched as a substring, case-sensitively: typing " sales " becomes
    // "sales", which keeps "East sales" but not "Sales team".
    String key = s.toString()
        .trim();
    ArrayList<DptEntity> matches = new ArrayList<>();
    for (DptEntity dpt : mData) {
      if (dpt.dptName.contains(key)) {
        matches.add(dpt);
      }
    }
    // mData itself is untouched, because setData copies the matches into the adapter's own list.
    mAdapter.setData(matches);
  }

  private void getDptData() {
    mViewTipModule.showLoadingState();
    CarWebService.getInstance()
        .getBindUserAndDpt(true, new MyAppServerCallBack<UserAndDpt>() {
          @Override public void onSucceed(UserAndDpt data) {
            // A null response, a null list and an empty list all count as no data.
            if (data != null && data.dptList != null && !data.dptList.isEmpty()) {
              mViewTipModule.showSuccessState();
              // mData is replaced only on success, so a failed reload keeps the previous list for
              // searching.
              mData.clear();
              mData.addAll(data.dptList);
              mAdapter.setData(mData);
            } else {
              mViewTipModule.showNoDataState();
            }
          }

          @Override public void onError(int errorCode, String message) {
            // 1001 is passed for a server error, and 1002 below for a failed call.
            mViewTipModule.showFailState("1001");
          }

          @Override public void onFailed(Throwable error) {
            mViewTipModule.showFailState("1002");
          }
        });
  }
}
