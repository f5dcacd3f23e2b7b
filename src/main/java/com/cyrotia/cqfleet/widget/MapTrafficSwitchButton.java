/*
 * Checkbox that mirrors the map's live traffic layer: its state is read from saved preferences on
 * creation, every change is saved and sent to the bound map, and binding a map later applies the
 * current state to it.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

/**
 * 地图路况开关：选中时显示实时路况。The choice is stored, so every map starts with the last setting.
 */
public class MapTrafficSwitchButton extends CheckBox {

    private ZoomMapManager mMapManager;

    public MapTrafficSwitchButton(Context context) {
        this(context, null);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        // Passing the platform checkbox style keeps the default checkbox look when the layout
        // gives no style.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the listener is attached, so restoring the saved value neither writes it back
        // nor touches a map.
        setChecked(SharedPreferencesUtils.getMapTrafficSet(context));
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.saveMapTrafficSet(getContext(), isChecked);
                // Before setMapManager is called, a change is only saved; the map receives the
                // state when it is bound.
                if (mMapManager != null) {
                    mMapManager.setTrafficEnabled(isChecked);
                }
            }
        });
    }

    /**
     * 绑定地图，并把已保存的路况设置应用到地图上
     */
    public void setMapManager(ZoomMapManager mapManager) {
        mMapManager = mapManager;
        if (mMapManager != null) {
            mMapManager.setTrafficEnabled(isChecked());
        }
    }
}
