/*
 * Declares two ways to fetch past positions over a start-to-end range for a token, asset ids and
 * port tags. The first returns PastPosition entries holding strings and takes a latlonOrder flag;
 * the second returns entries holding element lists and has no such flag.
 */
package com.sl.proxy.servlet.v2;

import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.proxy.servlet.v2.responses.PastPositionsUncompressedResponse;

import java.util.List;

public interface PastPositionsApi
{
    PastPositionsResponse getPastPositions(long start, long end, String token, List<Long> assetIds,
            List<String> portTags, boolean latlonOrder) throws Exception;

    /**
     * Unlike getPastPositions, this variant takes no latlonOrder flag and its entries hold lists
     * of location elements rather than a single linestring.
     */
    PastPositionsUncompressedResponse getPastPositionsUncompressed(long start, long end, String token,
            List<Long> assetIds, List<String> portTags) throws Exception;
}
