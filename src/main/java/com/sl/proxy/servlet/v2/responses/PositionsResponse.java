/*
 * Serializable result of a current-positions request: a last-request timestamp, a lat/lon order
 * string and a map of Position entries keyed by string.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.Map;

public class PositionsResponse implements Serializable
{

    /**
     * Primitive long, so it reads as 0 when never set.
     */
    private long lastRequestTimestamp;
    /**
     * Stored as free text with no check on its content.
     */
    private String latLonOrder;
    /**
     * No default, so getPositions returns null until setPositions runs.
     */
    private Map<String, Position> positions;

    public PositionsResponse()
    {
    }

    public void setLastRequestTimestamp(long lastRequestTimestamp) {
        this.lastRequestTimestamp = lastRequestTimestamp;
    }

    public void setLatLonOrder(String latLonOrder) {
        this.latLonOrder = latLonOrder;
    }

    public void setPositions(Map<String, Position> positions) {
        this.positions = positions;
    }

    public Map<String, Position> getPositions() {

        return this.positions;
    }

    public String getLatLonOrder() {
        return this.latLonOrder;
    }

    public long getLastRequestTimestamp() {
        return this.lastRequestTimestamp;
    }
}
