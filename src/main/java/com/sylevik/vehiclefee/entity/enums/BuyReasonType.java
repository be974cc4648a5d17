/*
 * Names the three reasons for a purchase: two renewal variants and normal.
 */
package com.sylevik.vehiclefee.entity.enums;

public enum BuyReasonType {
    RENEWAL_0_24,
    RENEWAL,
    NORMAL
}
