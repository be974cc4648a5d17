package com.sl.hola.servlet.v1;

import com.sl.hola.servlet.v1.responses.PastPositionsResponse;

import java.util.List;

/**
 * startTime and endTime are plain longs, so their unit and whether the bounds are inclusive are
 * set by the implementation, not by this signature.
 */
public interface PastPositionsApi {

    /**
     * Gets a list of the positions with the passed ids in between the startTime and the endTime
     *
     * @param startTime the start time of the window of positions to get
     * @param endTime   the endTime of the window of positions to get
     * @param position  a list of the id's of the positions to get
     * @return the response holding the matching positions
     */
    PastPositionsResponse getPastPositions(final long startTime, final long endTime, List<Long> position, List<String> fields,
                                           boolean onePositionBeforeStartTime) throws Exception;
}
