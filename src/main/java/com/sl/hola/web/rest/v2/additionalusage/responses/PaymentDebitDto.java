/*
 * Serializable payment record with Lombok setters and hand-written getters.
 */
package com.sl.hola.web.rest.v2.additionalusage.responses;

import lombok.Setter;

import java.io.Serializable;

@Setter
public class PaymentDebitDto implements Serializable {
    private long expectedPayment;
    private String currency;
    /**
     * Boxed, so it can be null, unlike expectedPayment, which defaults to zero.
     */
    private Double debit;
    private String invoiceNumber;

    public long getExpectedPayment() {
        return expectedPayment;
    }

    public Double getDebit() {
        return debit;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getCurrency() {
        return currency;
    }
}
