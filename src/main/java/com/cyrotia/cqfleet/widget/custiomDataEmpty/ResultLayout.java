/*
 * Provides a full-size result panel with an icon, a main message and two buttons, all inflated
 * from one layout. Every constructor runs init, which inflates the layout, injects the four widget
 * fields from that tree and adds it as a child, so show can be called right after construction.
 * show sets each widget's content and visibility from its arguments. It also makes the second
 * button finish the hosting Activity when clicked.
 */
package com.cyrotia.cqfleet.widget.custiomDataEmpty;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;

public class ResultLayout extends LinearLayout
{
    @InjectView(R.id.tip_img)
    public ImageView mTipView;
    //no data main prompt text
    @InjectView(R.id.no_data_main_prompt)
    public TextView  mTextMain;
    @InjectView(R.id.no_data_common_btn1)
    public Button    mCommonButton1;
    @InjectView(R.id.no_data_common_btn2)
    public Button    mCommonButton2;

    public ResultLayout(Context context)
    {
        super(context);
        init();
    }

    public ResultLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ResultLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        View inflate = inflate(getContext(), R.layout.common_load_page_result, null);
        ButterKnife.inject(this, inflate);
        addView(inflate);
        // The view was inflated with no parent, so it has no size of its own yet; MATCH_PARENT is
        // set here so it fills this layout.
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showTipLayout(int drawableId, String text)
    {
        // Button 1 gets no label and stays hidden, so only the fixed-label second button shows,
        // and a click on it closes the Activity.
        show(drawableId, text, null, "返回", null);
    }

    public void show(int tipIconId, String tipMsg, String button1Text, String button2Text,
                     View.OnClickListener onButtonClickListener)
    {
        // An id of 0 means no icon; the image uses ViewUtils.invisible, unlike the text and
        // buttons, which use gone.
        if (tipIconId != 0)
        {
            mTipView.setImageResource(tipIconId);
            ViewUtils.visible(mTipView);
        }
        else
        {
            ViewUtils.invisible(mTipView);
        }

        // For example, show(0, null, null, "OK", l) hides the message and button 1 and leaves only
        // button 2 visible.
        if (MyTextUtils.isNotBlank(tipMsg))
        {
            ViewUtils.visible(mTextMain);
            mTextMain.setText(tipMsg);
        }
        else
        {
            ViewUtils.gone(mTextMain);
        }

        if (MyTextUtils.isNotBlank(button1Text))
        {
            ViewUtils.visible(mCommonButton1);
            mCommonButton1.setText(button1Text);
        }
        else
        {
            ViewUtils.gone(mCommonButton1);
        }

        if (MyTextUtils.isNotBlank(button2Text))
        {
            ViewUtils.visible(mCommonButton2);
            mCommonButton2.setText(button2Text);
        }
        else
        {
            ViewUtils.gone(mCommonButton2);
        }

        // A null listener leaves any listener from an earlier call on button 1, because nothing
        // here clears it.
        if (onButtonClickListener != null)
        {
            mCommonButton1.setOnClickListener(onButtonClickListener);
        }

        // This handler is set again on every call, whatever the second button's label or
        // visibility; if the context is not an Activity, a click does nothing.
        mCommonButton2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Context context = getContext();
                if (context instanceof Activity)
                {
                    ((Activity) context).finish();
                }
            }
        });
    }

}
