/*
 * Mutable settlement record with Lombok getters, setters and toString, mapped to the JAXB type
 * SettlementInput. The dates and tag strings are plain values, and nothing checks their order or
 * presence.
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
@XmlType(name = "SettlementInput")
public class SettlementInput implements Serializable {
    private long id;
    private Date createDate;
    private Date settlementFrom;
    private Date settlementTo;
    private String filename;
    private String result;
    private String providerTag;
    private String merchantTag;
}
