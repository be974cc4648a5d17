/*
 * Groups a quantity, an origin tag, an origin entity and its id, and a WalletDescriptor into one
 * value. Lombok supplies the accessors, a builder, and no-arg and all-args constructors.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MassCreateDescriptor implements Serializable {
    private String originTag;

    private String originEntity;

    /**
     * Typed as Object, so the id can hold any type the caller supplies.
     */
    private Object originEntityId;

    private long quantity;

    private WalletDescriptor walletDescriptor;
}
