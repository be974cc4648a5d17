/*
 * Checks how Jackson binds a v1 deposit request body. A body without remoteUserId stays a plain
 * DepositRequest, while one with remoteUserId becomes a WalletDepositRequest. An absent
 * referenceObjectId stays null in both the v1 and the v2 request types.
 */
package com.norbelor.payment.v1.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norbelor.payment.v1.entity.PaymentCurrency;
import com.norbelor.payment.v1.entity.Source;

import org.junit.Test;

public class DepositRequestDeserializerTest {

    /**
     * The %s slot follows the order object, so String.format can append extra top-level fields; an
     * empty string gives the plain body.
     */
    private static final String BODY = "{\"referenceObjectType\":\"parking\",\"referenceObjectId\":42,"
            + "\"source\":\"MOBILE\",\"order\":{\"currency\":\"HUF\",\"amount\":1500.50}%s}";

    @Test
    public void plainBodyGivesDepositRequest() throws Exception {
        DepositRequest request = new ObjectMapper().readValue(String.format(BODY, ""), DepositRequest.class);

        // assertSame on the class rejects any subclass, so the plain body must not become a wallet
        // request.
        assertSame(DepositRequest.class, request.getClass());
        assertEquals(Long.valueOf(42), request.getReferenceObjectId());
        assertSame(Source.MOBILE, request.getSource());
        assertSame(PaymentCurrency.HUF, request.getOrder().getCurrency());
    }

    @Test
    public void bodyWithRemoteUserIdGivesWalletDepositRequest() throws Exception {
        DepositRequest request = new ObjectMapper().readValue(String.format(BODY, ",\"remoteUserId\":7"), DepositRequest.class);

        assertEquals(7, ((WalletDepositRequest) request).getRemoteUserId());
        assertEquals("parking", request.getReferenceObjectType());
    }

    @Test
    public void bodyWithoutReferenceObjectIdLeavesItUnset() throws Exception {
        String body = "{\"referenceObjectType\":\"parking\",\"source\":\"MOBILE\"}";

        assertNull(new ObjectMapper().readValue(body, DepositRequest.class).getReferenceObjectId());
        // The same body is read into the v2 type, so both versions must agree that an absent id
        // reads as null rather than 0.
        assertNull(new ObjectMapper().readValue(body, com.norbelor.payment.v2.request.DepositRequest.class).getReferenceObjectId());
    }
}
