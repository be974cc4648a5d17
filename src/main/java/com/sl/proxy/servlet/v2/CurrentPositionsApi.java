/*
 * Declares a single call that fetches current positions for a token, asset ids, port tags and a
 * timestamp, returning a PositionsResponse.
 */
package com.sl.proxy.servlet.v2;

import com.sl.proxy.servlet.v2.responses.PositionsResponse;

import java.util.List;

public interface CurrentPositionsApi
{
    PositionsResponse getCurrentPositions(String token, List<Long> assetIds, List<String> portTags, Long timestamp) throws Exception;
}
