/*
 * Port value series held as timeline and values strings with an integer valueDivisor.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PortValue implements Serializable {

	private String timeline;
	private int valueDivisor;
	private String values;
}
