/*
 * Stand-in for com.cc680.http.callback.BaseCallback, the callback type of the app maker's HTTP
 * library (not served by any registry). BackendServerManager calls it on the main looper; the type
 * argument T is the type the response data is parsed into.
 */
package com.cc680.http.callback;

public abstract class BaseCallback<T> {

    public BaseCallback() {
    }

    /**
     * Envelope code 0: data parsed into T (after the processor, if any).
     */
    public abstract void onSucceed(T model);

    /**
     * Envelope code other than 0: the server's code and msg.
     */
    public abstract void onError(int error, String msg);

    /**
     * No usable answer: connection, I/O or parse failure.
     */
    public abstract void onFailed(Throwable throwable);

    public void onCanceled() {
    }

    /**
     * After every outcome, success or not.
     */
    public void onFinal() {
    }

    /**
     * The session is no longer valid (envelope code 401); zoomAuth is the server's msg.
     */
    public void zoomAuthCheck(String zoomAuth) {
    }

    /**
     * The response carried a new login token (header x-access-token).
     */
    public void authToken(String authToken) {
    }
}
