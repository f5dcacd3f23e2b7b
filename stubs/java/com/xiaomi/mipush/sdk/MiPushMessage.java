/*
 * Stand-in for the MiPush (Xiaomi push) SDK's MiPushMessage: a message as the MiPush service
 * hands it to PushMessageReceiver (Serializable: it travels in the service's broadcast under
 * PushMessageReceiver.KEY_MESSAGE).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String content;
    private HashMap<String, String> extra = new HashMap<String, String>();
    private int notifyId;
    private int notifyType;
    /** 1 = pass-through message, 0 = notification message. */
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = new HashMap<String, String>(extra);
    }

    /**
     * notifyId and notifyType have no setters in this stub, so nothing here moves them from 0; the
     * SDK's MiPushMessage has setNotifyId and setNotifyType.
     */
    public int getNotifyId() {
        return notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", extra=" + extra + ", notifyId=" + notifyId
                + ", notifyType=" + notifyType + ", passThrough=" + passThrough + "}";
    }
}
