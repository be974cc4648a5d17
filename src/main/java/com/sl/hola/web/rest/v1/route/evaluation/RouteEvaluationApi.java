/*
 * Contract for fetching routes of one asset, returning a list of FetchRoutesResponse built from a
 * FetchRoutesConfig.
 */
package com.sl.hola.web.rest.v1.route.evaluation;

import com.sl.hola.web.rest.v1.route.evaluation.response.FetchRoutesResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public interface RouteEvaluationApi {

    /**
     * Declared to throw Exception, so callers must handle any checked failure.
     */
    List<FetchRoutesResponse> fetchRoutes(FetchRoutesConfig config) throws Exception;

    /**
     * Parameters for fetchRoutes: asset id and type, from/to bounds, separation mode, time gap in
     * milliseconds and movement types.
     */
    @Getter
    @Setter
    @ToString
    class FetchRoutesConfig {
        private long assetId;
        private String assetType;
        private long from;
        private long to;
        private String separationMode;
        private long timeGapInMillis;
        private List<String> movementTypeList;
    }
}
