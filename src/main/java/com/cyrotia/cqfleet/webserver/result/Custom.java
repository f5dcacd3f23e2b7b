package com.cyrotia.cqfleet.webserver.result;

/**
 * 用户自定义排序
 */
public class Custom {

    /**
     * 用户自定义的菜单顺序
     */
    public Integer[] menu;

}
