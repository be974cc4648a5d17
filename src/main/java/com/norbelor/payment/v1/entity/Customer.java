package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The paying customer of a deposit, payment request or settlement. Nothing reads its content.
 */
@XmlType(name = "Customer")
public class Customer implements Serializable {
}
