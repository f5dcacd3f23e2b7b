/*
 * Builds folder paths under external storage for offline H5 files and chat images. The avatar path
 * adds a random file name inside the chat image folder.
 */
package com.cyrotia.cqfleet.config;

import android.os.Environment;

import com.cyrotia.cqfleet.util.FileUtils;

import java.util.UUID;

/**
 * 本地存储文件
 */

public final class LocalFilePathConfig {

    // 离线H5文件夹目录
    public static String getOfflineH5Path() {
        String path = "";
        // If reading external storage throws, the exception is printed and "" is returned.
        try {
            path = Environment.getExternalStorageDirectory().getPath() + "/fleet/offlineh5";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    // 聊天图片保存路径
    public static String getChatImageSavePath() {
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getPath() + "/fleet/images";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    // 头像图片保存路径，每次生成新的随机文件名
    public static String getAvatarImageSaveFilePath() {
        // Each call makes a new UUID, so callers must keep the returned path to find the file
        // again.
        return FileUtils.joinPath(getChatImageSavePath(), UUID.randomUUID().toString() + ".jpg");
    }
}
