/*
 * Enumerates the two ticket kinds, START_STOP and DAILY, as plain constants.
 */
package com.sylevik.vehiclefee.entity.enums;

public enum TicketType {
    START_STOP,
    DAILY
}
