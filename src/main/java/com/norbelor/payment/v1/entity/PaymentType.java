/*
 * Two payment kinds, PREPAID and POSTPAID, used as a wallet's payment type.
 */
package com.norbelor.payment.v1.entity;

public enum PaymentType {
    PREPAID,
    POSTPAID
}
