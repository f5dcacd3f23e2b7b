/*
 * Fetches the current user's profile with a GET that has no body. Before the callback runs, a
 * processor stores the parsed result in the app's shared user data.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cc680.http.processor.BaseProcessor;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 获取个人信息
 */
public class GetUserInfoTask extends BaseTask {

    public GetUserInfoTask(boolean async, MyAppServerCallBack callBack) {
        super(TaskType.GET, UserWebUrl.USR_INFO, async, null, callBack, new GetUserInfoTaskProcessor());
    }

    private static class GetUserInfoTaskProcessor implements BaseProcessor<ResJO, ResJO> {

        @Override
        public ResJO onProcessor(ResJO object) {
            // Saving here means the shared user data is already updated when the callback sees the
            // result; the same object is returned unchanged.
            AppHelper.getInstance().getUserData().saveUserData(object);
            return object;
        }
    }

    public static final class ResJO extends UserInfoEntity {
    }

}
