/*
 * Header right-button payload: image, text, select flag and a list of child entries, each with
 * text, image, and a JS call with its params.
 */
package com.cyrotia.cqfleet.webview.data;

import java.util.ArrayList;

public class RightItem extends HeaderUpdateData {


    public final static String SELECT = "1";
    public String img;
    public String select;
    public String txt;
    public ArrayList<RightChild> child;

    public class RightChild {
        public String call; // 点击之后 js 需要执行的方法
        public String img;
        public String txt;
        public String params; // js 方法需要传递的参数
    }

}
