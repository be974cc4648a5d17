/*
 * Carries two amounts and a payment reference through Lombok getters and setters, and names its
 * XML type RefundRequest.
 */
package com.norbelor.payment.v1.request;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@XmlType(name = "RefundRequest")
public class RefundRequest implements Serializable {

    /**
     * Each of the three fields carries the validator's NotNull marker.
     */
    @NotNull
    private BigDecimal amount;

    @NotNull
    private BigDecimal availableAmount;

    @NotNull
    private String paymentRef;
}
