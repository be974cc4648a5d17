/*
 * Declares two payment lookups, one for an invoice and one for a company's vehicle fees. Each
 * takes its own request object and returns the matching response type.
 */
package com.sl.hola.servlet.v1;

import com.sl.hola.servlet.v1.request.PaymentDetailsRequest;
import com.sl.hola.servlet.v1.request.VehicleFeePaymentRequest;
import com.sl.hola.servlet.v1.response.PaymentDetailsResponse;
import com.sl.hola.servlet.v1.response.VehicleFeePaymentResponse;

public interface PaymentInvoiceApi {
    /**
     * The request carries the invoice id.
     */
    public PaymentDetailsResponse getPaymentDetails(PaymentDetailsRequest paymentDetailsRequest) throws Exception;
    /**
     * The request carries the company id.
     */
    public VehicleFeePaymentResponse getVehicleFeePaymentDetails(VehicleFeePaymentRequest vehicleFeePaymentRequest) throws Exception;
}
