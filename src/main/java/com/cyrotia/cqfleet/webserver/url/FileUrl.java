/*
 * Picks the file upload addresses for the current environment type.
 */
package com.cyrotia.cqfleet.webserver.url;

import com.cyrotia.cqfleet.config.EnvConfig;

/**
 * Description: 文件上传URL
 */

public class FileUrl {
    public static String UPLOAD_FILE;
    public static String UPLOAD_FILE_PRIVATE;

    public static void initUrl() {
        // Only RELEASE takes the first branch; any other environment type falls to default, where
        // the public upload address is the same and only the private one changes.
        switch (EnvConfig.getEnvType()) {
            case RELEASE:
                UPLOAD_FILE = "https://file.cloud.example/fileserver/upload";
                UPLOAD_FILE_PRIVATE = "https://file.cloud.example/awsfileserver/upload";
                break;
            default:
                UPLOAD_FILE = "https://file.cloud.example/fileserver/upload";
                UPLOAD_FILE_PRIVATE = "http://dev.cloud.example:8060/awsfileserver/upload";
                break;
        }
    }
}
