/*
 * Describes one port by a label, a unit string and a string-to-string map of value labels.
 */
package com.sl.hola.servlet.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Port implements Serializable {

    private String label;
    private String uom;
    private Map<String, String> valueLabels;
}
