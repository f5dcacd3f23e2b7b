/*
 * Serializable holder of a push message's display fields: title, subtitle, text, icon, link, sound
 * and time.
 */
package com.cyrotia.cqfleet.push.model;

import java.io.Serializable;

public class MessageEntity implements Serializable{
    public String title;
    public String subtitle;
    public String message;
    public String icon;
    public String url;
    public String sound;
    public String time;//时间
}
