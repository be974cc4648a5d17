/*
 * Checks that each entry of a v2 deposit request's options array binds to an option type chosen by
 * the fields it carries. Card id and browser give a one-click option, remoteUserId gives a wallet
 * option, and cid with password gives a card registration.
 */
package com.norbelor.payment.v2.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norbelor.payment.v2.request.option.AbstractRequestOption;
import com.norbelor.payment.v2.request.option.CardRegistrationOption;
import com.norbelor.payment.v2.request.option.OneClickPaymentOption;
import com.norbelor.payment.v2.request.option.WalletRequestOption;

import org.junit.Test;

public class RequestOptionDeserializerTest {

    /**
     * Wraps one option in a minimal request and returns the single bound entry, after asserting
     * that exactly one came back.
     */
    private static AbstractRequestOption onlyOption(String option) throws Exception {
        DepositRequest request = new ObjectMapper().readValue(
                "{\"referenceObjectId\":1,\"options\":[" + option + "]}", DepositRequest.class);
        assertEquals(1, request.getOptions().size());
        return request.getOptions().iterator().next();
    }

    @Test
    public void eachOptionBindsToItsType() throws Exception {
        OneClickPaymentOption oneClick = (OneClickPaymentOption) onlyOption(
                "{\"cardId\":\"c1\",\"cardPassword\":\"pw\",\"browser\":{\"agent\":\"test\",\"width\":800}}");
        assertEquals("c1", oneClick.getCardId());
        assertEquals(800, oneClick.getBrowser().getWidth());

        assertEquals(9, ((WalletRequestOption) onlyOption("{\"remoteUserId\":9}")).getRemoteUserId());

        assertEquals("cid-1", ((CardRegistrationOption) onlyOption("{\"cid\":\"cid-1\",\"password\":\"pw\"}")).getCid());
    }

    @Test
    public void unknownOptionBindsToNoType() throws Exception {
        // An option with no recognized field still yields one entry, but that entry binds to null
        // instead of failing the read.
        assertNull(onlyOption("{\"coupon\":\"X\"}"));
    }
}
