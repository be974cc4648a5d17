/*
 * Event holding one timestamp; the main fragment answers it by collapsing the details sheet.
 */
package com.sylevik.pastpositionlibrary.event;

public class OnMarkerClickEvent {

    private long timestamp;

    public OnMarkerClickEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
