/*
 * Holds what every POI search shares. The subclasses add where to search: a city, a point with a
 * radius, or a rectangle.
 */
package com.cyrotia.cqfleet.map.model;

/**
 * POI检索选项共有的部分：关键字和每页条数
 */
public abstract class PoiOption {
    private String keyword;
    private int pageCapacity;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }
}
