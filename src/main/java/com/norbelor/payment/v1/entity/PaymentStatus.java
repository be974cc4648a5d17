/*
 * Lists the eight payment states, exposed to JAXB through @XmlType under the schema type name
 * PaymentStatus.
 */
package com.norbelor.payment.v1.entity;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PaymentStatus")
public enum PaymentStatus {
    OPEN,
    TO_BE_AUTHORIZED,
    TO_BE_CAPTURED,
    CANCELLED,
    TIMEOUT,
    ERROR,
    PAID,
    VOIDED
}
