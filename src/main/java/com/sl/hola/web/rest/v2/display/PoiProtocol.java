/*
 * Path constants for POI endpoints; the versioned path resolves to "/v2/poi".
 */
package com.sl.hola.web.rest.v2.display;

public interface PoiProtocol {

    String BASE_PATH = "/poi";
    String POI_BASE_PATH = "/v2" + BASE_PATH;

}
