/*
 * Serializable wrapper around a list of PortValueElement entries for one port.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.List;

public class PortValueUncompressed implements Serializable
{
    /**
     * Null until set; the list is stored and returned by reference.
     */
    private List<PortValueElement> portValues;

    public PortValueUncompressed()
    {
    }

    public void setPortValues(List<PortValueElement> portValues) {
        this.portValues = portValues;
    }

    @Override
    public String toString() {
        return "PortValueUncompressed(portValues=" + this.getPortValues() + ")";
    }

    public List<PortValueElement> getPortValues() {
        return this.portValues;
    }
}
