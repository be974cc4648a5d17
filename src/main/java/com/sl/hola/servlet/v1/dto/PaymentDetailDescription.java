/*
 * Serializable record of one payment-related event, holding its time, invoice number, amount and
 * the kind of entry it is.
 */
package com.sl.hola.servlet.v1.dto;

import com.sl.hola.servlet.v1.enums.PaymentDetailType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates both constructors, the setters and toString, while the getters are written by
 * hand, so a new field also needs its own getter.
 */
@NoArgsConstructor
@Setter
@AllArgsConstructor
@ToString
public class PaymentDetailDescription implements Serializable {
    /**
     * This is a primitive long, so an unset value reads as 0 and never as null.
     */
    private long eventDate;
    private String invoiceNumber;
    private BigDecimal amount;
    private PaymentDetailType paymentDetailType;

    public long getEventDate() {
        return eventDate;
    }
    public String getInvoiceNumber() {
        return invoiceNumber;
    }
    public BigDecimal getAmount() {
        return amount;
    }

    public PaymentDetailType getPaymentDetailType() {
        return paymentDetailType;
    }
}
