/*
 * Callback typed to RenewPushTask's response whose success, failure and error handlers all have
 * empty bodies, so every result and error is discarded.
 */
package com.cyrotia.cqfleet.webserver.callback;

import com.cc680.http.callback.BaseCallback;
import com.cyrotia.cqfleet.webserver.task.RenewPushTask;

public class RenewPushTaskCallback extends BaseCallback<RenewPushTask.ResJO> {
    @Override
    public void onSucceed(RenewPushTask.ResJO obj) {

    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public void onError(int error, String msg) {

    }
}
