/*
 * Stand-in for the JPush SDK's JCommonService: the service the app declares so that the JPush
 * core can run inside the app's process. There is no JPush core on this host; the service offers
 * no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
