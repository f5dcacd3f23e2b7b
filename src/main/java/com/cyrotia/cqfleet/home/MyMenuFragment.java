/*
 * Shows the signed-in user's profile and a menu of help, account, settings and support actions. It
 * also has a text field that opens any typed address in the common web view. The profile views are
 * filled from the login data held by AppHelper, first in initView and again after each successful
 * user-info request. That request runs when the page becomes visible, and on resume while
 * MainActivity marks this page as current; setUserVisibleHint keeps that mark up to date. The
 * support item opens a reused action dialog whose entry asks MainActivity to place the call.
 */
package com.cyrotia.cqfleet.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.BaseFragment;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.task.GetUserInfoTask;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;
import com.cyrotia.cqfleet.widget.SmartScrollView;
import com.cyrotia.cqfleet.widget.ui.ActionDialogAdapter;
import com.cyrotia.cqfleet.widget.ui.CircularImage;
import com.cyrotia.cqfleet.widget.ui.CommonActionDialog;

import java.util.ArrayList;
import java.util.List;

public class MyMenuFragment extends BaseFragment {


    @InjectView(R.id.scrollView)
    SmartScrollView mScrollView;

    @InjectView(R.id.user_avatar_icon)
    CircularImage mUserIcon;

    @InjectView(R.id.user_nickname)
    TextView mNickName;

    @InjectView(R.id.user_department)
    TextView mDepartName;

    @InjectView(R.id.user_company)
    TextView mUserCompany;

    @InjectView(R.id.h5_add)
    EditText mH5Daa;

    @InjectView(R.id.start_h5)
    Button mStartH5;

    /**
     * Holds the last profile read by setUserInfo. It is null when AppHelper holds no login data.
     */
    private UserInfoEntity mUserInfoEntity;
    /**
     * Built on first use in call() and reused on later taps.
     */
    private CommonActionDialog mCallDialog;
    /**
     * Content list handed to the dialog. call() clears and refills it, so the dialog shows one
     * entry however often it is opened.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.home_menu_fragment, container, false);
        ButterKnife.inject(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {

        // Scrolling to the bottom shows the header line, and scrolling back to the top hides it.
        mScrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                showHeaderLine();
            }

            @Override
            public void onScrolledToTop() {
                hideHeaderLine();
            }
        });

        // Fills the profile from locally held data straight away, before any request is made.
        setUserInfo();
    }

    private void getUserInfo() {

        // The reply object is not read. On success the views are refilled from AppHelper's login
        // data; an error shows the server message in a toast, and a failure shows a generic error
        // toast.
        UserWebService.getInstance().getUserInfo(true, new MyAppServerCallBack<GetUserInfoTask.ResJO>() {
            @Override
            public void onSucceed(GetUserInfoTask.ResJO resJO) {

                setUserInfo();
            }

            @Override
            public void onError(int resultCode, String errorMsgStr) {
                ToastUtils.showFailure(mActivity, errorMsgStr);
            }

            @Override
            public void onFailed(Throwable throwable) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void setUserInfo() {

        mUserInfoEntity = AppHelper.getInstance().getUserData().getLoginUserData();

        // With no login data, every profile view keeps the state it was inflated with.
        if (mUserInfoEntity != null) {
            ImageLoaderHelper.displayAvatar(mUserInfoEntity.getUserIcon(), mUserIcon);

            String userNickname = mUserInfoEntity.getUserNickName();
            // Each text field follows the same rule: it is set and shown when its value is
            // non-empty and hidden otherwise. An empty title, for example, hides the department
            // line.
            if (MyTextUtils.isNotEmpty(userNickname)) {
                mNickName.setText(userNickname);
                ViewUtils.visible(mNickName);
            } else {
                ViewUtils.gone(mNickName);
            }

            String title = mUserInfoEntity.getTitle();
            if (MyTextUtils.isNotEmpty(title)) {
                mDepartName.setText(title);
                ViewUtils.visible(mDepartName);
            } else {
                ViewUtils.gone(mDepartName);
            }

            String company = mUserInfoEntity.getCompany();
            if (MyTextUtils.isNotEmpty(company)) {
                mUserCompany.setText(company);
                ViewUtils.visible(mUserCompany);
            } else {
                ViewUtils.gone(mUserCompany);
            }
        }
    }

    @OnClick(R.id.user_info_area)
    void userDetail() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_FLEET_MINE_DETAIL);
    }

    @OnClick(R.id.account_manage)
    void account() {
        ActivityNav.user().startAccountSettingActivity(mActivity);
    }

    @OnClick(R.id.contact_customer_service)
    void contact() {
        call();
    }

    @OnClick(R.id.help)
    void help() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WAP_HELP);
    }

    @OnClick(R.id.video_help)
    void videoHelp(){
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.VIDEO_HELP);
    }

    private void call() {
        // The list outlives each call, so without this clear every tap would add another call
        // entry.
        mColorStrList.clear();

        if (null == mCallDialog) {
            mCallDialog = new CommonActionDialog(mActivity);
            // The listener ignores position, so tapping any entry dismisses the dialog and calls
            // MainActivity.call(). This requires the host activity to be a MainActivity.
            mCallDialog.addOnClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mCallDialog.isShowing()) {
                        mCallDialog.dismiss();
                    }

                    ((MainActivity) mActivity).call();

                }
            });
        }

        // The single entry has a white label on the important-button background.
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.call_phone), R.color.white, R.drawable.page_middle_important_btn_bg));
        mCallDialog.addDialogContent(mColorStrList);
        mCallDialog.setTopPrompt(getString(R.string.contact_customer_service), getString(R.string.call_time));
        mCallDialog.setTopSubPrompt(getString(R.string.call_number));
        mCallDialog.show();

    }

    @OnClick(R.id.setting)
    void setting() {
        ActivityNav.user().startSettingActivity(mActivity);
    }

    @OnClick(R.id.start_h5)
    void startH5(){
        // The trimmed text is passed unchanged to the web view. Only an empty result is rejected,
        // with a toast.
        String h5Url = mH5Daa.getText().toString().trim();
        if (MyTextUtils.isEmpty(h5Url)){
            ToastUtils.show(mActivity,"输入不正确");
            return;
        }
        ActivityNav.common().startCommonWebView(mActivity, h5Url);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on resume only when MainActivity flags this page as the one shown, so a
        // resumed but hidden menu does not request user info.
        if (((MainActivity) mActivity).isMyMenuFragment()) {
            getUserInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before mActivity is set. Returning here skips both the
        // flag update and the request.
        if (null == mActivity) {
            return;
        }
        // Records in MainActivity whether this page is current, which onResume reads, and fetches
        // fresh user info when it becomes visible.
        if (isVisibleToUser) {
            ((MainActivity) mActivity).setMyMenuFragment(true);

            getUserInfo();
        } else {
            ((MainActivity) mActivity).setMyMenuFragment(false);
        }
    }
}
