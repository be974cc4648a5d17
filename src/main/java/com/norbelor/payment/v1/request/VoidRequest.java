/*
 * Carries only a payment reference, exposed through Lombok getters and setters under the XML type
 * VoidRequest.
 */
package com.norbelor.payment.v1.request;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@XmlType(name = "VoidRequest")
public class VoidRequest implements Serializable {

    /**
     * The field carries the validator's NotNull marker.
     */
    @NotNull
    private String paymentRef;

}
