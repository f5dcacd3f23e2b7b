/*
 * Action names for JS calls that change the page header, the status bar and page visibility, plus
 * the fields those calls carry: title, colour, type, alpha, visible and style flags, an animation
 * time, and an x array of offsets. The general action names and the display flag come from
 * JSApiType.
 */
package com.cyrotia.cqfleet.webview.data;

public class HeaderUpdateData extends JSApiType {

    // 更新状态栏
    public static final String GOZOOM_CHANGE_STATUSBAR_STYLE = "gozoom_change_statusbar_style";

    // 动画效果：左移 <-x 平移距离，alpha 透明度，time 动画时间
    public static final String GOZOOM_KEYFRAME_X_ANIMATE = "gozoom_keyframe_x_animate";

    public final static String __GOZOOM_SHUTDOWN_SHOW__ = "__gozoom_shutdown_show__ ";


    // 更新标题
    public  static final String GOZOOM_UPDATE_TITLE = "gozoom_update_title";

    // 改变导航栏背景颜色
    public static final String GOZOOM_CHANGE_BAR_COLOR = "gozoom_change_bar_color";

    // 改变导航栏显示状态
    public static final String GOZOOM_CHANGE_BAR_VISIBLE = "gozoom_change_bar_visible";

    // 导航栏颜色
    public static final String GOZOOM_CHANGE_BAR_TINTCOLOR = "gozoom_change_bar_tintcolor";

    // 设置右侧按钮
    public static final String GOZOOM_NAVIGATION_RIGHT_ITEM = "gozoom_navigation_right_item";


    // 页面显示与隐藏
    public static final String GOZOOM_DISPLAY = "gozoom_display";


    public String title;
    public String color;
    public String type;
    public double alpha;
    public boolean visible;
    public boolean style;
    public float time;
    public int[] x;


}
