/*
 * Shows a web page (or PDF) through a WebViewController and lets the page drive the native header
 * above it. onCreate reads a BaseWebUrl from the arguments, onCreateView inflates and injects the
 * views, and onActivityCreated builds the controller with those views and a callback, then loads
 * the start URL. Messages from the page arrive in onHeaderUpdate, which sets the title, colours,
 * visibility or a right-hand header item. Tapping that item either calls its only child directly
 * or opens a popup list, and the chosen child is sent back to the page through setAPICallback.
 * Back presses go through the controller's history before finishing the activity.
 */
package com.cyrotia.cqfleet.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyrotia.cqfleet.BaseFragment;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.ImageUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webview.WebViewController;
import com.cyrotia.cqfleet.webview.adapter.PopAdapter;
import com.cyrotia.cqfleet.webview.data.HeaderUpdateData;
import com.cyrotia.cqfleet.webview.data.ResultEntity;
import com.cyrotia.cqfleet.webview.data.RightItem;
import com.cyrotia.cqfleet.webview.weburl.BaseWebUrl;
import com.cyrotia.cqfleet.widget.ui.CommonHeaderView;

public class CommonWebFragment extends BaseFragment {

    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    @InjectView(R.id.header_center_title)
    TextView mHeaderCenterTitle;

