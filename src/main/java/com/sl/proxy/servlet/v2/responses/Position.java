/*
 * Serializable holder for one asset's current state: linestring, last communication and GPS times,
 * bearing, speed, per-port values, routes, ignition data and a free-form map. PositionsResponse
 * keys these by string.
 */
package com.sl.proxy.servlet.v2.responses;

import com.sl.hola.servlet.v1.responses.Route;

import java.io.Serializable;
import java.util.Map;

public class Position implements Serializable
{
    private String linestring;
    /**
     * Boxed types here and below, so an unset time, bearing, speed or ignition reads as null
     * rather than 0 or false.
     */
    private Long   lastComm;
    private Long   lastGps;
    private Integer bearing;
    private Float speed;
    /**
     * Unlike PastPosition, this map has no default and is null until set.
     */
    private Map<String, PortValue> portValues;
    private Route[] routes;
    private Long lastIgnition;
    private Boolean ignition;
    /**
     * Values are plain Objects, so readers must check each value's type before use.
     */
    private Map<String,Object> dynamicValues;

    public Position()
    {
    }

    public String getLinestring()
    {
        return linestring;
    }

    public void setLinestring(String linestring)
    {
        this.linestring = linestring;
    }

    public Long getLastComm()
    {
        return lastComm;
    }

    public void setLastComm(Long lastComm)
    {
        this.lastComm = lastComm;
    }

    public Long getLastGps()
    {
        return lastGps;
    }

    public void setLastGps(Long lastGps)
    {
        this.lastGps = lastGps;
    }

    public Integer getBearing()
    {
        return bearing;
    }

    public void setBearing(Integer bearing)
    {
        this.bearing = bearing;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Map<String, PortValue> getPortValues() {
        return portValues;
    }

    public void setPortValues(Map<String, PortValue> portValues) {
        this.portValues = portValues;
    }

    public Route[] getRoutes() {
        return routes;
    }

    public void setRoutes(Route[] routes) {
        this.routes = routes;
    }

    public Long getLastIgnition()
    {
        return lastIgnition;
    }

    public void setLastIgnition(Long lastIgnition)
    {
        this.lastIgnition = lastIgnition;
    }

    public Boolean getIgnition()
    {
        return ignition;
    }

    public void setIgnition(Boolean ignition)
    {
        this.ignition = ignition;
    }

    public Map<String, Object> getDynamicValues()
    {
        return dynamicValues;
    }

    public void setDynamicValues(Map<String, Object> dynamicValues)
    {
        this.dynamicValues = dynamicValues;
    }
}
