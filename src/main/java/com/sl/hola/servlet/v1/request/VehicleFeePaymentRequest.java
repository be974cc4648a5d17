/*
 * Serializable request that selects a company for a vehicle fee payment lookup, and Lombok bases
 * equality on its single field.
 */
package com.sl.hola.servlet.v1.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class VehicleFeePaymentRequest implements Serializable {
    /**
     * This is a primitive int, so it defaults to 0 after the no-arg constructor.
     */
    private int companyId;
}
