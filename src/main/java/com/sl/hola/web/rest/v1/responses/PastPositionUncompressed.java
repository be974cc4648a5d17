/*
 * Expanded past position holding a list of LocationElement and PortValueUncompressed entries keyed
 * by string.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PastPositionUncompressed implements Serializable {

    private List<LocationElement> locationElements;
    /**
     * Initialised to an empty HashMap, unlike locationElements, which stays null until set.
     */
    private Map<String, PortValueUncompressed> portValues = new HashMap<>();
}
