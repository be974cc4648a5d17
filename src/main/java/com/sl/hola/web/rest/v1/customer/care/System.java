/*
 * Lists eight systems a contact-us request can name; within this package, plain System means this
 * enum, not java.lang.System.
 */
package com.sl.hola.web.rest.v1.customer.care;

public enum System {

    SENTINEL,
    WHEREISEU,
    ONLINE_GPS_DATA,
    BASE_TRACKING,
    CAR_HOLA,
    BASE_WEB,
    IOT,
    FLEET_WEB;

}
