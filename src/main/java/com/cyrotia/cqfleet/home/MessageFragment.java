/*
 * Shows a home message list and a notice banner, and refetches them from the server 30 seconds
 * after each non-empty reply while polling is running. onResume and setUserVisibleHint(true) start
 * the loop through startGetData; onPause, onDestroy and setUserVisibleHint(false) stop it. Each
 * poll posts mHomeMessageRunnable on mHandler, and the runnable calls getHomeMessage. An empty or
 * failed reply hands the screen to ViewTipModule for its empty or error state instead of
 * scheduling another poll. Becoming visible also fetches user info, which decides whether the
 * exception-tips icon is shown.
 */
package com.cyrotia.cqfleet.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseFragment;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.adapter.MessageAdapter;
import com.cyrotia.cqfleet.navi.ActivityNavCommon;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.HomeMessageIndex;
import com.cyrotia.cqfleet.webserver.task.GetUserInfoTask;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.widget.ScrollTextView;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;

public class MessageFragment extends BaseFragment {

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.update_tip)
    ScrollTextView mUpdateTip;

    @InjectView(R.id.btn_exception_tips)
    ImageView btn_exception_tips;

    /**
     * Created in initViews and given each non-empty message list from getHomeMessage.
     */
    MessageAdapter mAdapter;
    /**
     * Switches the screen between content, empty and error states using the main and data layouts.
     * It is created in onViewCreated with a retry callback that calls getHomeMessage.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Polling is stopped when this is true. startGetData acts only while it is true, and a
     * response re-posts the poll only while it is false. Starts true so the first startGetData
     * begins polling.
     */
    private boolean mIsDataStopped = true;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. Every poll is
     * posted to and removed from this one instance.
     */
    private Handler mHandler = new Handler();

    /**
     * Delay in milliseconds for postDelayed: 30 * 1000 = 30000 ms, or 30 s.
     */
    private static final long TIME = 30 * 1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.home_message_fragment, container, false);
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // Created after initViews so the adapter already exists when a retry lands.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getHomeMessage();
            }
        });

    }

    private void initViews() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MessageAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_exception_tips)
    void showExceptionTips() {
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.EXCEPTION_TIPS);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag in startGetData keeps this call and setUserVisibleHint(true) from queuing two
        // runnables.
        startGetData();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes any pending poll so that the runnable does not fire after the fragment is
        // destroyed.
        stopGetData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            startGetData();
            // Asks for user info each time the page becomes visible. The icon is shown only when
            // the reply is non-null and hasExceptionAuth() is true; errors and failures leave it
            // as it was.
            UserWebService.getInstance().getUserInfo(true, new MyAppServerCallBack<GetUserInfoTask.ResJO>() {
                @Override
                public void onSucceed(GetUserInfoTask.ResJO resJO) {
                    if (resJO != null && resJO.hasExceptionAuth()) {
                        ViewUtils.visible(btn_exception_tips);
                    } else {
                        ViewUtils.gone(btn_exception_tips);
                    }
                }

                @Override
                public void onError(int resultCode, String errorMsgStr) {

                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        } else {
            stopGetData();
        }
    }

    public void startGetData() {

        // Acts only from the stopped state. For example, onResume posts the runnable and clears
        // the flag, so a following setUserVisibleHint(true) finds the flag false and does nothing.
        if (mIsDataStopped) {
            // Removes any runnable still queued before a new one is posted, so only one poll chain
            // exists. This call also sets the flag to true, and the next line clears it.
            stopGetData();//防止重复插入Message;
            mIsDataStopped = false;
            // post runs the first fetch on the next pass of the loop, not after TIME.
            mHandler.post(mHomeMessageRunnable);
        }

    }

    public void stopGetData() {
        // The flag is set first so that a reply already in flight sees it in onSucceed and does
        // not re-post.
        mIsDataStopped = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(mHomeMessageRunnable);
        }
    }

    private Runnable mHomeMessageRunnable = new Runnable() {
        @Override
        public void run() {
            getHomeMessage();
        }
    };

    /**
     * A reply that arrives after stopGetData still updates the views, but it does not schedule the
     * next poll.
     */
    private void getHomeMessage() {
        UserWebService.getInstance().getHomeMessage(true, new MyAppServerCallBack<HomeMessageIndex>() {
            @Override
            public void onSucceed(HomeMessageIndex homeMessageIndex) {

                if (homeMessageIndex != null) {
                    // A null reply leaves the banner as it was. An empty notice hides the banner.
                    if (MyTextUtils.isNotEmpty(homeMessageIndex.notice)) {
                        mUpdateTip.setText(homeMessageIndex.notice);
                        ViewUtils.visible(mUpdateTip);
                    } else {
                        ViewUtils.gone(mUpdateTip);
                    }
                }

                // Only a non-empty message list counts as success and keeps the loop going. A null
                // reply, a null list or an empty list shows the empty state instead.
                if (homeMessageIndex != null && homeMessageIndex.messages != null && !homeMessageIndex.messages.isEmpty()) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(homeMessageIndex.messages);
                    if (!mIsDataStopped) {//数据还没停止
                        // The next poll runs 30000 ms after this reply arrives, so the period is
                        // TIME plus the time the request takes.
                        mHandler.postDelayed(mHomeMessageRunnable, TIME);//循环调用
                    }
                } else {
                    // This branch and both failure callbacks post nothing, and mIsDataStopped
                    // stays false. startGetData therefore will not restart the loop until
                    // stopGetData runs, for example from onPause.
                    mViewTipModule.showNoDataStateWithOneBtn(new ViewTipModule.BtnClickCallback() {
                        @Override
                        public void btnClick() {
                            // The empty-state button fetches once. If that reply is non-empty and
                            // polling has not been stopped, the timed loop resumes.
                            getHomeMessage();
                        }
                    });
                }
            }

            @Override
            public void onError(int result, String message) {
                // onError passes "1001" here and onFailed passes "1002" to the same no-back fail
                // state.
                mViewTipModule.showFailStateNoBack("1001");
            }

            @Override
            public void onFailed(Throwable t) {
                mViewTipModule.showFailStateNoBack("1002");
            }
        });
    }


}
