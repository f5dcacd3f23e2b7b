/*
 * Lists three car states in order: NORMAL, NO_FIRE and NO_GPS.
 */
package com.cyrotia.cqfleet.home.location;

public enum CarState {
    NORMAL, NO_FIRE, NO_GPS
}
