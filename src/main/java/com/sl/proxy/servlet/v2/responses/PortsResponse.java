package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.Map;

public class PortsResponse implements Serializable
{
    /**
     * Ports by tag. This is null until set.
     */
    private Map<String, Port> ports;

    public PortsResponse()
    {
    }

    public void setPorts(Map<String, Port> ports) {
        this.ports = ports;
    }

    public Map<String, Port> getPorts() {
        return this.ports;
    }
}
