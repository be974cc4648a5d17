package com.norbelor.payment.v1.entity;

import java.util.Currency;

import javax.xml.bind.annotation.XmlType;

/**
 * Usable payment currencies, to get use e.g.  {@link #HUF}.getCurrency()
 */
@XmlType(name="PaymentCurrency")
public enum PaymentCurrency {
	/** Price in Hungarian Forint. */
	HUF(Currency.getInstance("HUF")),
	/** Price in Euros. */
	EUR(Currency.getInstance("EUR")),
	/** Price in US Dollars. */
	USD(Currency.getInstance("USD"));
	/**
	 * Set once per constant; an unknown code would make getInstance fail during class
	 * initialization.
	 */
	private Currency currency;

	/**
	 * Sets currency
	 * @param currency
	 */
	PaymentCurrency(Currency currency) {
		this.currency = currency;
	}

	public Currency getCurrency() {
		return currency;
	}

	/**
	 * Gives the ISO 4217 code, e.g. "EUR" for EUR.
	 */
	public String getCurrencyCode() {
		return getCurrency().getCurrencyCode();
	}
}
