/*
 * Base Activity for the app's screens. onCreate captures the Activity, its resources and a
 * PermissionsChecker, and onResume registers the Activity with the shared NetworkManager as the
 * top activity. onStop clears the launcher badge once AppHelper reports the app in the background,
 * so onResume and onStop need AppHelper.init to have run. Header helpers act on a CommonHeaderView
 * that bindHeaderView looks up, and several of them fall back to finding header TextViews directly
 * when it was never bound. checkPermissions requests missing permissions under
 * PERMISSION_REQUEST_CODE, and a subclass's result handler can pass the grant array to
 * verifyPermissions.
 */
package com.cyrotia.cqfleet;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotia.cqfleet.badge.BadgeManager;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.PermissionsChecker;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.ui.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity
{
    /**
     * Set to this in onCreate so that anonymous listeners and helpers can reach the Activity. It
     * is null before onCreate.
     */
    protected Activity mActivity;
    protected Resources mResources;

    /**
     * Null until bindHeaderView runs. Setters that check it then either do nothing or fall back to
     * direct view lookups.
     */
    protected CommonHeaderView mHeaderView;

    /**
     * Sent with every request made by checkPermissions, so a subclass's onRequestPermissionsResult
     * can match on it.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;  // 申请权限的请求码
    // 检测权限的工具类
    public PermissionsChecker mPermissionsChecker;
    // 照相机权限
    public String[] cameraPermissions = {Manifest.permission.CAMERA};
    // 读写权限
    public String[] readPermissions =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    // 定位权限
    protected String[] locationPermissions =
            {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    // 打电话权限
    public String[] callPermissions =
            {Manifest.permission.CALL_PHONE};

    protected BlockDialog mBlockDialog;

    /**
     * Resolved at run time to the concrete subclass's simple name, not "BaseActivity".
     */
    public String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mResources = getResources();
        mPermissionsChecker = new PermissionsChecker(mActivity);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so after returning from another screen the NetworkManager again
        // refers to this Activity.
        AppHelper.getInstance().getNetworkManager().setTopActivity(mActivity);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // 应用进入后台时清除角标
        if (AppHelper.getInstance().isAppInBackground())
        {
            BadgeManager.setBadgeCount(this, null, 0);
        }
    }

    protected AppHelper getAppHelper()
    {
        return AppHelper.getInstance();
    }

    protected String getLoginUserId()
    {
        String userId = getAppHelper().getUserData().getLoginUserData().getUserId();
        // Returns "" instead of the stored id whenever MyTextUtils.isEmpty reports it empty, so
        // callers get a non-null string.
        return MyTextUtils.isEmpty(userId)?"":userId;
    }

    public final void bindHeaderView()
    {
        // Must be called after setContentView with a layout that contains header_layout. The left
        // title is wired to onBackBtnClick, so subclasses change back behaviour by overriding that
        // method.
        mHeaderView = (CommonHeaderView) findViewById(R.id.header_layout);
        View leftTitle = mHeaderView.findViewById(R.id.header_left_title);
        leftTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackBtnClick();
            }
        });
    }

    // 设置头部蓝色样式
    protected void setBlueHead()
    {
        // Applies the blue background, then switches the titles to white text and gives the left
        // title the back icon meant for blue headers. Each title view is optional and is skipped
        // when missing.
        setHeaderBackground(R.color.blue_00a0e9);
        TextView leftTitle = (TextView) findViewById(R.id.header_left_title);
        if (leftTitle != null)
        {
            leftTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            leftTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_blue_bg_back, 0, 0, 0);
        }
        TextView centerTitle = (TextView) findViewById(R.id.header_center_title);
        if (centerTitle != null)
            centerTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
        TextView rightTitle = (TextView) findViewById(R.id.header_right_title);
        if (rightTitle != null)
            rightTitle.setTextColor(mActivity.getResources().getColor(R.color.white));

    }

    //点击返回按钮
    protected void onBackBtnClick()
    {
        finish();
        ViewUtils.hideSoftInput(mActivity);
        // Called right after finish so that the slide animation applies to this Activity's exit.
        // The keyboard is hidden in between.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // 设置Header的颜色
    protected void setHeaderBackground(@ColorRes int colorRes)
    {
        ViewGroup headerLayout = (ViewGroup) findViewById(R.id.common_head_layout);
        if (headerLayout != null)
        {
            headerLayout.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    //设置Header背景颜色
    public final void setHeaderBackgroundForHex(int color)
    {
        // Takes an already resolved colour int such as 0xFFFF0000, unlike setHeaderBackground,
        // which takes a resource id.
        ViewGroup headerLayout = (ViewGroup) findViewById(R.id.common_head_layout);
        if (headerLayout != null)
        {
            headerLayout.setBackgroundColor(color);
        }
    }

    // 设置Header的title
    protected void setHeaderTitle(int resIdTitle)
    {
        setHeaderTitle(getString(resIdTitle));
    }

    // 设置Header的title
    public final void setHeaderTitle(String title)
    {
        // Prefers the bound header view. Without bindHeaderView it writes straight to the center
        // title TextView, if the layout has one.
        if (mHeaderView != null)
        {
            mHeaderView.setHeaderTitle(title);
        } else
        {
            TextView headerTitleView = (TextView) findViewById(R.id.header_center_title);
            if (headerTitleView != null)
            {
                headerTitleView.setText(title);
            }
        }
    }


    /**
     * seconds is the duration, e.g. 0.3 gives 300 ms. position needs at least four entries.
     * All zero plays the default slide in from the window width with a 100 px overshoot; otherwise
     * the four values are the translationX keyframes.
     */
    public final void showHeader(float seconds,  int[] position)
    {
        if (mHeaderView != null)
        {
            // Default keyframes go from the window width (off screen to the right) to 0, then 100
            // px to the right, then back to 0, giving a slide-in with a bounce.
            ObjectAnimator defaultSlide = ObjectAnimator.ofFloat(
                    mHeaderView,
                    "translationX",
                    ViewUtils.getWindowWidth(mActivity), 0, 100, 0);
            // Only the first four entries are read. Any non-zero entry selects the custom
            // keyframes, so {0,0,0,0} is the only way to get the default slide.
            if (position[0] != 0 || position[1] != 0 || position[2] != 0 || position[3] != 0)
            {
                ObjectAnimator customSlide = ObjectAnimator.ofFloat(
                        mHeaderView,
                        "translationX",
                        position[0],
                        position[1],
                        position[2],
                        position[3]);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(customSlide);
                // The cast truncates, so 0.25 s gives 250 ms. The keyframes are spaced evenly over
                // that time.
                set.setDuration((long) (seconds * 1000));
                set.start();
            } else
            {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(defaultSlide);
                set.setDuration((long) (seconds * 1000));
                set.start();
            }
        }

    }

    // 左边设置返回按钮，范围没有处理的返回事件
    public final void setLeftTitle()
    {
        // Looks the view up directly, unlike setLeftTitleHideIcon, so it works without
        // bindHeaderView but needs header_left_title in the layout.
        TextView leftTitleView = (TextView) findViewById(R.id.header_left_title);
        leftTitleView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackBtnClick();
            }
        });
        ViewUtils.visible(leftTitleView);
        leftTitleView.setText("    ");
    }

    /**
     * 左边设置返回按钮，范围没有处理的返回事件
     *
     * @param text 左边返回按钮的文字
     */
    public final void setLeftTitleHideIcon(String text)
    {
        if (mHeaderView != null)
        {
            // Does nothing unless bindHeaderView has run.
            mHeaderView.setHeaderLeftTitle(text, false);
        }
    }

    // 右边按钮
    public final void setRightTitle(String text)
    {
        if (mHeaderView != null)
        {
            mHeaderView.setHeaderRightTitle(text);
        } else
        {
            // Without a bound header, the fallback also makes the right title visible, since the
            // layout may start with it hidden.
            TextView rightTitleView = (TextView) findViewById(R.id.header_right_title);
            if (rightTitleView != null)
            {
                rightTitleView.setText(text);
                ViewUtils.visible(rightTitleView);
            }
        }
    }

    // 显示header_layout下面的横线
    public final void showHeaderLine()
    {
        if (mHeaderView != null)
        {
            mHeaderView.showLine();
        }
    }
    // 隐藏header_layout下面的横线
    public final void hideHeaderLine()
    {
        if (mHeaderView != null)
        {
            mHeaderView.hideLine();
        }
    }

    public final void setRightIcon(@DrawableRes int resId)
    {
        if (mHeaderView != null)
        {
            mHeaderView.setHeaderRightIcon(resId);
        }
    }

    protected void onInitError(boolean finishFlag)
    {
        // Shows a generic error toast. Only when finishFlag is true is the screen also closed.
        ToastUtils.show(this, "发生错误，请重试");
        if(finishFlag){
            finish();
        }
    }

    public void checkPermissions(String... permissions)
    {
        // Requests only the permissions that findDeniedPermissions returns. When every permission
        // is already granted, nothing is requested and no result callback follows.
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0)
        {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions)
    {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions)
        {
            // A permission is kept when it is not granted, or when
            // shouldShowRequestPermissionRationale returns true. For example, CAMERA granted and
            // CALL_PHONE denied gives [CALL_PHONE].
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    perm))
            {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    protected boolean verifyPermissions(int[] grantResults)
    {
        // An empty array, as delivered when the request is cancelled, counts as not granted.
        if (grantResults.length == 0)
        {
            return false;
        }
        // One non-granted entry fails the whole set, so {GRANTED, DENIED} gives false.
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    protected void showMissingPermissionToast()
    {
        // The text comes from the notifyPermissionMsg string resource.
        ToastUtils.show(mActivity, getResources().getString(R.string.notifyPermissionMsg));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A dialog still showing is dismissed here so that its window does not outlive the
        // Activity.
        if (mBlockDialog != null && mBlockDialog.isShowing())
        {
            mBlockDialog.dismiss();
        }
    }
}
