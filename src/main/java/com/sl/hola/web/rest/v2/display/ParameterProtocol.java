/*
 * Path constants for display endpoints; the versioned path resolves to "/v2/display".
 */
package com.sl.hola.web.rest.v2.display;

public interface ParameterProtocol {

    String BASE_PATH = "/display";
    String VERSION_BASE_PATH = "/v2" + BASE_PATH;

}
