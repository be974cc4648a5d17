package com.norbelor.payment.v1.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Represents a settlement result. (between provider and merchant)
 */
@XmlType(name = "MerchantSettlement")
@Getter
@Setter
@ToString
public class MerchantSettlement implements Serializable {
	/**
	 * Related {@link Customer}
	 */
	private Customer customer;

	/**
	 * Tag of the payment provider which produced the settlement.
	 */
	private String providerTag;


	/**
	 * The tag of the merchant.
	 */
	private String merchantTag;

	/**
	 * Unique id of the settlement.
	 */
	private long id;

	/**
	 * Total settlement amount.
	 */
	private BigDecimal amount;

	/**
	 * Commission amount of the provider.
	 */
	private BigDecimal commission;


	/**
	 * Correct currency object of the amount.
	 */
	private PaymentCurrency currency;

	/**
	 * The date when provider settled the amount to merchant.
	 */
	private Date settlementDate;

	/**
	 * The date when the customer paid it.
	 */
	private Date paymentDate;

	/**
	 * The date when the record creation occurred.
	 */
	private Date createDate;

	/**
	 * Status of the payment
	 */
	private String providerStatus;

	/**
	 * Additional information of the related payment
	 */
	private String extendedInformation;

	/**
	 * The reference of the related {@link com.norbelor.payment.v1.entity.PaymentRequest} object.
	 */
	private String paymentRef;
}
