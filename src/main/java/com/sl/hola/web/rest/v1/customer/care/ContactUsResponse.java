/*
 * Serializable reply carrying only an id, built through the Lombok all-args constructor.
 */
package com.sl.hola.web.rest.v1.customer.care;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

@Data
@AllArgsConstructor
public class ContactUsResponse implements Serializable {

    private String id;

}
