/*
 * Fragment counterpart of BaseActivity's header helpers. Each helper looks the header views up in
 * getView() on every call, so none of them touches the header before the fragment has a view. The
 * left title, right title and right icon helpers keep the view they found in public fields, and
 * reuse that cached view when getView() returns null. Back clicks finish the hosting Activity with
 * the same slide animation as BaseActivity. onCreate captures the hosting Activity and its
 * resources for these helpers.
 */
package com.cyrotia.cqfleet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.widget.ui.CommonHeaderView;

public class BaseFragment extends Fragment
{
    protected Activity mActivity;
    protected Resources mResources;

    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once in onCreate, while the fragment is attached, and kept for the back and
        // animation helpers.
        mActivity = getActivity();
        mResources = getResources();
    }

    protected AppHelper getAppHelper()
    {
        return AppHelper.getInstance();
    }

    /**
     * Same rules as BaseActivity.showHeader: duration in seconds, position of four or more entries,
     * all zero for the default slide in from the window width.
     */
    public final void showHeader(float seconds, int[] position)
    {
        // Returns without animating when the fragment has no view yet or the layout lacks
        // header_layout.
        View view = getView();
        if (view != null)
        {
            CommonHeaderView headerView = (CommonHeaderView) view.findViewById(R.id.header_layout);
            if (headerView != null)
            {
                ObjectAnimator defaultSlide = ObjectAnimator.ofFloat(
                        headerView,
                        "translationX",
                        ViewUtils.getWindowWidth(mActivity), 0, 100, 0);

                // Any non-zero value among the first four entries picks the custom keyframes. All
                // zero picks the window width, then 0, 100 and 0.
                if (position[0] != 0 || position[1] != 0 || position[2] != 0 || position[3] != 0)
                {
                    ObjectAnimator customSlide = ObjectAnimator.ofFloat(
                            headerView,
                            "translationX",
                            position[0],
                            position[1],
                            position[2],
                            position[3]);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(customSlide);
                    set.setDuration((long) (seconds * 1000));
                    set.start();
                } else
                {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(defaultSlide);
                    // The cast truncates, so 1.5 s gives 1500 ms.
                    set.setDuration((long) (seconds * 1000));
                    set.start();
                }

            }
        }
    }


    // 设置Header的颜色
    protected void setHeaderBackground(@ColorRes int colorRes)
    {
        View view = getView();
        if (view != null)
        {
            ViewGroup headLayout = (ViewGroup) view.findViewById(R.id.common_head_layout);
            if (headLayout != null)
            {
                // The colour resource is resolved through the fragment's getResources, which needs
                // the fragment to be attached.
                headLayout.setBackgroundColor(getResources().getColor(colorRes));
            }
        }
    }

    //设置Header背景颜色
    public final void setHeaderBackgroundForHex(int color)
    {
        View view = getView();
        if (view != null)
        {
            ViewGroup headLayout = (ViewGroup) view.findViewById(R.id.common_head_layout);
            if (headLayout != null)
            {
                headLayout.setBackgroundColor(color);
            }
        }
    }

    // 设置Header的title
    protected void setHeaderTitle(CharSequence charSequence)
    {
        View view = getView();
        if (view != null)
        {
            TextView headTitle = (TextView) view.findViewById(R.id.header_center_title);
            // Assumes the layout contains header_center_title.
            headTitle.setText(charSequence);
        }
    }

    // 设置Header的title
    protected void setHeaderTitle(int resIdTitle)
    {
        setHeaderTitle(getString(resIdTitle));
    }

    // 设置Header的左边按钮
    protected void setHeaderLeftText(CharSequence charSequence)
    {
        View view = getView();
        if (view != null)
        {
            leftTv = (TextView) view.findViewById(R.id.header_left_title);
            leftTv.setText(charSequence);
        }
        // When getView() is null the text is left unchanged. A leftTv cached by an earlier call
        // still becomes visible and gets the back listener; with no cached view the method
        // returns.
        if (leftTv == null) return;
        ViewUtils.visible(leftTv);
        leftTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackBtnClick();
            }
        });
    }

    // 设置Header的左边按钮
    protected void setHeaderLeftText(int resIdTitle)
    {
        setHeaderLeftText(getString(resIdTitle));
    }

    //左上角是否显示返回按钮
    protected void setHeaderLeftTextBtn()
    {
        View view = getView();
        if (view != null)
        {
            leftTv = (TextView) view.findViewById(R.id.header_left_title);
        }
        if (leftTv == null) return;
        ViewUtils.visible(leftTv);
        // Uses the fixed back label from the string resource instead of caller-supplied text.
        leftTv.setText(R.string.back);
        leftTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackBtnClick();
            }
        });
    }

    //点击返回按钮
    protected void onBackBtnClick()
    {
        // Finishes the whole hosting Activity, not only this fragment, then hides the keyboard and
        // plays the slide-out animation.
        mActivity.finish();
        ViewUtils.hideSoftInput(mActivity);
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // 设置Header的右边按钮
    public final void setRightTitle(String rightString)
    {
        View view = getView();
        if (view != null)
        {
            rightTv = (TextView) view.findViewById(R.id.header_right_title);
        }
        // Same caching as the left title: the previously found view is reused when there is no
        // current view.
        if (rightTv == null) return;
        ViewUtils.visible(rightTv);
        rightTv.setText(rightString);
    }

    /**
     * Cached header views, filled by the setters around them. They stay null until a setter finds
     * them in a created view.
     */
    public TextView leftTv, rightTv;
    public ImageView rightIcon;

    // 设置Header的右边按钮
    public final void setRightIcon(@DrawableRes int resId)
    {
        View view = getView();
        if (view != null)
        {
            // Looks up header_right_icon, a view separate from the right title text.
            rightIcon = (ImageView) view.findViewById(R.id.header_right_icon);
        }
        if (rightIcon == null) return;
        ViewUtils.visible(rightIcon);
        rightIcon.setImageResource(resId);
    }

    // 显示header_layout下面的横线
    public final void showHeaderLine()
    {
        View view = getView();
        if (view != null)
        {
            // Looks the header up on every call, so showing or hiding the line before the view
            // exists does nothing.
            CommonHeaderView headerView = (CommonHeaderView) view.findViewById(R.id.header_layout);
            if (headerView != null)
            {
                headerView.showLine();
            }
        }
    }
    // 隐藏header_layout下面的横线
    public final void hideHeaderLine()
    {
        View view = getView();
        if (view != null)
        {
            CommonHeaderView headerView = (CommonHeaderView) view.findViewById(R.id.header_layout);
            if (headerView != null)
            {
                headerView.hideLine();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private boolean mDestroyed;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
