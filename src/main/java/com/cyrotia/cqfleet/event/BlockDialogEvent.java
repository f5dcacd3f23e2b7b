/*
 * Immutable event object carrying one boolean, set at construction and read through isShow.
 */
package com.cyrotia.cqfleet.event;

public class BlockDialogEvent {

    private boolean isShow;

    public BlockDialogEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
