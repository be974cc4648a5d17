/*
 * Holds two date format patterns, one with seconds precision and one with minutes.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LocalizedParam implements Serializable {

    private String datePatternSeconds;

    private String datePatternMinutes;
}
