/*
 * Serializable wrapper around a map from string keys to PastPositionUncompressed entries, with a
 * toString that prints the whole map.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.Map;

public class PastPositionsUncompressedResponse implements Serializable
{
    /**
     * Null until set, unlike the portValues maps inside each entry, which start empty.
     */
    private Map<String, PastPositionUncompressed> pastPositions;

    public PastPositionsUncompressedResponse()
    {
    }

    public void setPastPositions(Map<String, PastPositionUncompressed> pastPositions) {
        this.pastPositions = pastPositions;
    }

    @Override
    public String toString() {
        // Each entry prints through PastPositionUncompressed.toString, which in turn prints its
        // elements, so the output grows with every point held.
        return "PastPositionsUncompressedResponse(pastPositions=" + this.getPastPositions() + ")";
    }

    public Map<String, PastPositionUncompressed> getPastPositions() {
        return this.pastPositions;
    }
}
