/*
 * Contract for payment operations. A deposit takes a session id, a device fingerprint and a v2
 * request, while capture, void and refund take v1 request types and return v1 responses. Every
 * method declares throws Exception, so callers must handle any checked failure.
 */
package com.norbelor.payment.v2;

import com.norbelor.payment.v1.request.CaptureRequest;
import com.norbelor.payment.v1.request.RefundRequest;
import com.norbelor.payment.v1.request.VoidRequest;
import com.norbelor.payment.v1.response.CaptureResponse;
import com.norbelor.payment.v1.response.RefundResponse;
import com.norbelor.payment.v1.response.VoidResponse;
import com.norbelor.payment.v2.request.DepositRequest;
import com.norbelor.payment.v2.response.DepositResponse;

public interface PaymentApi {

    DepositResponse doDeposit(String sessionId, String deviceFingerprint, DepositRequest depositRequest) throws Exception;

    CaptureResponse doCapture(CaptureRequest captureRequest) throws Exception;

    VoidResponse doVoid(VoidRequest voidRequest) throws Exception;

    RefundResponse doRefund(RefundRequest refundRequest) throws Exception;
}
