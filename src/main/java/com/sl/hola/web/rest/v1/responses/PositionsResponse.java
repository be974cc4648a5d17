/*
 * Wraps Position entries keyed by string, alongside a request timestamp and latLonOrder string.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PositionsResponse implements Serializable {

	/**
	 * Primitive long, so it reads 0 when never set.
	 */
	private long lastRequestTimestamp;
	private String latLonOrder;
	private Map<String, Position> positions;
}
