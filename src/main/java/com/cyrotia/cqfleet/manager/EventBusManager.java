/*
 * Gives every caller the same process-wide default EventBus for posting and subscribing.
 */
package com.cyrotia.cqfleet.manager;

import de.greenrobot.event.EventBus;

public final class EventBusManager {

    /**
     * 获取全局的EventBus
     *
     * @return
     */
    public static EventBus global() {
        return EventBus.getDefault();
    }
}
