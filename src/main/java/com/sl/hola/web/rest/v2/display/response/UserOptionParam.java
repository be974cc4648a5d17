/*
 * Carries two user options, a measurement system and an arrow setting, both as strings.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserOptionParam implements Serializable {

    private String measurementSystem;

    private String showArrow;

}
