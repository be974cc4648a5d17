/*
 * Pairs a new past positions response with a port tag. The main fragment keeps only the response,
 * which it then saves with its instance state, and does not read the tag.
 */
package com.sylevik.pastpositionlibrary.event;

import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

public class OnUpdatePastPositionResponseEvent {

    private PastPositionsResponse pastPositionsResponse;
    private String portTag;

    public OnUpdatePastPositionResponseEvent(PastPositionsResponse pastPositionsResponse, String portTag) {
        this.pastPositionsResponse = pastPositionsResponse;
        this.portTag = portTag;
    }

    public PastPositionsResponse getPastPositionsResponse() {
        return pastPositionsResponse;
    }

    public String getPortTag() {
        return portTag;
    }
}
