/*
 * Request body carrying a single pairing code string; Lombok generates accessors, both
 * constructors and toString.
 */
package com.sl.hola.web.rest.v1.request;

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
public class PairingRequestBody implements Serializable {

    private String pairingCode;
}
