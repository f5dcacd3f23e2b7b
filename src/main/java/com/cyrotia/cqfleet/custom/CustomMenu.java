/*
 * Defines the four home tabs with their title and icon.
 */
package com.cyrotia.cqfleet.custom;

import com.cyrotia.cqfleet.R;

/**
 * 首页底部四个标签：名称与图标（StateListDrawable keyed on R.attr.tabChecked）. The ordinal is the
 * tab's menu id in the customer menu (Custom.menu) that login stores.
 */
public enum CustomMenu {
    /**
     * The order of the constants is the menu id that CustomizedHelper matches, so reordering them
     * changes which tab each saved id turns on.
     */
    ZERO_MESSAGE("消息", R.drawable.main_tab_message),
    ONE_SUPERVISE("车辆监控", R.drawable.main_tab_supervise),
    TWO_WORK("工作", R.drawable.main_tab_work),
    THREE_MINE("我", R.drawable.main_tab_mine);

    public final String name;
    public final int drawable;

    CustomMenu(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }
}
