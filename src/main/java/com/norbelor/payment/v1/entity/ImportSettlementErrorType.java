/*
 * Reasons a settlement file import can fail: reading the input, validating the merchant, provider
 * or transaction, and duplicate transactions.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Error reason for {@link com.norbelor.payment.v1.entity.ImportSettlementFileError}
 */
@XmlType(name = "ImportSettlementErrorType")
public enum ImportSettlementErrorType implements Serializable {
	INPUT_READ_ERROR,
	MERCHANT_VALIDATION_ERROR,
	PROVIDER_VALIDATION_ERROR,
	TRANSACTION_VALIDATION_ERROR,
	TRANSACTION_DUPLICATE_ERROR,
	ERROR_ETC
}
