/*
 * Event holding a from and to pair of longs; both can be set through the constructor or the
 * setters, and both stay 0 with the no-argument constructor.
 */
package com.sylevik.pastpositionlibrary.event;

public class OnClusterClickEvent {
    private long from, to;

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public OnClusterClickEvent(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public OnClusterClickEvent() {
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }
}
