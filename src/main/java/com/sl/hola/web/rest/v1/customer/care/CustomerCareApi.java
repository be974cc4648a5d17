/*
 * Declares one contact-us call that turns a ContactUsRequest into a ContactUsResponse.
 */
package com.sl.hola.web.rest.v1.customer.care;

public interface CustomerCareApi {

    ContactUsResponse contactUs(ContactUsRequest contactUsDto) throws Exception;

}
