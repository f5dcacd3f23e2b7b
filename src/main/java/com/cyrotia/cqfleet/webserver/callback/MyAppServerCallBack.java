/*
 * Abstract base for HTTP response callbacks that leaves the cancel and final hooks empty, sends a
 * checksum value to the app's network manager and stores a token received with a response as the
 * login token, while each subclass must supply its own error, failure and success handling.
 */
package com.cyrotia.cqfleet.webserver.callback;

import com.cc680.http.callback.BaseCallback;
import com.cyrotia.cqfleet.AppHelper;

public abstract class MyAppServerCallBack<ModelT> extends BaseCallback<ModelT> {
    public MyAppServerCallBack() {
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onFinal() {

    }

    @Override
    public void zoomAuthCheck(String zoomAuth) {
        // Reaches the network manager through the AppHelper singleton, so AppHelper must be
        // initialised before any response arrives.
        AppHelper.getInstance().getNetworkManager().onChecksumInvalid(zoomAuth);
    }

    @Override
    public void authToken(String authToken) {
        // Saves the token as the login token through the same AppHelper singleton.
        AppHelper.getInstance().saveLoginToken(authToken);
    }

    @Override
    public abstract void onError(int error, String msg);

    @Override
    public abstract void onFailed(Throwable throwable);

    @Override
    public abstract void onSucceed(ModelT model);
}
