/*
 * Path constants for route evaluation endpoints.
 */
package com.sl.hola.web.rest.v1.route.evaluation;

public interface RouteEvaluationProtocol {

    String BASE_PATH = "/route-evaluation";
    /**
     * The same segment as BASE_PATH, prefixed with /v1.
     */
    String ROUTE_EVALUATION_BASE_PATH = "/v1/route-evaluation";
}
