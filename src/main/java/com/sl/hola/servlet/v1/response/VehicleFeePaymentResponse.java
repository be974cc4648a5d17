/*
 * Holds a customer, a payment currency and a flag for an existing company contract as a
 * serializable result; Lombok adds accessors, toString and an empty constructor beside the
 * flag-only one.
 */
package com.sl.hola.servlet.v1.response;

import com.sylevik.validator.annotation.NotNull;
import com.sylevik.validator.annotation.Validate;
import com.norbelor.payment.v1.entity.Customer;
import com.norbelor.payment.v1.entity.PaymentCurrency;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class VehicleFeePaymentResponse implements Serializable {

    @Validate
    private Customer customer;

    @NotNull
    private PaymentCurrency currency;

    private boolean existCompanyContract;

    /**
     * Leaves customer and currency null, so currency must be set before the NotNull rule can hold.
     */
    public VehicleFeePaymentResponse(boolean existCompanyContract) {
        this.existCompanyContract = existCompanyContract;
    }
}
