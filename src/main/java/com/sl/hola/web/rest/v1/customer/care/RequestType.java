/*
 * Lists the four kinds of request a contact-us form can carry.
 */
package com.sl.hola.web.rest.v1.customer.care;

public enum RequestType {

    GENERAL_QUESTION,
    REPORTED_DEFECTS,
    FREE_TRIAL,
    REQUEST_FOR_QUOTATION;

}
