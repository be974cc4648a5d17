package com.norbelor.payment.v1.entity;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Holds the Order request parameters
 *
 */
@Getter
@Setter
@ToString
@XmlType(name = "Order")
public class Order implements Serializable {

	/**
	 * Currency of deposit amount
	 */
	@NotNull private PaymentCurrency currency;

	/**
	 * Amount of the payment. Float type number with two digits after the decimal point
	 */
	@NotNull private BigDecimal amount;
}
