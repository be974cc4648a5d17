/*
 * Serializable wrapper around a map from string keys to PastPosition entries.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.Map;

public class PastPositionsResponse implements Serializable
{
    /**
     * No default value, so getPastPositions returns null until the setter runs.
     */
    private Map<String, PastPosition> pastPositions;

    public PastPositionsResponse()
    {
    }

    public void setPastPositions(Map<String, PastPosition> pastPositions) {
        this.pastPositions = pastPositions;
    }

    public Map<String, PastPosition> getPastPositions() {
        return this.pastPositions;
    }
}
