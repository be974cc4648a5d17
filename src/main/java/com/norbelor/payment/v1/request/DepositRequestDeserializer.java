/*
 * Chooses the concrete deposit request type while reading JSON. The input is read once into a
 * tree. A remoteUserId key selects WalletDepositRequest, and anything else binds to plain
 * DepositRequest. A private static ObjectMapper, configured once with mix-ins, does the actual
 * binding.
 */
package com.norbelor.payment.v1.request;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class DepositRequestDeserializer extends StdDeserializer<DepositRequest> {
    private static final ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();
        // The empty @JsonDeserialize mix-in overrides the class-level using=. The private mapper
        // therefore binds these types by default rules instead of calling back into this
        // deserializer without end.
        objectMapper.addMixIn(DepositRequest.class, DefaultJsonDeserializer.class);
        objectMapper.addMixIn(WalletDepositRequest.class, DefaultJsonDeserializer.class);
    }

    public DepositRequestDeserializer() {
        this(null);
    }

    @Override
    public DepositRequest deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        final JsonNode node = parser.getCodec().readTree(parser);

        // Only the key's presence counts. A remoteUserId set to JSON null still selects the wallet
        // type.
        if (node.has("remoteUserId")) {
            return objectMapper.convertValue(node, WalletDepositRequest.class);
        }

        return objectMapper.convertValue(node, DepositRequest.class);
    }

    public DepositRequestDeserializer(Class<?> vc) {
        super(vc);
    }

    @JsonDeserialize
    private interface DefaultJsonDeserializer {
    }
}
