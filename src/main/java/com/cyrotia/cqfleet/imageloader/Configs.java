package com.cyrotia.cqfleet.imageloader;

/**
 * 应用全局ImageLoader相关的一些常量
 *
 */
public final class Configs {

    /**
     * 远程图片解码时使用的源密度
     */
    public static final int APP_REMOTE_IMAGE_DENSITY = 320;

}
