/*
 * Response holding one string field, duc; Lombok generates accessors, both constructors and
 * toString.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class PairingResponse implements Serializable {
    private String duc;
}
