/*
 * Logs in with user name and password by POSTing a BodyJO. A processor works on the parsed ResJO
 * before the callback runs. When the response has an empty smsMobile, it saves the user profile,
 * login token and main menu into app state. When smsMobile is set, nothing is saved and the
 * response passes through unchanged.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cc680.http.processor.BaseProcessor;
import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.Custom;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

import java.util.ArrayList;

/**
 * 用户登陆
 */
public final class UserLoginByPasswordTask extends BaseTask {

    public UserLoginByPasswordTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ResJO> callback) {
        super(TaskType.POST, UserWebUrl.LOGIN_BY_PASSWORD, async, bodyJO, callback, new UserLoginTaskProcessor());
    }

    public static class BodyJO {
        public String userName;
        public String userPwd;
        public String valid; //图形验证码
        public String pushToken;
        public int pushType = 1; //1android推送2iphone推送
    }

    private static class UserLoginTaskProcessor implements BaseProcessor<ResJO, ResJO> {

        @Override
        public ResJO onProcessor(ResJO object) {
            // 登录数据只在无需短信验证时保存
            if (MyTextUtils.isEmpty(object.smsMobile)) {
                // Each part is saved only if it is present, so a null usr, token or custom is
                // skipped rather than written.
                if (object.usr != null) {
                    AppHelper.getInstance().getUserData().saveUserData(object.usr);
                }
                if (object.token != null) {
                    AppHelper.getInstance().saveLoginToken(object.token);
                }
                // Only the menu is taken from custom; nothing else on it is stored.
                if (object.custom!=null){
                    AppHelper.getInstance().saveMainMenu(object.custom.menu);
                }
            }
            // The object is returned whether or not anything was saved, so the callback still gets
            // smsMobile and the other fields.
            return object;
        }
    }

    public static final class ResJO {
        public String code;
        public String token;
        public String smsMobile;
        public UserInfoEntity usr;
        public Custom custom;
        /**
         * Cars come back with the login response, but the processor does not store them.
         */
        public ArrayList<CarInfoEntity> cars;
    }

}
