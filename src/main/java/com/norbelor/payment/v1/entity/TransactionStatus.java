/*
 * Three transaction outcomes, exposed to JAXB as TransactionStatus.
 */
package com.norbelor.payment.v1.entity;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TransactionStatus")
public enum TransactionStatus {
    PENDING,
    SUCCESS,
    FAILED
}
