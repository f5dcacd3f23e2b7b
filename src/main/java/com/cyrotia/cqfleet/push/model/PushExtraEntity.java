/*
 * Serializable carrier of a push's title, sound and context, passed through intent extras.
 */
package com.cyrotia.cqfleet.push.model;

import java.io.Serializable;

public class PushExtraEntity implements Serializable{
    public String title;
    public String sound;
    public String context;
}
