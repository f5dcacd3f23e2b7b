/*
 * Public-field data holder for one home-screen message, with no behaviour of its own.
 */
package com.cyrotia.cqfleet.webserver.result;

/**
 * 首页消息：标题、时间和内容
 */
public class HomeMessage {
    public String title;

    public String time;//时间

    public String content;
}
