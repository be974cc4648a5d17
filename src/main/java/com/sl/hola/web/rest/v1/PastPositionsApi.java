/*
 * Declares two past-position queries over a start and end time with the same vehicle uid, vehicle
 * id and sensor filters; they differ only in return type, PastPositionsResponse versus
 * PastPositionsUncompressedResponse.
 */
package com.sl.hola.web.rest.v1;

import com.sl.hola.web.rest.v1.responses.PastPositionsResponse;
import com.sl.hola.web.rest.v1.responses.PastPositionsUncompressedResponse;

import java.util.List;

public interface PastPositionsApi {

    PastPositionsResponse getPastPositions(long startTime, long endTime, String vehicleUids, List<Long> vehicleIds,List<String> sensorNames) throws Exception;

    PastPositionsUncompressedResponse getPastPositionsUncompressed(long startTime, long endTime, String vehicleUids, List<Long> vehicleIds,List<String> sensorNames) throws Exception;

}
