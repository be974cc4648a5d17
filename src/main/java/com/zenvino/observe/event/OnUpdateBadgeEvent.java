/*
 * Event carrying one badge integer, fixed at construction and returned unchanged.
 */
package com.zenvino.observe.event;

public class OnUpdateBadgeEvent {

    private int badge;

    public OnUpdateBadgeEvent(int badge) {
        this.badge = badge;
    }

    public int getBadge() {
        return badge;
    }
}
