/*
 * Sets the push alias and handles the SDK's asynchronous result. handleAction caches the
 * TagAliasBean under a sequence number before calling setAlias. onAliasOperatorResult then finds
 * the bean by the sequence the SDK echoes back. On success the entry is dropped, the alias is
 * saved and the server is asked to renew push. On error 6002 or 6014, with a network present, the
 * bean is sent again after 60 seconds under an incremented sequence. isRetryAction allows one
 * armed retry, and only setDefault clears it.
 */
package com.cyrotia.cqfleet.push.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.cyrotia.cqfleet.push.model.PushTokenInfo;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.UserWebService;
import com.cyrotia.cqfleet.webserver.callback.RenewPushTaskCallback;

import java.util.Locale;

/**
 * 推送别名操作
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static TagAliasOperatorHelper mInstance;
    /**
     * Public, static and shared with MyJPushReceiver; only the delayed handler increments it.
     */
    public static int sequence = 1;
    public final static int DELAY_SEND_ACTION = 1;
    /**
     * Once true, later failures skip retryActionIfNeeded until setDefault resets it.
     */
    private boolean isRetryAction = false;
    /**
     * Failed entries are not removed, so a retried bean stays under both its old and its new
     * sequence.
     */
    private SparseArray<TagAliasBean> tagAliasActionCache = new SparseArray<TagAliasBean>();
    /**
     * Null until init receives a non-null context; the delayed resend needs it.
     */
    private Context context;
    private TagAliasOperatorHelper() {

    }

    public static TagAliasOperatorHelper getInstance(){
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class){
                if(mInstance == null){
                    mInstance =new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        if(context != null){
            // Keeps the application context so the singleton holds no activity or receiver
            // context.
            this.context = context.getApplicationContext();
        }
    }

    public TagAliasBean get(int sequence){
        return tagAliasActionCache.get(sequence);
    }

    public TagAliasBean remove(int sequence){
        // Returns null when nothing is cached under that sequence.
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        tagAliasActionCache.remove(sequence);
        return tagAliasBean;
    }

    public void put(int sequence,TagAliasBean tagAliasBean){
        tagAliasActionCache.put(sequence, tagAliasBean);
    }

    public void setDefault(){
        isRetryAction = false;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean){
        init(context);
        if (tagAliasBean == null) {
            Log.e(TAG, "tagAliasBean was null");
            return;
        }
        // Cached before the call so the later result callback can find the bean by sequence.
        put(sequence,tagAliasBean);

        // The outcome comes back later through onAliasOperatorResult, carrying this same sequence.
        JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
    }

    /**
     *用于结果回调统一处理
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.e("PushReceiver", "alarm - onAliasOperatorResult, sequence:" + sequence);
        init(context);

        TagAliasBean tagAliasBean = get(sequence);
        // A sequence that was never cached through handleAction is logged and ignored.
        if(tagAliasBean == null){
            Log.e("PushReceiver", "获取缓存记录失败");
            return;
        } 

        // Error code 0 means success; only then is the cache entry removed.
        if(jPushMessage.getErrorCode() == 0){
            Log.e("PushReceiver", "alarm - modify alias Success,sequence:" + sequence);
            remove(sequence);

            //用户保存当前推送token
            Log.e("PushReceiver", "set alias success");
            PushTokenInfo pushTokenInfo = new PushTokenInfo(tagAliasBean.alias, "");
            // The alias is stored with an empty token.
            SharedPreferencesUtils.savePushInfo(context, SharedPreferencesUtils.KEY_JPUSH_PUSH_INFO, pushTokenInfo);
            
            // 重置 push
            UserWebService.getInstance().renewPush(true, tagAliasBean.alias, 1, new RenewPushTaskCallback());
            
        }else {

            Log.e("PushReceiver", "Failed to set alias, errorCode:" + jPushMessage.getErrorCode());

            // 延迟操作
            if(!isRetryAction){
                // Skipped while a retry is already armed.
                retryActionIfNeeded(jPushMessage.getErrorCode(),tagAliasBean);
            }

        }
    }

    private boolean retryActionIfNeeded(int errorCode, TagAliasBean tagAliasBean){
        // Without a network no retry is armed and isRetryAction stays false, so a later failure
        // can still retry.
        if(!ExampleUtil.isConnected(context)){
            Log.e(TAG, "no network");
            return false;
        }

        // Only these two codes retry; getRetryStr names 6002 as a timeout and 6014 as the server
        // being too busy. Every other code gives up.
        if(errorCode == 6002 || errorCode == 6014){
            Log.e(TAG, "need retry");
            isRetryAction = true;

            if(tagAliasBean!=null){
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                message.obj = tagAliasBean;
                // 1000 × 60 = 60000 ms, which matches the 60 seconds in the log text.
                delaySendHandler.sendMessageDelayed(message,1000*60);
                Log.e(TAG, getRetryStr(tagAliasBean.isAliasAction,errorCode));
                return true;
            }
        }
        return false;
    }

    private String getRetryStr(boolean isAliasAction,int errorCode){
        // For example, an alias action failing with 6002 logs "Failed to set alias due to timeout.
        // Try again after 60s."
        return String.format(Locale.ENGLISH,"Failed to %s %s due to %s. Try again after 60s.",
                "set",
                isAliasAction ? "alias" : " tags",
                (errorCode==6002)?"timeout":"server too busy"
        );
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that first builds
     * the singleton.
     */
    private Handler delaySendHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case DELAY_SEND_ACTION:
                    if(msg.obj!=null&&msg.obj instanceof TagAliasBean){
                        Log.e(TAG, "on delay time");
                        // Resends under a new number so their results are not confused with the
                        // failed one. If sequence 1 fails, the resend goes out as 2 and
                        // isRetryAction stays true.
                        sequence++;
                        TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                        put(sequence, tagAliasBean);
                        if(context!=null){
                            handleAction(context,sequence,tagAliasBean);
                        } else {
                            Log.e(TAG, "#unexcepted - context was null");
                        }
                    } else {
                        Log.e(TAG, "#unexcepted - msg obj was incorrect");
                    }
                    break;
            }
        }
    };
}
