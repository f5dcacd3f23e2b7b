/*
 * Describes one HTTP request: its method type, its URL, whether it runs async, a body, and either
 * an upload file or a download save path, plus a callback and an optional result processor.
 * Subclasses pick a constructor and fix these values, and the public accessors then expose them.
 * header() builds the request headers from AppHelper on every call, and request() turns the body
 * into a map through WebServerUtil.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.processor.BaseProcessor;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.webserver.RequestHeaderParams;
import com.cyrotia.cqfleet.webserver.util.WebServerUtil;

import java.io.File;
import java.util.Map;

public class BaseTask<BodyT> {

    private TaskType taskType;

    private BodyT body;

    String url;

    String savePath;

    private BaseCallback callBack;

    private File file;

    private boolean isAsync;

    BaseProcessor processor;

    /**
     * Plain request form: file and savePath stay null.
     */
    BaseTask(TaskType taskType, String url, boolean isAsync, BodyT body, BaseCallback callBack, BaseProcessor processor) {
        this.taskType = taskType;
        this.url = url;
        this.isAsync = isAsync;
        this.body = body;
        this.callBack = callBack;
        this.processor = processor;
    }

    /**
     * Same as the first constructor but with a File added; savePath stays null.
     */
    BaseTask(TaskType type, String url, boolean isAsync, BodyT body, File file, BaseCallback callBack, BaseProcessor processor) {
        this.taskType = type;
        this.url = url;
        this.isAsync = isAsync;
        this.body = body;
        this.file = file;
        this.callBack = callBack;
        this.processor = processor;
    }

    /**
     * This is the download form. It stores savePath, so body, file and processor all stay null.
     */
    BaseTask(TaskType type, String url, boolean isAsync, String savePath, BaseCallback callBack) {
        this.taskType = type;
        this.url = url;
        this.isAsync = isAsync;
        this.savePath = savePath;
        this.callBack = callBack;
    }


    public TaskType taskType() {
        return taskType;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public String url() {
        return url;
    }

    public String savePath() {
        return savePath;
    }

    /**
     * Reads the login token, version name, package name, device type and time zone from the
     * AppHelper singleton on every call, so the headers match the login state when they are built,
     * not when the task was created; three positions are passed as empty strings.
     */
    public Map<String, String> header() {
        return WebServerUtil.createRequestHeaders(new RequestHeaderParams(getAppHelper().getLoginToken()
                , getAppHelper().getVersionName()
                , getAppHelper().getPackageName()
                , getAppHelper().getDeviceType()
                , ""
                , ""
                , getAppHelper().getTimeZone(), ""));
    }

    public Map<String, Object> request() {
        return WebServerUtil.object2Map(body);
    }

    public File file() {
        return file;
    }

    public BaseCallback callback() {
        return callBack;
    }

    public BaseProcessor processor() { return processor; }

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    public enum TaskType {
        GET,
        POST,
        UPLOAD,
        DOWNLOAD
    }

}
