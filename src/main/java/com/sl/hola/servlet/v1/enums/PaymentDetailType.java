/*
 * Enumerates the kinds of entry a payment detail description can carry.
 */
package com.sl.hola.servlet.v1.enums;

public enum PaymentDetailType {
    INVOICE,
    STORNO_INVOICE,
    STORNO_SUBJECT_INVOICE,
    MODIFY_INVOICE,
    MODIFIED_INVOICE,
    PAYMENT
}
