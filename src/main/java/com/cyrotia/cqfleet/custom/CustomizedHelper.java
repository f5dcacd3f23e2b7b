/*
 * Says whether each home tab is enabled by looking up its enum ordinal in the saved main menu,
 * which is read again on every call.
 */
package com.cyrotia.cqfleet.custom;

import com.cyrotia.cqfleet.AppHelper;

/**
 * 首页标签定制：which of the four home tabs show, from the customer menu that login saves
 * (AppHelper.saveMainMenu(custom.menu)). The menu holds the ids of the tabs the customer has,
 * id = CustomMenu ordinal (0 消息, 1 车辆监控, 2 工作, 3 我). No saved menu, or an empty one, means
 * no customisation: every tab shows.
 */
public final class CustomizedHelper {

    private CustomizedHelper() {
    }

    public static boolean zero() {
        return hasTab(CustomMenu.ZERO_MESSAGE);
    }

    public static boolean one() {
        return hasTab(CustomMenu.ONE_SUPERVISE);
    }

    public static boolean two() {
        return hasTab(CustomMenu.TWO_WORK);
    }

    public static boolean three() {
        return hasTab(CustomMenu.THREE_MINE);
    }

    /**
     * Null ids are skipped and duplicate ids do no harm. With the menu [0, 2], zero() and two()
     * return true while one() and three() return false.
     */
    private static boolean hasTab(CustomMenu tab) {
        Integer[] menu = AppHelper.getInstance().getMainMenu();
        if (menu == null || menu.length == 0) {
            return true;
        }
        for (Integer id : menu) {
            // id == tab.ordinal() unboxes id, which is why the null check comes first.
            if (id != null && id == tab.ordinal()) {
                return true;
            }
        }
        return false;
    }
}
