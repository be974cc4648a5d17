/*
 * Wraps a list of PaymentCard entries as one response; Lombok supplies accessors, equals,
 * hashCode, toString and both constructors.
 */
package com.norbelor.payment.v2.response;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@XmlType(name = "PaymentCardResponse")
public class PaymentCardResponse implements Serializable {
    private List<PaymentCard> cards;
}
