/*
 * An immutable event with two long bounds fixed by the constructor; nothing here checks that from
 * is not after to.
 */
package com.sylevik.pastpositionlibrary.event;

/**
 * The chart's visible time range, in seconds.
 */
public class OnChartVisibleChangeEvent {

    private final long from, to;

    public OnChartVisibleChangeEvent(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }
}
