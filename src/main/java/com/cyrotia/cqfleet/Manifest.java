/*
 * Custom permission name strings for push messaging, grouped in a nested permission class.
 */
package com.cyrotia.cqfleet;

public final class Manifest {
    public final static class permission {
        public static final String MIPUSH_RECEIVE = "com.cyrotia.cqfleet.permission.MIPUSH_RECEIVE";//推送
        public static final String PROCESS_PUSH_MSG = "com.cyrotia.cqfleet.permission.PROCESS_PUSH_MSG";//推送
        public static final String JPUSH_MESSAGE = "com.cyrotia.cqfleet.permission.JPUSH_MESSAGE";//推送
    }
}
