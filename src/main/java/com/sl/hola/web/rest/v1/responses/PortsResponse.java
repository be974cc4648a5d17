/*
 * Wraps Port entries keyed by string; Lombok generates its getter and setter.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PortsResponse implements Serializable {

	private Map<String, Port> ports;
}
