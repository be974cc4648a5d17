/*
 * Shared string constants for payment code: two reference object type names and a deposit request
 * property key.
 */
package com.norbelor.payment.v1;

public interface PaymentConst {

	public static final String WALLET_REFERENCE_OBJECT_TYPE = "wallet";
	public static final String TRANSACTION_REFERENCE_OBJECT_TYPE = "transaction";

	/**
	 * Deposit request property for remoteUserId
	 */
	public static final String KEY_REMOTE_USER_ID = "remoteUserId";
}
