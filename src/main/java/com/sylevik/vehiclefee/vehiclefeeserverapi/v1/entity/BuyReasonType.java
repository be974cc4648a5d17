/*
 * Repeats the entity-level BuyReasonType constant for constant, within the v1 API package.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

public enum BuyReasonType {
    RENEWAL_0_24,
    RENEWAL,
    NORMAL
}
