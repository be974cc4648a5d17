/*
 * Lombok @Data, XML-typed customer address in which country, city, zip and address are marked
 * @NotNull.
 */
package com.norbelor.payment.v2.request;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.Data;

@Data
@XmlType(name = "CustomerAddress")
public class CustomerAddress implements Serializable {

    @NotNull
    private String country;

    /**
     * State is the only field with allowEmpty = true, so it alone may be left empty.
     */
    @NotNull(allowEmpty = true)
    private String state;

    @NotNull
    private String city;

    @NotNull
    private String zip;

    @NotNull
    private String address;
}
