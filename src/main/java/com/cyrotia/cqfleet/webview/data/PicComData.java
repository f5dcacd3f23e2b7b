package com.cyrotia.cqfleet.webview.data;

public class PicComData {

    /**
     * server_type takes one of these two values; crop_image is an int flag.
     */
    public final static int QI_NIU = 0; // 七牛云存储
    public final static int PRI_SERVER = 1; // 私有存储
    public int server_type; // 文件存储类型 0: 七牛云存储 1: 私有存储

    public int crop_image; // 是否需要裁剪
}
