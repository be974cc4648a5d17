/*
 * Current position with linestring, timing, bearing, speed, ignition state and per-key port
 * values.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Position implements Serializable {

	private String linestring;
	/**
	 * Boxed types on these fields let each stay null when absent, unlike a primitive default.
	 */
	private Long lastComm;
	private Long lastGps;
	private Integer bearing;
	private Float speed;
	private Map<String, PortValue> portValues;
	private Long lastIgnition;
	private Boolean ignition;
	/**
	 * Holds values of any type, so readers must cast each entry.
	 */
	private Map<String, Object> dynamicValues;
}
