/*
 * Contract for a customer's stored payment cards: fetch them by customer id, or update one card's
 * address or delete it, addressed by customer id and card id.
 */
package com.norbelor.payment.v2;

import com.norbelor.payment.v2.request.UpdateCardAddressRequest;
import com.norbelor.payment.v2.response.PaymentCardResponse;

public interface PaymentCardApi {

    PaymentCardResponse fetchPaymentCards(String customerId) throws Exception;

    void updateCardAddress(String customerId, String cardId, UpdateCardAddressRequest updateCardAddressRequest) throws Exception;

    void deletePaymentCard(String customerId, String cardId) throws Exception;
}
