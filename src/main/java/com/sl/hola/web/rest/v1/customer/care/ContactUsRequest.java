/*
 * Lombok @Data generates accessors, equals, hashCode and toString for a contact-us request;
 * request type, system, referral text and message carry @NotNull, and the nested contact is marked
 * @Validate.
 */
package com.sl.hola.web.rest.v1.customer.care;

import com.sylevik.validator.annotation.NotNull;
import com.sylevik.validator.annotation.Validate;
import lombok.Data;

import java.io.Serializable;

@Data
public class ContactUsRequest implements Serializable {

    @NotNull
    private RequestType requestType;

    @NotNull
    private System system;

    @Validate
    private Contact contact;

    private boolean callbackRequest;

    @NotNull
    private String whereDidYouHearAboutUs;

    @NotNull
    private String message;

}
