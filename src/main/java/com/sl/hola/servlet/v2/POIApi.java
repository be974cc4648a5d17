package com.sl.hola.servlet.v2;

import com.sl.hola.servlet.v2.responses.POIDataResponse;
import com.sl.hola.servlet.v2.responses.POIGroupsResponse;

/**
 * Both methods act on the logged-in user. getPOIData takes a boxed Long, so a null timestamp is
 * possible.
 */
public interface POIApi {

    /**
     * Gets the POI groups for the logged in user
     *
     * @return list of POI groups
     */
    POIGroupsResponse getPOIGroups() throws Exception;

    /**
     * Gets the POI data for the logged in user and the passed in timestamp
     *
     * @param timestamp timestamp to filter POIs
     * @return the POI data response
     */
    POIDataResponse getPOIData(Long timestamp) throws Exception;
}
