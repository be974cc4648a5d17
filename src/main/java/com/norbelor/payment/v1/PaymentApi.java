package com.norbelor.payment.v1;

import com.norbelor.payment.v1.request.CaptureRequest;
import com.norbelor.payment.v1.request.DepositRequest;
import com.norbelor.payment.v1.request.RefundRequest;
import com.norbelor.payment.v1.request.VoidRequest;
import com.norbelor.payment.v1.response.CaptureResponse;
import com.norbelor.payment.v1.response.DepositResponse;
import com.norbelor.payment.v1.response.RefundResponse;
import com.norbelor.payment.v1.response.VoidResponse;

/**
 * Operations to handle a {@link com.norbelor.payment.v1.entity.PaymentRequest}
 */
public interface PaymentApi {

	/**
	 * Do the capture on the provider
	 * @param captureRequest     The payment request details
	 * @return                   CaptureResponse object containing the result
	 * @throws Exception         Any Exception can occur
	 */
	CaptureResponse doCapture(CaptureRequest captureRequest) throws Exception;

	/**
	 * Do the deposit on a wallet
	 * @param originEntity The entity of the client
	 * @param originEntityId of the client
	 * @param request      the deposit request data
	 * @return             DepositResponse object containing the result
	 * @throws Exception   Any Exception can occur
	 */
	DepositResponse doDeposit(String originEntity, String originEntityId, DepositRequest request) throws Exception;

	/**
	 * Do refund on the provider
	 * @param request     The refund request with the details
	 * @return            RefundResponse representing the operation result
	 * @throws Exception  Any Exception can occur
	 */
	RefundResponse doRefund(RefundRequest request) throws Exception;

	/**
	 * Do void on the payment provider
	 * @param request     The void request with the details
	 * @return            VoidResponse representing the operation result
	 * @throws Exception  Any Exception can occur
	 */
	VoidResponse doVoid(VoidRequest request) throws Exception;
}
