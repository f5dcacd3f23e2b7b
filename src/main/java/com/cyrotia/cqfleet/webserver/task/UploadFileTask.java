package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.FileUrl;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传文件
 * 上传路径  filePath
 */
public class UploadFileTask extends BaseTask {

    /**
     * 上传文件
     *
     * @param async       是否异步请求
     * @param bodyJO      上传参数
     * @param callBack    callback
     */
    public UploadFileTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ArrayList<ResJO>> callBack) {
        // Defaults to the public upload endpoint.
        this(async, false, bodyJO, callBack);
    }

    /**
     * 上传文件
     *
     * @param async         是否异步请求
     * @param isPrivateFile 是否为私有文件
     * @param bodyJO        上传参数
     * @param callBack      callback
     */
    public UploadFileTask(boolean async, boolean isPrivateFile, BodyJO bodyJO, MyAppServerCallBack<ArrayList<ResJO>> callBack) {
        // The file goes as its own argument while the body slot is null; a null bodyJO or filePath
        // throws NullPointerException here, before the request exists.
        super(TaskType.UPLOAD, isPrivateFile ? FileUrl.UPLOAD_FILE_PRIVATE : FileUrl.UPLOAD_FILE,
                async, null, new File(bodyJO.filePath), callBack, null);
    }

    public static class BodyJO {
        public String filePath;
    }

    public static final class ResJO {
        public int status;
        public String fileName;
        public String url;
        public String errorCode;
        public String errorDecs;

        /**
         * Only status 200 counts as success; a status left unset stays 0 and reads as failure.
         */
        public boolean isSuccess() {
            return status == 200;
        }
    }

}
