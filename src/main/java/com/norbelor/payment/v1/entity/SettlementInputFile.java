/*
 * Holds a long id, a file name and a file field kept as a String, with Lombok accessors and
 * toString, under the JAXB type SettlementInputFile.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@XmlType(name = "SettlementInputFile")
public class SettlementInputFile implements Serializable {
    private long settlementInputId;
    private String fileName;
    private String file;
}
