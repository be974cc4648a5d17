/*
 * Serializable holder for one port's values: an int divisor, a timeline string and a values
 * string. It has no toString override.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;

public class PortValue implements Serializable
{
    /**
     * Primitive int, so it reads as 0 when never set; this class performs no division with it.
     */
    private int valueDivisor;
    private String timeline;
    private String values;

    public PortValue()
    {
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setValueDivisor(int valueDivisor) {
        this.valueDivisor = valueDivisor;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public int getValueDivisor() {
        return this.valueDivisor;
    }

    public String getTimeline() {
        return this.timeline;
    }

    public String getValues() {
        return this.values;
    }
}
