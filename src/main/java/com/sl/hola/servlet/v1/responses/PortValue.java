/*
 * Holds one port's series as a timeline string and a values string, with an integer divisor.
 */
package com.sl.hola.servlet.v1.responses;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PortValue implements Serializable {

    /**
     * As a plain int it reads zero until set.
     */
    private int valueDivisor;
    private String timeline;
    private String values;
}
