/*
 * Shows one of four page states over a screen's data layout: loading, success, no data and
 * failure. The constructor inflates the tip layout and inserts it into mainLayout next to the data
 * layout, hidden. The show methods then toggle visibility among the data layout, the tip view and
 * the tip's loading and result parts. Failure states pass a retry listener to ResultLayout that
 * calls Callback.getData, so the caller reloads and then calls one of the show methods again. The
 * module keeps no state beyond the views it found.
 */
package com.cyrotia.cqfleet.widget.custiomDataEmpty;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;

/**
 * 页面状态：加载中 / 有数据 / 无数据 / 加载失败。The tip view is put into mainLayout where the data layout
 * sits (same layout params) and covers it in every state but success. "1001" is a server error,
 * "1002" a failed request.
 */
public class ViewTipModule {

    /** 重新加载数据 */
    public interface Callback {
        void getData();
    }

    public interface BtnClickCallback {
        void btnClick();
    }

    private final Activity mActivity;
    private final ViewGroup mMainLayout;
    private final View mDataLayout;
    /** 失败页是否带“返回”按钮（关闭当前页面） */
    private final boolean mShowBack;
    private final Callback mCallback;

    private View mTipView;
    private View mLoadingView;
    private ResultLayout mResultLayout;

    /**
     * Shorthand that keeps the back button on failure pages.
     */
    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataLayout, Callback callback) {
        this(activity, mainLayout, dataLayout, true, callback);
    }

    /**
     * @param showBack false：失败页只有“重新加载”，不提供关闭页面的按钮
     */
    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataLayout, boolean showBack, Callback callback) {
        mActivity = activity;
        mMainLayout = mainLayout;
        mDataLayout = dataLayout;
        mShowBack = showBack;
        mCallback = callback;
        initTipView();
    }

    private void initTipView() {
        // Inflating against mMainLayout without attaching lets the tip view be added below at a
        // chosen position.
        mTipView = LayoutInflater.from(mActivity).inflate(R.layout.view_tip, mMainLayout, false);
        mLoadingView = mTipView.findViewById(R.id.tip_loading);
        mResultLayout = (ResultLayout) mTipView.findViewById(R.id.tip_result);
        // -1 when dataLayout is not a direct child of mainLayout; the tip view is then appended
        // and fills the parent instead.
        int index = mMainLayout.indexOfChild(mDataLayout);
        if (index >= 0) {
            // Right above the data layout, in its place.
            mMainLayout.addView(mTipView, index + 1, copyLayoutParams(mDataLayout.getLayoutParams()));
        } else {
            mMainLayout.addView(mTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Hidden until the first show call, so the data layout shows unchanged until then.
        ViewUtils.gone(mTipView);
    }

    /**
     * Gives the tip view its own copy of the data layout's params, so changing one view's params
     * does not move the other. The more specific classes are tested first because each is also a
     * MarginLayoutParams or LayoutParams and would otherwise be copied as the general type, losing
     * rules, weight or gravity. Null params fall back to MATCH_PARENT in both directions.
     */
    private ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        }
        if (params instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
        }
        if (params instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        if (params != null) {
            return new ViewGroup.LayoutParams(params);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Hides the result part too, so a retry after a failure shows only the spinner.
     */
    public void showLoadingState() {
        ViewUtils.gone(mDataLayout, mResultLayout);
        ViewUtils.visible(mTipView, mLoadingView);
    }

    /**
     * Only the whole tip view is hidden; its inner loading and result parts keep whatever
     * visibility the last state left them in.
     */
    public void showSuccessState() {
        ViewUtils.gone(mTipView);
        ViewUtils.visible(mDataLayout);
    }

    /**
     * 无数据，只有“返回”按钮（有返回时）
     */
    public void showNoDataState() {
        showResult();
        // Without back, show is given null for the button texts and the listener, so nothing on
        // this page can call back into the screen.
        if (mShowBack) {
            mResultLayout.showTipLayout(R.drawable.tip_no_data, "暂无数据");
        } else {
            mResultLayout.show(R.drawable.tip_no_data, "暂无数据", null, null, null);
        }
    }

    /**
     * 无数据，一个“刷新”按钮，点击交给 btnClickCallback
     */
    public void showNoDataStateWithOneBtn(final BtnClickCallback btnClickCallback) {
        showResult();
        // The button calls btnClickCallback, not the reload Callback; a null btnClickCallback
        // leaves the button shown but doing nothing.
        mResultLayout.show(R.drawable.tip_no_data, "暂无数据", "刷新", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickCallback != null) {
                    btnClickCallback.btnClick();
                }
            }
        });
    }

    /**
     * Follows the constructor's showBack; showFailStateNoBack drops the back button just for this
     * call.
     */
    public void showFailState(String code) {
        showFail(code, mShowBack);
    }

    public void showFailStateNoBack(String code) {
        showFail(code, false);
    }

    private void showFail(String code, boolean withBack) {
        showResult();
        mResultLayout.show(R.drawable.tip_fail, getFailText(code), "重新加载", withBack ? "返回" : null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying only asks the caller for data; showing the loading state again
                        // is up to the caller.
                        if (mCallback != null) {
                            mCallback.getData();
                        }
                    }
                });
    }

    /**
     * Common first step of the no-data and failure states: the spinner goes away and the result
     * part shows.
     */
    private void showResult() {
        ViewUtils.gone(mDataLayout, mLoadingView);
        ViewUtils.visible(mTipView, mResultLayout);
    }

    /**
     * Example: "1002" gives the network text ending in "（1002）". Any other code falls through to
     * "加载失败（…）", and a null code prints as "加载失败（null）".
     */
    private String getFailText(String code) {
        if ("1001".equals(code)) {
            return "服务器繁忙，请稍后重试（" + code + "）";
        } else if ("1002".equals(code)) {
            return "网络不给力，请检查网络后重试（" + code + "）";
        }
        return "加载失败（" + code + "）";
    }
}
