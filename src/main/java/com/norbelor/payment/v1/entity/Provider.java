/*
 * Mutable provider record with Lombok getters, setters and toString, bound to the JAXB type
 * Provider. No equals or hashCode is generated, so two instances compare by identity.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@XmlType(name = "Provider")
public class Provider implements Serializable {
    private long id;
    private String providerName;
    private String extendedInformation;
    private String tag;
    private String callbackBasePath;
    private Date created;
    private Date modified;
}
