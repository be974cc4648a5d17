/*
 * Deposit request payload. Its JSON goes through DepositRequestDeserializer, which may return a
 * WalletDepositRequest subtype instead of this class. @NotNull and @Validate mark the fields the
 * validator library checks.
 */
package com.norbelor.payment.v1.request;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.sylevik.validator.annotation.NotNull;
import com.sylevik.validator.annotation.Validate;
import com.norbelor.payment.v1.entity.Customer;
import com.norbelor.payment.v1.entity.Order;
import com.norbelor.payment.v1.entity.Source;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@JsonDeserialize(using = DepositRequestDeserializer.class)
@Getter
@Setter
@XmlType(name = "DepositRequest")
public class DepositRequest implements Serializable {
    /**
     * A primitive boolean, so a request without this flag reads as false.
     */
    private boolean twoStep;

    @Validate
    private Order order;

    @Validate
    private Customer customer;

    @NotNull
    private Source source;

    @NotNull
    private String referenceObjectType;

    @NotNull
    private Long referenceObjectId;

    @NotNull
    private String callbackUrl;

    /**
     * A free-form map with no constraint attached.
     */
    private Map<String, Object> payload;
}
