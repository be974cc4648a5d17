/*
 * Contract for fetching point-of-interest groups and data and for setting a favorite group; every
 * method may throw a checked Exception.
 */
package com.sl.hola.web.rest.v2.display;

import com.sl.hola.web.rest.v2.display.response.POIDataResponse;
import com.sl.hola.web.rest.v2.display.response.POIGroupsResponse;

public interface POIApi {

    POIGroupsResponse getPOIGroups() throws Exception;

    POIDataResponse getPOIData(Long currentTimestamp) throws Exception;

    void updateFavoriteGroup(Integer poiGroupId) throws Exception;
}
