/*
 * Binds the four ResultLayout widget fields to views found by id in a source object, and reset
 * clears those fields again.
 */
package com.cyrotia.cqfleet.widget.custiomDataEmpty;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

// Generated code from Butter Knife. Do not modify!
public class ResultLayout$$ViewInjector
{
	/**
	 * Every lookup is required, so a source lacking any of these ids makes injection fail, and the
	 * quoted text names the field that could not be bound.
	 */
	public static void inject(ButterKnife.Finder finder, final ResultLayout target, Object source)
	{
		target.mTipView = (ImageView) finder.findRequiredView(source, R.id.tip_img, "field 'mTipView'");
		target.mTextMain = (TextView) finder.findRequiredView(source, R.id.no_data_main_prompt, "field 'mTextMain'");
		target.mCommonButton1 = (Button) finder.findRequiredView(source, R.id.no_data_common_btn1, "field 'mCommonButton1'");
		target.mCommonButton2 = (Button) finder.findRequiredView(source, R.id.no_data_common_btn2, "field 'mCommonButton2'");
	}

	public static void reset(ResultLayout target)
	{
		target.mTipView = null;
		target.mTextMain = null;
		target.mCommonButton1 = null;
		target.mCommonButton2 = null;
	}
}
