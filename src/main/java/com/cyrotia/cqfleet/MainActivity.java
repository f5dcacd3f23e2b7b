/*
 * Hosts the main screen: a pager of fragments driven by a tab bar, built from whichever of up to
 * four menus the build enables. initView creates each enabled fragment from a class name held in
 * resources, labels the tab slots in order, hides surplus tabs from the end and hands the list to
 * the adapter. A tab click checks that tab, and a checked tab moves the pager to the page with the
 * same index. At start it asks the server whether to open an exception tips page, and it places
 * calls to the support number once the call permission is granted. Activity results go to the map
 * page or are passed on to a web page on the current tab.
 */
package com.cyrotia.cqfleet;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.custom.CustomMenu;
import com.cyrotia.cqfleet.custom.CustomizedHelper;
import com.cyrotia.cqfleet.home.CommonWebFragment;
import com.cyrotia.cqfleet.home.HomeMapFragment;
import com.cyrotia.cqfleet.home.MyMenuFragment;
import com.cyrotia.cqfleet.navi.ActivityNavCommon;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.GetUserInfoTask;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.weburl.BaseWebUrl;
import com.cyrotia.cqfleet.webview.weburl.MenuUrlUtils;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.ViewPagerNoScroll;
import com.cyrotia.cqfleet.widget.ui.MainTab;
import com.cyrotia.cqfleet.widget.ui.MainTabBar;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity {


    @InjectView(R.id.main_pager)
    ViewPagerNoScroll mainPager;
    @InjectView(R.id.main_tab)
    MainTabBar mTabBar;
    /**
     * Starts at 3 but is replaced in initView by the number of fragments actually created, which
     * sets both the tabs left visible and the pager's offscreen limit.
     */
    private int originalTabSize = 3;
    private MainPagerAdapter mAdapter;
    protected String mCurrentFragmentName;

    /**
     * Last page reported by PagerChangeListener, used by onActivityResult to find the fragment now
     * on screen.
     */
    private int currentTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // initView builds the adapter before the tab listeners exist, and TabClickListener reads
        // that adapter. Only after both steps are the first tab and the first page selected, the
        // page without a scroll animation.
        initView();
        addBarChangeListener();
        mTabBar.setCurrentTabBar(0);
        mainPager.setCurrentItem(0,false);

        checkExceptionAuth();
    }


   private void checkExceptionAuth(){//检测异常权限
       UserWebService.getInstance().getUserInfo(true, new MyAppServerCallBack<GetUserInfoTask.ResJO>() {
           @Override
           public void onSucceed(GetUserInfoTask.ResJO data) {
               // A null response or a user without exception authority leaves the screen as it is.
               if(data!=null&&data.hasExceptionAuth()){
                   ActivityNavCommon.getInstance().startCommonWebView(mActivity,WebViewUrl.EXCEPTION_TIPS);
               }
           }

           @Override
           public void onError(int code, String errMsg) {
           }

           @Override
           public void onFailed(Throwable cause) {
           }
       });
   }


    private boolean isHomeMapFragment=false;//主界面是否在首页地图拉起组织弹框的
    /**
     * Read in onActivityResult, so an organization picked in the dialog reaches the map page only
     * when this flag is true.
     */
    public boolean isHomeMapFragment() {
        return isHomeMapFragment;
    }
    public void setHomeMapFragment(boolean homeMapFragment) {
        isHomeMapFragment = homeMapFragment;
    }


    private boolean isMyMenuFragment=false;//主界面是否在我设置界面面拉起组织弹框的
    /**
     * Set from outside through the setter and also from the first page in initView.
     */
    public boolean isMyMenuFragment() {
        return isMyMenuFragment;
    }
    public void setMyMenuFragment(boolean myMenuFragment) {
        isMyMenuFragment = myMenuFragment;
    }

    private void initView() {
        mBlockDialog = new BlockDialog(this);

        // Next tab slot to label, so the first enabled menu takes slot 0 even when an earlier menu
        // is switched off.
        int index=0;
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        /*******************消息*******************/
        if(CustomizedHelper.zero()) {
            // An empty class name from resources means no fragment is added for this menu, but its
            // tab slot is still labeled.
            String zeroF = getResources().getString(R.string.main_tab_zero_class);
            if(MyTextUtils.isNotEmpty(zeroF)) {
                // With no menu URL the bundle stays null, so the fragment is created without
                // arguments.
                BaseWebUrl baseWebUrl = MenuUrlUtils.getMenuUrl(WebViewUrl.WAP_FLEET_HOME_MESSAGE);
                Bundle bundle = null;
                if(baseWebUrl!=null){
                    bundle = new Bundle();
                    bundle.putSerializable(IntentExtra.URL_OBJ,baseWebUrl);
                }
                 fragmentList.add(Fragment.instantiate(this,zeroF,bundle));
            }
            // Each tab keeps its fragment class name as its tag.
            MainTab tab = (MainTab) mTabBar.getChildAt(index);
            tab.setTag(zeroF);
            tab.setText(CustomMenu.ZERO_MESSAGE.name);
            tab.setDrawable(getResources().getDrawable(CustomMenu.ZERO_MESSAGE.drawable));
            index++;
        }

        /*******************一号车辆监控*******************/
        if(CustomizedHelper.one()) {
            // The vehicle tab's fragment gets no arguments; unlike the message and work tabs, it
            // looks up no menu URL.
            String oneF = getResources().getString(R.string.main_tab_one_class);
            if(MyTextUtils.isNotEmpty(oneF)) {
                fragmentList.add(Fragment.instantiate(this, oneF, null));
            }
            MainTab tab = (MainTab) mTabBar.getChildAt(index);
            tab.setTag(oneF);
            tab.setText(CustomMenu.ONE_SUPERVISE.name);
            tab.setDrawable(getResources().getDrawable(CustomMenu.ONE_SUPERVISE.drawable));
            index++;
        }

        /*******************二号工作*******************/
        if(CustomizedHelper.two()) {
            String twoF = getResources().getString(R.string.main_tab_two_class);
            if(MyTextUtils.isNotEmpty(twoF)){
                BaseWebUrl baseWebUrl = MenuUrlUtils.getMenuUrl(WebViewUrl.WAP_FLEET_HOME_SERVICE);
                Bundle bundle = null;
                if(baseWebUrl!=null){
                    bundle = new Bundle();
                    bundle.putSerializable(IntentExtra.URL_OBJ,baseWebUrl);
                }
                fragmentList.add(Fragment.instantiate(this,twoF, bundle));
            }
            MainTab tab = (MainTab) mTabBar.getChildAt(index);
            tab.setTag(twoF);
            tab.setText(CustomMenu.TWO_WORK.name);
            tab.setDrawable(getResources().getDrawable(CustomMenu.TWO_WORK.drawable));
            index++;
        }

        /*****************三号****我*****************/
        if(CustomizedHelper.three()) {
            String three = getResources().getString(R.string.main_tab_three_class);
            if(MyTextUtils.isNotEmpty(three)) {
                fragmentList.add(Fragment.instantiate(this, three, null));
            }
            // This is the last slot, so index is not advanced after it.
            MainTab tab = (MainTab) mTabBar.getChildAt(index);
            tab.setTag(three);
            tab.setText(CustomMenu.THREE_MINE.name);
            tab.setDrawable(getResources().getDrawable(CustomMenu.THREE_MINE.drawable));
            mTabBar.getChildAt(index).setTag(three);
        }


        // Example: a bar with 4 tab children and 3 created fragments gives hideCount 1, so only
        // the last child is hidden.
        originalTabSize = fragmentList.size();
        int childCount = mTabBar.getChildCount();
        int hideCount = childCount-originalTabSize;
        if(hideCount>0) {
            int count = 0;
            // The loop stops at index 1, so child 0 is never hidden, and a child that is not found
            // is skipped without counting.
            for (int i = childCount-1; i > 0; i--) {//从末尾开始隐藏多余的标签
                MainTab tab = (MainTab) mTabBar.getChildAt(i);
                if (tab != null) {
                    tab.setVisibility(View.GONE);
                    count++;
                    if (count == hideCount) {
                        break;
                    }
                }
            }
        }


        // The adapter keeps a reference to fragmentList rather than a copy of it.
        mAdapter = new MainPagerAdapter(getFragmentManager());
        mAdapter.setList(fragmentList);
        mainPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page alive while tabs switch; ViewPager
        // raises a limit below 1 to 1.
        mainPager.setOffscreenPageLimit(originalTabSize);
        // The first page's fragment is not attached yet when the pager marks it visible, so its
        // flag is set here: a map or "mine" first page (menu without the message tab) starts
        // its polling or refresh on resume.
        isHomeMapFragment = originalTabSize > 0 && fragmentList.get(0) instanceof HomeMapFragment;
        isMyMenuFragment = originalTabSize > 0 && fragmentList.get(0) instanceof MyMenuFragment;
    }


    private void addBarChangeListener() {
        mainPager.setOnPageChangeListener(new PagerChangeListener());
        // Every tab child gets the listeners, hidden ones included.
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            MainTab tab = (MainTab) mTabBar.getChildAt(i);
            tab.setOnClickListener(new TabClickListener());
            tab.setOnCheckedChangeListener(new TabChangeListener());
        }
    }


    private class PagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the index is recorded; scroll progress and scroll state are not used.
            currentTabIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    private class TabChangeListener implements MainTab.OnCheckedChangeListener {//选中标签后切换到对应页面
        @Override
        public void onCheckedChanged(MainTab view, boolean isChecked) {
            if (isChecked) {
                // The tab's child index is used as the page index, which works because tabs are
                // filled from slot 0 in fragment order and only trailing tabs are hidden.
                // getIndexOfChild returns -1 for a view that is not a child, and that case is
                // ignored.
                int index = mTabBar.getIndexOfChild(view);
                if (index != -1) {//页面的切换
                    mainPager.setCurrentItem(index, false);
                }
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MainTab mainTab = (MainTab) v;
            int index = mTabBar.getIndexOfChild(mainTab);
            mAdapter.getFragment(index);
            // A click on a tab that is already checked does not toggle it off, so the current page
            // stays.
            if (!mainTab.isChecked()) {//未选中时切换为选中
                mainTab.toggle();
            }


        }
    }


    /**********************************打电话至中心*********************************************************/
    public void call() {
        // When a call permission is missing, a request is made and the call happens later in
        // onRequestPermissionsResult; otherwise it dials at once.
        if (mPermissionsChecker.lacksPermissions(callPermissions)) {
            checkPermissions(callPermissions);
        } else {
            callPhone();
        }
    }

    private void callPhone() {
        String phone = getString(R.string.call_number);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Dashes are stripped before the number goes into the URI, so "400-123-4567" becomes
        // "tel:4001234567". ACTION_CALL dials directly, which is why CALL_PHONE is needed first.
        intent.setData(Uri.parse("tel:" + phone.replaceAll("-", "")));
        mActivity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call permission granted under PERMISSION_REQUEST_CODE leads to a call (the web
        // tab's pages ask for the camera and storage under the same code).
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // When verifyPermissions rejects the grant results, a toast is shown and no call is
            // made.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionToast();
            } else if (Arrays.asList(permissions).contains(Manifest.permission.CALL_PHONE)) {
                callPhone();
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with request code 2128 goes to the map tab.
        if(resultCode==RESULT_OK&&requestCode==2128){
            // The organization id and name from the result are applied only when the current page
            // really is a HomeMapFragment.
            if(isHomeMapFragment){//从首页地图过来的
                String orgId = IntentExtra.getOrgId(data);
                String orgName = IntentExtra.getOrgName(data);
                Fragment fragment = mAdapter.getFragment(currentTabIndex);
                if(fragment instanceof HomeMapFragment){
                    ((HomeMapFragment) fragment).setOrg(orgId,orgName);
                }
            }
        }
        // The web tab's page started the activity on this host: its result goes back to that page.
        if (mAdapter.getFragment(currentTabIndex) instanceof CommonWebFragment) {
            mAdapter.getFragment(currentTabIndex).onActivityResult(requestCode, resultCode, data);
        }
    }


}
