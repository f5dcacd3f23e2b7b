/*
 * Sends file uploads and downloads through OkHttpManager. The instance is created by init with the
 * application context, and getInstance throws before init has run. Both upload entry points lead
 * into the three-argument uploadFile, which reduces its int type to a private-or-not boolean.
 */
package com.cyrotia.cqfleet.webserver;

import android.content.Context;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.task.DownloadFileTask;
import com.cyrotia.cqfleet.webserver.task.UploadFileTask;

import java.util.ArrayList;

public final class CommonDataWebService extends WebService {

  private CommonDataWebService(Context context) {
    super(context);
  }

  private static CommonDataWebService sInstance;

  public static CommonDataWebService getInstance() {
    if (sInstance == null) {
      throw new RuntimeException("必须先调用init方法");
    } else {
      return sInstance;
    }
  }

  public static void init(Context context) {
    sInstance = new CommonDataWebService(context.getApplicationContext());
  }

  /**
   * Passes 0, so uploadType == 1 is false and the file is uploaded as common.
   */
  public void uploadFile(boolean isAsync, String filePath, MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>> backedRes) {
    uploadFile(isAsync, 0, filePath, backedRes);
  }

  public void uploadFilePrivate(boolean isAsync, String filePath, MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>> backedRes) {
    uploadFile(isAsync, 1, filePath, backedRes);
  }

  // uploadType 1 uploads as private, anything else as common
  public void uploadFile(boolean isAsync, int uploadType, String filePath, MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>> backedRes) {
    UploadFileTask.BodyJO body = new UploadFileTask.BodyJO();
    body.filePath = filePath;
    // Only 1 maps to true. uploadFilePrivate's 1 gives true, while 0, or a value such as 2, gives
    // false.
    UploadFileTask task = new UploadFileTask(isAsync, uploadType == 1, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void downloadFile(boolean isAsync, String fileUrl, String filePath, final MyAppServerCallBack<Boolean> backedRes) {
    // No body object is built. The URL and the local path go straight to the task, and the
    // callback receives a Boolean.
    DownloadFileTask task = new DownloadFileTask(isAsync, fileUrl, filePath, backedRes);
    OkHttpManager.getInstance().execute(task);
  }


}
