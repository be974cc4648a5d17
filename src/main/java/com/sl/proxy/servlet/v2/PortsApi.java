/*
 * Declares a single call that fetches ports filtered by a list of port tags.
 */
package com.sl.proxy.servlet.v2;

import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.List;

public interface PortsApi
{
    PortsResponse getPorts(List<String> portTags) throws Exception;
}
