/*
 * Four transaction operation kinds, exposed to JAXB as TransactionOperation.
 */
package com.norbelor.payment.v1.entity;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TransactionOperation")
public enum TransactionOperation {
    DEPOSIT,
    CAPTURE,
    VOID,
    REFUND
}
