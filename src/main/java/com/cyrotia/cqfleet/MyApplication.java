/*
 * Sets up app-wide services once the process starts: multidex in attachBaseContext, then in
 * onCreate the shared instance, logging, URL environment, web services, configs and helpers, in a
 * fixed order. Push SDKs are registered only in the main process; Xiaomi push is added when the
 * device runs MIUI and Huawei's agent when it runs EMUI.
 */
package com.cyrotia.cqfleet;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.hms.agent.HMSAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.cyrotia.cqfleet.config.AppConfigs;
import com.cyrotia.cqfleet.config.InitManager;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.manager.SoundPoolManager;
import com.cyrotia.cqfleet.provider.TempFileProvider;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.CommonDataWebService;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.url.EnvUrlManager;

public class MyApplication extends MultiDexApplication {

    public static boolean isAppOnForeground = false;
    public static MyApplication getInstance() {
        return mInstance;
    }
    private static MyApplication mInstance;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(MyApplication.this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other init calls, so getInstance works for them; before onCreate it
        // returns null.
        mInstance = this;
        Log.init(this, true);
        EnvUrlManager.init();
        initWebService();//web service
        AppConfigs.init(this);
        InitManager.getInstance().init(this);
        AppHelper.init(this);
        ImageLoaderHelper.init(this);
        SoundPoolManager.init(this);
        // Must follow AppConfigs.init, since it reads the provider authorities from AppConfigs.
        TempFileProvider.init(AppConfigs.getInstance().getTempFileProviderAuthorities());

        // Application.onCreate runs in every process of the app, and this check keeps push SDK
        // setup to the main one.
        if(AppHelper.getInstance().isMainProcess()) {
            initOtherSdk();//其他一些SDK初始化
        }
    }


    private void initOtherSdk(){
        Log.e("PushReceiver", "【极光】开始注册");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Both checks are independent, so a device can register for any number of the vendor
        // services it matches.
        if (AppHelper.getInstance().isMIUI()) {
            MiPushClient.registerPush(this, AppConfigs.getInstance().getMiPushAppId(), AppConfigs.getInstance().getMiPushAppKey());
        }
        if (AppHelper.getInstance().isEMUI()) {
            HMSAgent.init(this);
        }
    }


    private void initWebService() {
        CommonDataWebService.init(this);
        CarWebService.init(this);
        UserWebService.init(this);
    }

}
