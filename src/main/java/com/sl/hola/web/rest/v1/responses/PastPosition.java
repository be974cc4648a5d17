/*
 * Past position entry made of linestring and timeline strings plus PortValue entries keyed by
 * string.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PastPosition implements Serializable {

    private String linestring;
    private String timeline;
    /**
     * Starts as an empty HashMap, so a new instance yields an empty map rather than null.
     */
    private Map<String, PortValue> portValues = new HashMap<>();
}
