package com.cyrotia.cqfleet.map.model;

/**
 * 矩形范围内POI检索选项
 */
public class PoiRangeSearchOption {
    private ZoomLatLngBounds latLngBounds;
    private String keyword;
    private int pageCapacity;
    private int pageNum;

    public ZoomLatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(ZoomLatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
