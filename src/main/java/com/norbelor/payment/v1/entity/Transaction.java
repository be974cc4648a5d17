/*
 * Mutable transaction record with Lombok getters, setters and toString, bound to the JAXB type
 * Transaction. Operation, status and currency are set from their names rather than as typed
 * values.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@XmlType(name = "Transaction")
public class Transaction implements Serializable {
    private long id;
    private String providerTransactionId;
    private TransactionOperation operation;
    private TransactionStatus status;
    private String providerStatus;
    private PaymentCurrency currency;
    private BigDecimal amount;
    private String extendedInformation;
    private BigDecimal approvedTotal;
    private String errorMessage;
    private Date created;
    private Date modified;
    private long paymentRequestId;

    /**
     * Lombok generates no enum-typed setter because a method of this name exists. valueOf needs
     * the exact, case-sensitive constant name: "REFUND" works, "refund" throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public void setOperation(String operation) {
        this.operation = TransactionOperation.valueOf(operation);
    }

    public void setStatus(String status) {
        this.status = TransactionStatus.valueOf(status);
    }

    public void setCurrency(String currency) {
        this.currency = PaymentCurrency.valueOf(currency);
    }
}
