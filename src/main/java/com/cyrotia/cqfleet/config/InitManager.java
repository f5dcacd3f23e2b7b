/*
 * Final subclass that keeps every BaseInitManager default and carries the Mi push constants;
 * getInstance creates one instance lazily under the class lock, so concurrent first calls share
 * it.
 */
package com.cyrotia.cqfleet.config;

public final class InitManager extends BaseInitManager {

    /**
     * 请补充打包后要使用的appId和appKey
     */
    public static final String XM_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String XM_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    private volatile static InitManager ourInstance;
    public static synchronized InitManager getInstance(){
        if(ourInstance == null){
            ourInstance = new InitManager();
        }
        return ourInstance;
    }

    private InitManager(){}
}
