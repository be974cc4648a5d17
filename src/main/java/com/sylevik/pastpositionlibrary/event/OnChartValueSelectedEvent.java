/*
 * Event carrying one timestamp and a map of named float values; the main fragment answers it by
 * collapsing the chart details sheet.
 */
package com.sylevik.pastpositionlibrary.event;

import java.util.Map;

public class OnChartValueSelectedEvent {

    private long timestamp;
    private Map<String, Float> values;

    public OnChartValueSelectedEvent(long timestamp, Map<String, Float> values) {
        this.timestamp = timestamp;
        this.values = values;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Float> getValues() {
        return values;
    }
}
