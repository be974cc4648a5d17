/*
 * Serializable pair of a long timestamp and an int value, one entry in the list held by
 * PortValueUncompressed.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;

public class PortValueElement implements Serializable
{
    /**
     * Both fields are primitives and read as 0 until set.
     */
    private long timestamp;
    private int value;

    public PortValueElement()
    {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PortValueElement(timestamp=" + this.getTimestamp() + ", value=" + this.getValue() + ")";
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getValue() {
        return this.value;
    }
}
