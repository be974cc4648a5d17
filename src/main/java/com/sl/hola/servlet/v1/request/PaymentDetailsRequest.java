/*
 * Serializable request that identifies one invoice by id for a payment details lookup.
 */
package com.sl.hola.servlet.v1.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
@ToString
public class PaymentDetailsRequest implements Serializable {

    /**
     * This is a primitive long, so an unset id reads as 0.
     */
    private long invoiceId;
}
