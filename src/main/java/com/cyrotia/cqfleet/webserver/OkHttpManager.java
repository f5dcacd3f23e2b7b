/*
 * Dispatches each BaseTask to BackendServerManager according to its taskType. The URL, headers,
 * request, processor and callback all come from the task itself, so this class holds no
 * per-request state.
 */
package com.cyrotia.cqfleet.webserver;

import com.cc680.http.BackendServerManager;
import com.cyrotia.cqfleet.webserver.task.BaseTask;

public class OkHttpManager {

  private volatile static OkHttpManager sInstance;

  /**
   * POST and GET pass the same six values, and UPLOAD adds task.file(). DOWNLOAD sends only the
   * URL, the save path and the callback, leaving out the header, request and processor. A task
   * type that matches none of the four cases sends nothing.
   */
  public void execute(BaseTask task) {
    switch (task.taskType()) {
      case POST: {
        BackendServerManager.getInstance().post(
            task.isAsync(),
            task.url(),
            task.header(),
            task.request(),
            task.processor(),
            task.callback()
        );
        break;
      }
      case GET: {
        BackendServerManager.getInstance().get(
            task.isAsync(),
            task.url(),
            task.header(),
            task.request(),
            task.processor(),
            task.callback()
        );
        break;
      }
      case UPLOAD: {
        BackendServerManager.getInstance().fileUpload(
            task.isAsync(),
            task.url(),
            task.header(),
            task.request(),
            task.file(),
            task.processor(),
            task.callback()
        );
        break;
      }
      case DOWNLOAD: {
        BackendServerManager.getInstance().fileDownload(
            task.isAsync(),
            task.url(),
            task.savePath(),
            task.callback()
        );
        break;
      }
    }
  }

  /**
   * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
   * built instance, and the lock means only one instance is ever created.
   */
  public static OkHttpManager getInstance() {
    if (sInstance == null) {
      synchronized (OkHttpManager.class) {
        if (sInstance == null) {
          sInstance = new OkHttpManager();
        }
      }
    }
    return sInstance;
  }

  private OkHttpManager() {
  }
}
