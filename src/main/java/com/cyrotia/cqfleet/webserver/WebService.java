/*
 * Base for the service singletons. It keeps the Context each subclass passes in and gives shared
 * access to AppHelper and its user id.
 */
package com.cyrotia.cqfleet.webserver;

import android.content.Context;

import com.cyrotia.cqfleet.AppHelper;

public abstract class WebService {
    private final Context mContext;

    protected WebService(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getUserId() {
        return AppHelper.getInstance().getUserId();
    }
}
