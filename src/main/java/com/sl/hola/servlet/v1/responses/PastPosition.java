/*
 * Describes one past track as a line string, a timeline, per-port value series keyed by string,
 * and an array of routes.
 */
package com.sl.hola.servlet.v1.responses;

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
     * Starts as an empty map so entries can be added without a null check; routes has no default
     * and starts null.
     */
    private Map<String, PortValue> portValues = new HashMap<>();
    private Route[] routes;

}
