/*
 * Wraps PastPosition entries keyed by string; Lombok adds accessors and toString.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PastPositionsResponse implements Serializable {

    private Map<String, PastPosition> pastPositions;
}
