/*
 * Binds the views of the push settings screen to PushSettingActivity's fields and routes their
 * events to its handler methods. inject looks up each view by id in source through the Finder,
 * casts it to the field's type and attaches a listener that calls the matching method on target.
 * The voice and vibration check boxes pass on each checked change with its new state, while the
 * other views pass on plain clicks. reset sets the six assigned fields back to null;
 * car_message_manager_layout is never stored in a field, so it only has a listener.
 */
package com.cyrotia.cqfleet.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;

public class PushSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PushSettingActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the description text names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.voice_tip, "field 'mVoiceSwitchBtn' and method 'voiceBtnClick'");
    target.mVoiceSwitchBtn = (android.widget.CheckBox) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.voiceBtnClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.do_not_disturb_layout, "field 'mDoNotDisturbLayout'");
    target.mDoNotDisturbLayout = (android.widget.LinearLayout) view;
    // A click listener rather than a checked-change listener means updateSwitchWarnFlag runs only
    // on user taps, not when the activity calls setChecked itself.
    view = finder.findRequiredView(source, R.id.do_not_disturb, "field 'mDoNotDisturbBtn' and method 'updateSwitchWarnFlag'");
    target.mDoNotDisturbBtn = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.updateSwitchWarnFlag();
        }
      });
    view = finder.findRequiredView(source, R.id.shock_tip, "field 'mShockSwitchBtn' and method 'shockBtnClick'");
    target.mShockSwitchBtn = (android.widget.CheckBox) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.shockBtnClick(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.receive_news, "field 'mNewSwitchBtn' and method 'newBtnClick'");
    // This view is an ImageView with no checked state, so a click is all it reports; the activity
    // keeps its on/off state elsewhere.
    target.mNewSwitchBtn = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.newBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.receiver_message_car, "field 'mMessageCarText' and method 'receiverCar'");
    target.mMessageCarText = (com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.receiverCar();
        }
      });
    // Only the listener is needed here, so the view is not kept in a field.
    view = finder.findRequiredView(source, R.id.car_message_manager_layout, "method 'carMessageSetting'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.carMessageSetting();
        }
      });
  }

  /**
   * Releases every view reference taken in inject; listeners stay attached to the views.
   */
  public static void reset(PushSettingActivity target) {
    target.mVoiceSwitchBtn = null;
    target.mDoNotDisturbLayout = null;
    target.mDoNotDisturbBtn = null;
    target.mShockSwitchBtn = null;
    target.mNewSwitchBtn = null;
    target.mMessageCarText = null;
  }
}
