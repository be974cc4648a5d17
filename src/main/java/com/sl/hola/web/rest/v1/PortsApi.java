/*
 * Declares one ports query filtered by a list of code strings.
 */
package com.sl.hola.web.rest.v1;

import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.List;

public interface PortsApi {

    PortsResponse getPorts(List<String> codes) throws Exception;
}
