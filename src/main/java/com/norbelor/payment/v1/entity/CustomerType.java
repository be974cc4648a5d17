/*
 * Two customer kinds, personal or corporate, bound to the XML type name CustomerType.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The type of the customer
 */
@XmlType(name = "CustomerType")
public enum CustomerType implements Serializable {

	PERSONAL,
	CORPORATE;

	private CustomerType() {
	}
}
