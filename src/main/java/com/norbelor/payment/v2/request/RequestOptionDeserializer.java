/*
 * Jackson deserializer that chooses a concrete request option subtype from the JSON fields
 * present, then converts the tree with its own static mapper. The mapper's mix-ins give each
 * subtype a bare @JsonDeserialize, so the mapper uses Jackson's default bean deserializer for them
 * rather than any custom deserializer declared for the base type.
 */
package com.norbelor.payment.v2.request;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.norbelor.payment.v2.request.option.AbstractRequestOption;
import com.norbelor.payment.v2.request.option.CardRegistrationOption;
import com.norbelor.payment.v2.request.option.OneClickPaymentOption;
import com.norbelor.payment.v2.request.option.WalletRequestOption;

import java.io.IOException;

public class RequestOptionDeserializer extends StdDeserializer<AbstractRequestOption> {

    private static final ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();
        objectMapper.addMixIn(CardRegistrationOption.class, DefaultJsonDeserializer.class);
        objectMapper.addMixIn(OneClickPaymentOption.class, DefaultJsonDeserializer.class);
        objectMapper.addMixIn(WalletRequestOption.class, DefaultJsonDeserializer.class);
    }

    /**
     * This interface is used only as a mix-in source, and the three addMixIn calls copy its bare
     * annotation onto the subtypes.
     */
    @JsonDeserialize
    private interface DefaultJsonDeserializer {}

    /**
     * No-arg constructor for reflective instantiation, which passes a null value class.
     */
    @SuppressWarnings("unused")
    public RequestOptionDeserializer(){
        this(null);
    }

    public RequestOptionDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public AbstractRequestOption deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        AbstractRequestOption requestOption = null;
        // Reads the whole option as a tree so its field names can be checked before a type is
        // picked.
        JsonNode node = jp.getCodec().readTree(jp);

        // Checks run in order and the first match wins, so a node with cardId, cardPassword and
        // remoteUserId becomes a OneClickPaymentOption.
        if (node.has("cardId") && node.has("cardPassword")) {
            requestOption = objectMapper.convertValue(node, OneClickPaymentOption.class);
        } else if (node.has("remoteUserId")) {
            requestOption = objectMapper.convertValue(node, WalletRequestOption.class);
        } else if (node.has("password") && node.has("cid")) {
            requestOption = objectMapper.convertValue(node, CardRegistrationOption.class);
        }
        // Returns null when no branch matches, for example for an empty object {}.
        return requestOption;
    }
}
