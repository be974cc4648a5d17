/*
 * Describes one port: two position flags, a label, uom, and string-to-string value labels.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Port implements Serializable {

	private boolean actualPosition;
	private boolean historyPosition;
	private String label;
	private String uom;
	private Map<String, String> valueLabels;
}
