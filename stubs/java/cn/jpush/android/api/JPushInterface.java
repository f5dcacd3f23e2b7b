/*
 * Stand-in for the JPush (Jiguang push) SDK's JPushInterface: the push service of a phone is not
 * on this host, so init only records the application context and setAlias answers at once the way
 * the JPush service does, with a broadcast of JPushMessageReceiver.ACTION_RECEIVE_MESSAGE to the
 * app's JPushMessageReceiver subclass.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /** Alias rules of the service: 1 to 40 characters of letters, digits, _ @ ! # $ & * + = . | or Chinese. */
    public static final int ERROR_CODE_NOT_INIT = 6001;
    public static final int ERROR_CODE_INVALID_ALIAS = 6003;
    private static final int MAX_ALIAS_LENGTH = 40;

    private static boolean sDebugMode;
    private static Context sContext;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sDebugMode) {
            Log.d(TAG, "init " + sContext.getPackageName());
        }
    }

    /**
     * The result reaches the app's JPushMessageReceiver.onAliasOperatorResult with the same
     * sequence: error code 0 when the alias was set.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int errorCode = 0;
        if (sContext == null) {
            errorCode = ERROR_CODE_NOT_INIT;
        } else if (alias == null || alias.isEmpty() || alias.length() > MAX_ALIAS_LENGTH
                || !alias.matches("[A-Za-z0-9_@!#$&*+=.|\\u4e00-\\u9fa5]+")) {
            errorCode = ERROR_CODE_INVALID_ALIAS;
        }
        if (sDebugMode) {
            Log.d(TAG, "setAlias " + sequence + " " + alias + " -> " + errorCode);
        }
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_ALIAS);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
        context.sendBroadcast(intent);
    }
}
