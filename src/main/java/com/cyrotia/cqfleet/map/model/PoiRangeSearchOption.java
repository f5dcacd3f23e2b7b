/*
 * Adds a rectangle and a page number to the shared keyword and page size. The rectangle's corners
 * come from ZoomLatLngBounds, and nothing here checks their order.
 */
package com.cyrotia.cqfleet.map.model;

/**
 * 矩形范围内POI检索选项
 */
public class PoiRangeSearchOption extends PoiOption {
    private ZoomLatLngBounds latLngBounds;
    private int pageNum;

    public ZoomLatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(ZoomLatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
