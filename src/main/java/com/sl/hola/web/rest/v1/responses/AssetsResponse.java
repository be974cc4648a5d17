/*
 * Wraps a map of Asset entries keyed by string; Lombok generates its getter and setter.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AssetsResponse implements Serializable {

	private Map<String, Asset> assets;
}