    @InjectView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.pdf_view)
    PDFView mPDFView;
    @InjectView(R.id.loading_bg)
    LinearLayout mLoadingBg;
    @InjectView(R.id.loading)
    ImageView mProgressBar;
    @InjectView(R.id.header_right_icon)
    ImageView mHeaderRightIcon;
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightText;
    /**
     * Created in loadWebView and set to null in onDestroy; the click, back and result handlers all
     * call through it.
     */
    protected WebViewController mWebViewController;

    /**
     * Null when the fragment has no arguments, in which case loadWebView starts with an empty URL.
     */
    private BaseWebUrl urlObj;

    private ListPopupWindow mPopup;
    private PopAdapter mPopAdapter;
    /**
     * Latest right-hand item sent by the page; replaced or cleared on every
     * gozoom_navigation_right_item message.
     */
    private RightItem mRightItem;
    /**
     * Row highlighted in the popup: -1 for none, 0 when a new item arrives with select "1", then
     * the last tapped position while select stays "1".
     */
    private int mRightItemSelect = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            urlObj = (BaseWebUrl) getArguments().getSerializable(IntentExtra.URL_OBJ);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_webview_act, container, false);
        // Fills the @InjectView fields and the @OnClick handlers; this must happen before
        // onViewCreated and loadWebView touch any of these views.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The native back title is hidden, so back navigation here comes from the key listener and
        // onBackBtnClick.
        ViewUtils.gone(mHeaderLeftTitle);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are checked; a back press while the WebView has history
                // steps back one page and is consumed, and every other event returns false so the
                // host still handles it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //处理返回逻辑
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every injected view passed to the controller is already
        // bound.
        loadWebView();
    }

    public void loadWebView() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mLoadingBg, mProgressBar, mPDFView, "", new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onHeaderUpdate(HeaderUpdateData data) {
                if (data == null) {
                    return;
                }
                // Unknown types fall through the switch and change nothing.
                switch (data.type) {
                    case "gozoom_keyframe_x_animate":
                        setHeaderTitle(data.title);
                        showHeader(data.time, data.x);
                        break;
                    case "gozoom_update_title":
                        setHeaderTitle(data.title);
                        break;
                    case "gozoom_change_statusbar_style":
                        // A true style gives a black header background, a false one white.
                        setHeaderBackground(data.style ? R.color.black : R.color.white);
                        break;
                    case "gozoom_change_bar_color":
                        // Null or empty colours are skipped, and so are colours Color.parseColor
                        // cannot read.
                        try {
                            if (MyTextUtils.isNotEmpty(data.color))
                                setHeaderBackgroundForHex(Color.parseColor(data.color));
                        } catch (IllegalArgumentException e) {
                        }
                        break;
                    case "gozoom_change_bar_tintcolor":
                        // Same guard as the bar colour: empty or unparseable colours leave the
                        // title colour unchanged.
                        try {
                            if (MyTextUtils.isNotEmpty(data.color))
                                mHeaderCenterTitle.setTextColor(Color.parseColor(data.color));
                        } catch (IllegalArgumentException e) {
                        }
                        break;
                    case "gozoom_change_bar_visible":
                        mCommonHeaderView.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                        break;
                    case "gozoom_navigation_right_item":
                        // An image takes precedence over text; if both are empty, the header views
                        // keep their previous state but mRightItem still holds the new item.
                        if (data instanceof RightItem) {
                            mRightItem = (RightItem) data;
                            if (MyTextUtils.isNotEmpty(mRightItem.img)) {
                                ImageLoaderHelper.displayIcon(mRightItem.img, mHeaderRightIcon);
                                ViewUtils.visible(mHeaderRightIcon);
                                ViewUtils.gone(mHeaderRightText);
                            } else if (MyTextUtils.isNotEmpty(mRightItem.txt)) {
                                mHeaderRightText.setText(mRightItem.txt);
                                ViewUtils.gone(mHeaderRightIcon);
                                ViewUtils.visible(mHeaderRightText);
                            }
                            if ("1".equals(mRightItem.select)) {
                                mRightItemSelect = 0;
                            } else {
                                mRightItemSelect = -1;
                            }
                        } else {
                            mRightItem = null;
                            ViewUtils.gone(mHeaderRightText, mHeaderRightIcon);
                        }
                        break;
                }
            }

            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onStatsPage(String url) {

            }
        });

        // requestUrl is only asked for when arguments supplied a URL object.
        String startUrl = urlObj != null ? urlObj.requestUrl() : "";
        mWebViewController.setStartUrl(startUrl);
        mWebViewController.loadStartPage();
    }

    @OnClick(R.id.header_left_title)
    void back() {
        onBackBtnClick();
    }

    @OnClick(R.id.header_right_icon)
    void rightIcon() {
        clickRightItem(mHeaderRightIcon);
    }

    @OnClick(R.id.header_right_title)
    void rightTitle() {
        clickRightItem(mHeaderRightText);
    }

    private void clickRightItem(View anchor) {
        // Taps do nothing without at least one child; with exactly one child it is called at once,
        // and with two or more a popup list opens.
        if (mRightItem != null && mRightItem.child != null && !mRightItem.child.isEmpty()) {
            if (mRightItem.child.size() == 1) {
                clickRightChild(mRightItem.child.get(0));
            } else {
                showPop(anchor);
            }
        }
    }

    private void showPop(View anchor) {
        if (mPopup == null) {
            initPopup();
        }
        // Data is reset on every show, so the list reflects the current item and selected row.
        mPopAdapter.setData(mRightItem.child, mRightItemSelect, new PopAdapter.WebRightChildClickListener() {
            @Override
            public void onRightChildClick(int position, RightItem.RightChild child) {
                clickRightChild(child);
                // The selection moves to the tapped row only in select mode; otherwise it stays -1
                // and no row is highlighted.
                if ("1".equals(mRightItem.select)) {
                    mRightItemSelect = position;
                }
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }
            }
        });
        mPopup.setAnchorView(anchor);
        // The anchor width is converted to dp, reduced by 100 and converted back; for a 40dp-wide
        // anchor the 115dp popup is shifted 60dp to the left of the anchor's start.
        mPopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, ImageUtils.px2dip(mActivity, anchor.getWidth()) - 100));
        mPopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        // The list view only exists once the popup is showing, so the first show is needed before
        // styling it; the second show refreshes the showing popup after the changes.
        mPopup.show();
        ListView listView = mPopup.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPopup.show();
    }

    /**
     * Called once, lazily; the popup and adapter are then reused for every later tap.
     */
    private void initPopup() {
        mPopup = new ListPopupWindow(mActivity);
        mPopAdapter = new PopAdapter(mActivity);
        mPopup.setAdapter(mPopAdapter);
        mPopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.mes_qipao));
        mPopup.setModal(true);
        mPopup.setWidth(ViewUtils.dip2px(mActivity, 115));
        mPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    /**
     * Sends the child's params to the page as a SUCCESS result, addressed to the callback named by
     * child.call.
     */
    private void clickRightChild(RightItem.RightChild child) {
        ResultEntity result = new ResultEntity(ResultEntity.SUCCESS, child.params);
        mWebViewController.setAPICallback(child.call, result);
    }

    @Override
    protected void onBackBtnClick() {
        // If the controller reports it could not go back, the host activity is finished instead.
        if (!mWebViewController.goBack())
            mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to the controller after the base class has seen it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Dropped before the base teardown so the fragment no longer references the controller or
        // the views it holds.
        mWebViewController = null;
        super.onDestroy();
    }
}
