/*
 * Request option carrying a remote user id; Lombok supplies the no-arg constructor, getter and
 * toString, and only the setter is written by hand.
 */
package com.norbelor.payment.v2.request.option;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.sylevik.validator.annotation.NotNull;
import com.norbelor.payment.v2.request.RequestOptionDeserializer;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@JsonDeserialize(using = RequestOptionDeserializer.class)
@NoArgsConstructor
@ToString
public class WalletRequestOption implements AbstractRequestOption {
    /**
     * Being a primitive, the value is 0 until setRemoteUserId is called.
     */
    @NotNull
    @Getter
    private long remoteUserId;

    public void setRemoteUserId(long remoteUserId) {
        this.remoteUserId = remoteUserId;
    }
}
