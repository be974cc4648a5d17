package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Validation error type on a single row of an {@link ImportSettlementDataError}
 *
 */
@XmlType(name = "ImportSettlementDataErrorType")
public enum ImportSettlementDataErrorType implements Serializable {

	/**
	 * Serialized by constant name; ERROR_ETC covers any row error not listed above.
	 */
	ERROR_NO_TRANSACTION_FOUND,
	ERROR_NO_CUSTOMER_FOUND,
	ERROR_MERCHANT_IDS_DO_NOT_MATCH,
	ERROR_TRANSACTION_DUPLICATE,
	ERROR_ETC
}
