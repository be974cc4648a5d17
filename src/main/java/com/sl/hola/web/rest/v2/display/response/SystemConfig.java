/*
 * Holds only the geocode request interval, which defaults to zero.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SystemConfig implements Serializable {

    private int geocodeRequestInterval;

}
