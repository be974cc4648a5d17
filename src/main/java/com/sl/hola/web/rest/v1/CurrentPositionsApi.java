/*
 * Declares one current-positions query, filtered by a vehicle uid string, a vehicle id list,
 * sensor names and a millisecond time.
 */
package com.sl.hola.web.rest.v1;

import com.sl.hola.web.rest.v1.responses.PositionsResponse;

import java.util.List;

public interface CurrentPositionsApi {

    PositionsResponse getCurrentPositions(String uniqueVehicleIds, List<Long> vehicleIds,List<String> sensors,Long lastUtcMillis) throws Exception;

}
