/*
 * Enumerates six notification kinds, including a renewal failure caused by low balance.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

public enum NotificationType {
    WILL_STOP,
    STOPPED,
    LIMIT_EXCEEDED,
    CHARGE_STOPPED,
    WILL_START,

    RENEW_ERROR_LOW_BALANCE,
}
