/*
 * Wraps requests for user accounts, verification codes and push messages. Each public method fills
 * a task's body, or passes an entity, and submits the task through OkHttpManager, with results
 * delivered to the callback. Each method that takes a password passes it through
 * MyRegExUtils.shaEncrypt before sending it. The login bodies also carry the push token read from
 * SharedPreferences through AppHelper's context. The instance comes from init with the application
 * context, and getInstance throws until init has run.
 */
package com.cyrotia.cqfleet.webserver;

import android.content.Context;

import com.cc680.http.callback.BaseCallback;
import com.cyrotia.cqfleet.push.model.MessageEntity;
import com.cyrotia.cqfleet.setting.Constants;
import com.cyrotia.cqfleet.util.MyRegExUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.HomeMessageIndex;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;
import com.cyrotia.cqfleet.webserver.task.GetIdentifyingCodeTask;
import com.cyrotia.cqfleet.webserver.task.GetPushMessageTask;
import com.cyrotia.cqfleet.webserver.task.GetUserInfoTask;
import com.cyrotia.cqfleet.webserver.task.HomeMessageTask;
import com.cyrotia.cqfleet.webserver.task.RenewPushTask;
import com.cyrotia.cqfleet.webserver.task.UptDisturbSwitchTask;
import com.cyrotia.cqfleet.webserver.task.UptMobileTask;
import com.cyrotia.cqfleet.webserver.task.UptPswTask;
import com.cyrotia.cqfleet.webserver.task.UptUsrTask;
import com.cyrotia.cqfleet.webserver.task.UserLoginByPasswordTask;
import com.cyrotia.cqfleet.webserver.task.UserLogoutTask;
import com.cyrotia.cqfleet.webserver.task.ValidCodeTask;

public final class UserWebService extends WebService {

