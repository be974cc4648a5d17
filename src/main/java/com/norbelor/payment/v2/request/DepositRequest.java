/*
 * Serializable, XML-typed deposit request that PaymentApi.doDeposit takes. It carries a callback
 * URL, order, customer, source, the referenced object and optional request options.
 */
package com.norbelor.payment.v2.request;

import com.sylevik.validator.annotation.NotNull;
import com.sylevik.validator.annotation.Validate;
import com.norbelor.payment.v1.entity.Order;
import com.norbelor.payment.v1.entity.Source;
import com.norbelor.payment.v2.entity.Customer;
import com.norbelor.payment.v2.request.option.AbstractRequestOption;

import java.io.Serializable;
import java.util.Set;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@XmlType(name = "DepositRequest")
public class DepositRequest implements Serializable {

    /**
     * Primitive flag, so an absent value means false.
     */
    private boolean twoStep;

    @NotNull
    private String callbackUrl;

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

    /**
     * Unannotated, so it may be null or empty.
     */
    private Set<AbstractRequestOption> options;

}
