/*
 * Adds a city and a page number to the shared keyword and page size, for a keyword search within
 * one city; pageNum starts at 0.
 */
package com.cyrotia.cqfleet.map.model;

/**
 * 城市内POI检索选项
 */
public class PoiCityOption extends PoiOption {
    private String city;
    private int pageNum;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
