package com.norbelor.payment.v1;

/**
 * Constants regarding the protocol
 */
public interface Protocol {
	/**
	 * URI fragment contains the currently available API version
	 */
	public static final String PROTOCOL_V1 = "/v1";
}
