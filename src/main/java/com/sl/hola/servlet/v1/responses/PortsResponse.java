/*
 * Wraps a map of ports keyed by string as one serializable response; the map starts null.
 */
package com.sl.hola.servlet.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PortsResponse implements Serializable {

    private Map<String, Port> ports;
}
