/*
 * Wraps PastPositionUncompressed entries keyed by string, mirroring PastPositionsResponse; Lombok
 * adds accessors and toString.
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
public class PastPositionsUncompressedResponse implements Serializable {

    private Map<String, PastPositionUncompressed> pastPositions;
}
