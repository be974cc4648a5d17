package com.norbelor.payment.v1.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * PaymentRequest
 */
@XmlType(name = "PaymentRequest")
@Getter
@Setter
@ToString
public class PaymentRequest implements Serializable {
	/**
	 * {@link PaymentRequest} id
	 */
	private long id;

	/**
	 * pointing truly to an unique request between ecosystem
	 */
	private String paymentRef;

	/**
	 * the last status of the request
	 * which is generalized, also provider knows the more detailed
	 */
	private PaymentStatus currentPaymentStatus;

	/**
	 * complete amount of the request
	 */
	private BigDecimal amount;

	/**
	 * Amount that can be captured.
	 */
	private BigDecimal availableAmount;

	/**
	 * the concerned currency of the amount
	 */
	private String currency;

	/**
	 * the originator id's origin
	 */
	private String referenceObjectType;

	/**
	 * the work related origin id
	 * in a loose way reducing to an exact session
	 */
	private long referenceObjectId;

	/**
	 * whether this is a one or two step payment
	 */
	private boolean twoStep;

	/**
	 * The source object used for the request
	 */
	private Source customerSource;

	/**
	 * The date of the instance initialization
	 */
	private Date created;

	/**
	 * The last date of any modification on the instance
	 */
	private Date modified;

	/**
	 * The tag of the concerned provider
	 */
	private String providerTag;

	/**
	 * The tag of the merchant
	 */
	private String merchantTag;

	/**
	 * The id of the related customer
	 */
	private long customerId;

	/**
	 * The related wallet(if exists)
	 */
	private Wallet wallet;

	/**
	 * The related client (if exists)
	 */
	private Client client;

}
