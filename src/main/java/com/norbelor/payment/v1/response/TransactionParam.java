/*
 * Serializable, XML-typed holder of one transaction's values: references, provider data, status,
 * amount, currency, language and the referenced object.
 */
package com.norbelor.payment.v1.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@XmlType(name = "TransactionParam")
@ToString
@Getter
@Setter
public class TransactionParam implements Serializable {

    private String paymentRef;

    private String providerTag;

    private String providerTransactionId;

    private String status;

    private String amount;

    private String currency;

    private String language;

    /**
     * This is a primitive long, so an unset id reads as zero, not null.
     */
    private long referenceObjectId;

    private String referenceObjectType;
}
