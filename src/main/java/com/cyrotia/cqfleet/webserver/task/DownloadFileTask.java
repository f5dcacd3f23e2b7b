/*
 * Builds a DOWNLOAD task through BaseTask's save-path constructor, with a URL supplied by the
 * caller and a Boolean callback.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;

public class DownloadFileTask extends BaseTask {

    public DownloadFileTask(boolean async, String url, String savePath, MyAppServerCallBack<Boolean> callBack) {
        super(TaskType.DOWNLOAD, url, async, savePath, callBack);
    }
}
