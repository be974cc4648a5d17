/*
 * Declares one Retrofit GET for past positions in a time range, filtered by asset class, asset ids
 * and port tags; each list element becomes its own repeated query parameter, e.g.
 * assetIds=1&assetIds=2.
 */
package com.zenvino.observe.rest;

import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyPastPositionsApi {
    @GET("v2/positions/past")
    Call<PastPositionsResponse> getPastPositions(@Query("fromDate") long startDate, @Query("toDate") long endDate, @Query("assetClass") String assetClass,
                                                 @Query("assetIds") List<Long> assetIds, @Query("portTags") List<String> portTags, @Query("routes") boolean routes);
}
