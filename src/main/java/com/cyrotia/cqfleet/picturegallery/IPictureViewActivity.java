/*
 * Contract between the picture viewer screen and its page fragments. Pages register an
 * OnScreenListener to hear page changes and to claim sideways drags, report photo taps, and ask
 * whether they are the current page.
 */
package com.cyrotia.cqfleet.picturegallery;

import android.app.Fragment;

/**
 * 图片浏览页面, 供每页的 PhotoViewFragment 回调
 */
public interface IPictureViewActivity {

    void onPhotoViewClick();

    void addScreenListener(OnScreenListener listener);

    void removeScreenListener(OnScreenListener listener);

    /**
     * fragment 是否为当前显示的页
     */
    boolean isFragmentActive(Fragment fragment);

    interface OnScreenListener {

        /**
         * 翻到了新的一页
         */
        void onViewActivated();

        /**
         * 手指向左拖动时, 页内的图片是否自己处理 (不翻页)
         */
        boolean onInterceptMoveLeft(float origX, float origY);

        /**
         * 手指向右拖动时, 页内的图片是否自己处理 (不翻页)
         */
        boolean onInterceptMoveRight(float origX, float origY);
    }
}
