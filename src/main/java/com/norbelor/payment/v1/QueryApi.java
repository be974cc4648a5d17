package com.norbelor.payment.v1;

import com.norbelor.payment.v1.entity.Customer;
import com.norbelor.payment.v1.entity.MerchantSettlement;
import com.norbelor.payment.v1.entity.PaymentRequest;
import com.norbelor.payment.v1.entity.Provider;
import com.norbelor.payment.v1.entity.SettlementInput;
import com.norbelor.payment.v1.entity.SettlementInputFile;
import com.norbelor.payment.v1.entity.Transaction;
import com.norbelor.payment.v1.request.QueryCustomerConfig;
import com.norbelor.payment.v1.request.QueryMerchantPaymentSettlementConfig;
import com.norbelor.payment.v1.request.QueryPaymentRequestConfig;
import com.norbelor.payment.v1.request.QueryProviderConfig;
import com.norbelor.payment.v1.request.QuerySettlementInputConfig;
import com.norbelor.payment.v1.request.QueryTransactionConfig;

import java.util.List;

/**
 * Queries the payment related entities.
 */
public interface QueryApi {
	/** Query state of provider **/
	List<Provider> fetchProviders(QueryProviderConfig queryProviderSpecification) throws Exception;

	/** Query {@link com.norbelor.payment.v1.entity.Customer} **/
	List<Customer> fetchCustomers(QueryCustomerConfig queryCustomerSpecification) throws Exception;

	/**
	 * Query {@link com.norbelor.payment.v1.entity.PaymentRequest}
	 */
	List<PaymentRequest> fetchPaymentRequests(QueryPaymentRequestConfig queryPaymentRequestSpecification) throws Exception;

	/** Query {@link com.norbelor.payment.v1.entity.Transaction} **/
	List<Transaction> fetchTransactions(QueryTransactionConfig queryTransactionConfigSpecification) throws Exception;

	/** Query {@link com.norbelor.payment.v1.entity.MerchantSettlement} **/
	List<MerchantSettlement> fetchMerchantSettlements(QueryMerchantPaymentSettlementConfig merchantPaymentSettlementConfigSpecification) throws Exception;

	/** Query {@link com.norbelor.payment.v1.entity.SettlementInput} **/
	List<SettlementInput> fetchSettlementInputs(QuerySettlementInputConfig querySettlementInputConfigSpecification) throws Exception;

	/** Get the file of a {@link SettlementInput} **/
	SettlementInputFile fetchSettlementInputFile(Long settlementInputId) throws Exception;

	/**
	 * Get the last {@link com.norbelor.payment.v1.entity.SettlementInput} for specified provider tag
	 * @param providerTag provider code
	 * @return {@link com.norbelor.payment.v1.entity.SettlementInput}
	 */
	SettlementInput getLastSettlementInput(String providerTag) throws Exception;
}
