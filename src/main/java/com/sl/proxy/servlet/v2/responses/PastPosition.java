/*
 * Serializable holder for one past track: a linestring, a timeline string, per-port values keyed
 * by name, and an array of routes. It is the value type of the map in PastPositionsResponse.
 */
package com.sl.proxy.servlet.v2.responses;

import com.sl.hola.servlet.v1.responses.Route;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PastPosition implements Serializable
{
    private String linestring;
    private String timeline;
    /**
     * Starts as an empty HashMap so getPortValues returns a usable map before any setter runs,
     * though setPortValues(null) would replace it with null.
     */
    private Map<String, PortValue> portValues = new HashMap<>();
    /**
     * Arrays have no useful toString of their own, hence the deepToString call below; routes stays
     * null until set.
     */
    private Route[] routes;

    public PastPosition()
    {
    }

    public void setLinestring(String linestring) {
        this.linestring = linestring;
    }

    public void setPortValues(Map<String, PortValue> portValues) {
        this.portValues = portValues;
    }

    public void setRoutes(Route[] routes) {
        this.routes = routes;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints each route's own text and prints "null" when routes was never
        // set, instead of an array identity string.
        return "PastPosition(linestring=" + this.getLinestring() + ", timeline=" + this.getTimeline() + ", portValues=" + this.getPortValues() + ", routes=" + Arrays.deepToString(this.getRoutes()) + ")";
    }

    public String getLinestring() {
        return this.linestring;
    }

    public String getTimeline() {
        return this.timeline;
    }

    public Map<String, PortValue> getPortValues() {
        return this.portValues;
    }

    public Route[] getRoutes() {
        return this.routes;
    }
}
