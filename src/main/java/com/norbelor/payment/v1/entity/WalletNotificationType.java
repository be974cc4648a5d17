/*
 * Two wallet notification kinds: BALANCE_BELOW_MIN and BALANCE_BELOW_WARNING.
 */
package com.norbelor.payment.v1.entity;

public enum WalletNotificationType {
    BALANCE_BELOW_MIN,
    BALANCE_BELOW_WARNING
}
