/*
 * One property of a registration row, with a display title and an untyped value; the all-args
 * constructor takes property, title and value in that order.
 */
package com.sl.hola.web.rest.v2.data.structure.response.registration;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class RegistrationListItemAttribute implements Serializable {

    private String property;

    private String title;

    private Object value;

}
