package com.norbelor.payment.v2.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The paying customer of a v2 deposit. Nothing reads its content.
 */
@XmlType(name = "Customer")
public class Customer implements Serializable {
}
