/*
 * Turns the message-disturb switch on or off with a GET that carries BodyJO. The result ResJO has
 * no fields.
 */
package com.cyrotia.cqfleet.webserver.task;

import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.url.UserWebUrl;

/**
 * 消息骚扰开关
 */
public class UptDisturbSwitchTask extends BaseTask {

    public UptDisturbSwitchTask(boolean async, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.HARASS_SWITCH, async, bodyJO, callBack, null);
    }

    public static final class ResJO {
    }

    public static class BodyJO {
        public static final int DISTURB_ON = 1;
        public static final int DISTURB_OFF = 0;

        /**
         * Takes DISTURB_ON (1) to enable the switch or DISTURB_OFF (0) to disable it.
         */
        public int type;
    }
}
