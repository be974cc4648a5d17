package com.sl.hola.servlet.v1;

import com.sl.hola.servlet.v1.responses.PortsResponse;

import java.util.List;

/**
 * Port ids are Strings here, unlike the long position ids in PastPositionsApi.
 */
public interface PortsApi {

    /**
     * Gets a list of the ports with the passed ids
     *
     * @param portIds a list of ids to indicate which names to get
     * @return the response holding the matching ports
     */
    PortsResponse getPorts(List<String> portIds) throws Exception;   
}