  /**
   * Shared by the two public code methods, which differ only in codeType. The task's boolean is
   * true only when type equals Constants.INVALIDATION_TYPE_ADMIN_VALID_CODE, and the same type is
   * also sent as reqType.
   */
  private void getIdentifyingCode(boolean isAsync, String mobile, int type, int codeType, MyAppServerCallBack<GetIdentifyingCodeTask.ResJO> backedRes) {
    GetIdentifyingCodeTask.BodyJO body = new GetIdentifyingCodeTask.BodyJO();
    body.reqType = type;
    body.userMobile = mobile;
    body.codeType = codeType;
    GetIdentifyingCodeTask task = new GetIdentifyingCodeTask(isAsync, type == Constants.INVALIDATION_TYPE_ADMIN_VALID_CODE, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }


  /**
   * Password-only login, so valid stays unset in the body. The overload below adds the code.
   */
  public void loginByPassword(boolean isAsync, String mobile, String psw, MyAppServerCallBack<UserLoginByPasswordTask.ResJO> backedRes) {
    UserLoginByPasswordTask.BodyJO body = new UserLoginByPasswordTask.BodyJO();
    // Read at call time, so a token saved after startup is picked up by the next login.
    body.pushToken = SharedPreferencesUtils.getAppToken(getAppHelper().getContext());
    body.userName = mobile;
    body.userPwd = MyRegExUtils.shaEncrypt(psw);
    UserLoginByPasswordTask task = new UserLoginByPasswordTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Builds the same body as the password-only login, with the verification code added in valid.
   */
  public void loginByPassword(boolean isAsync, String mobile, String psw, String identifyingCode, MyAppServerCallBack<UserLoginByPasswordTask.ResJO> backedRes) {
    UserLoginByPasswordTask.BodyJO body = new UserLoginByPasswordTask.BodyJO();
    body.pushToken = SharedPreferencesUtils.getAppToken(getAppHelper().getContext());
    body.userName = mobile;
    body.userPwd = MyRegExUtils.shaEncrypt(psw);
    body.valid = identifyingCode;
    UserLoginByPasswordTask task = new UserLoginByPasswordTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Sends the mobile number, the code and the new password, which is encrypted the same way as at
   * login.
   */
  public void uptPsw(boolean isAsync, String mobile, String code, String psw, MyAppServerCallBack<UptPswTask.ResJO> backedRes) {
    UptPswTask.BodyJO body = new UptPswTask.BodyJO();
    body.code = code;
    body.userMobile = mobile;
    body.userPwd = MyRegExUtils.shaEncrypt(psw);
    UptPswTask task = new UptPswTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Here the caller supplies the push token, whereas login reads it from SharedPreferences.
   */
  public void logout(boolean isAsync, String pushToken, MyAppServerCallBack<UserLogoutTask.ResJO> backedRes) {
    UserLogoutTask.BodyJO body = new UserLogoutTask.BodyJO();
    body.pushToken = pushToken;
    UserLogoutTask task = new UserLogoutTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void getPushMessage(boolean isAsync, String messageId, MyAppServerCallBack<MessageEntity> backedRes) {
    GetPushMessageTask.BodyJO body = new GetPushMessageTask.BodyJO();
    body.messageId = messageId;
    GetPushMessageTask task = new GetPushMessageTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Takes a BaseCallback rather than MyAppServerCallBack. The token goes into the body field named
   * token, not pushToken.
   */
  public void renewPush(boolean isAsync, String pushToken, int pushType, BaseCallback<RenewPushTask.ResJO> backedRes) {
    RenewPushTask.BodyJO body = new RenewPushTask.BodyJO();
    body.token = pushToken;
    body.pushType = pushType;
    RenewPushTask task = new RenewPushTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * The entity is handed to the task whole, and no field of it is read or changed here.
   */
  public void uptUsr(boolean isAsync, UserInfoEntity entity, MyAppServerCallBack<UptUsrTask.ResJO> backedRes) {
    UptUsrTask task = new UptUsrTask(isAsync, entity, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void getHomeMessage(boolean isAsync, MyAppServerCallBack<HomeMessageIndex> backedRes) {
    HomeMessageTask task = new HomeMessageTask(isAsync, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  public void getUserInfo(boolean isAsync, MyAppServerCallBack<GetUserInfoTask.ResJO> backedRes) {
    GetUserInfoTask task = new GetUserInfoTask(isAsync, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * type goes into the body unchanged, and this method gives its values no meaning of its own.
   */
  public void refreshDisturb(boolean isAsync, int type, MyAppServerCallBack<UptDisturbSwitchTask.ResJO> backedRes) {
    UptDisturbSwitchTask.BodyJO body = new UptDisturbSwitchTask.BodyJO();
    body.type = type;
    UptDisturbSwitchTask task = new UptDisturbSwitchTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  // codeType 1: voice code
  public void getVoiceIdentifyingCode(boolean isAsync, String mobile, int type, MyAppServerCallBack<GetIdentifyingCodeTask.ResJO> backedRes) {
    getIdentifyingCode(isAsync, mobile, type, 1, backedRes);
  }

  // codeType 0: text code
  public void getIdentifyingCode(boolean isAsync, String mobile, int type, MyAppServerCallBack<GetIdentifyingCodeTask.ResJO> backedRes) {
    getIdentifyingCode(isAsync, mobile, type, 0, backedRes);
  }

  /**
   * type is sent as reqType, the same field name the private getIdentifyingCode fills.
   */
  public void validCode(boolean isAsync, String mobile, String bindCode, int type, MyAppServerCallBack<ValidCodeTask.ResJO> backedRes) {
    ValidCodeTask.BodyJO body = new ValidCodeTask.BodyJO();
    body.code = bindCode;
    body.userMobile = mobile;
    body.reqType = type;
    ValidCodeTask task = new ValidCodeTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Sends mobile and code in one body. Unlike validCode, it sends no reqType.
   */
  public void uptMobile(boolean isAsync, String mobile, String bindCode, MyAppServerCallBack<UptMobileTask.ResJO> backedRes) {
    UptMobileTask.BodyJO body = new UptMobileTask.BodyJO();
    body.code = bindCode;
    body.userMobile = mobile;
    UptMobileTask task = new UptMobileTask(isAsync, body, backedRes);
    OkHttpManager.getInstance().execute(task);
  }

  /**
   * Private, so init is the only way to create the instance.
   */
  private UserWebService(Context context) {
    super(context);
  }

  private static UserWebService sInstance;

  public static UserWebService getInstance() {
    if (sInstance == null) {
      throw new RuntimeException("必须先调用init方法");
    } else {
      return sInstance;
    }
  }

  /**
   * Each call replaces the instance. The application context keeps the singleton from holding on
   * to an Activity.
   */
  public static void init(Context context) {
    sInstance = new UserWebService(context.getApplicationContext());
  }


}
