/*
 * Serializable, XML-typed refund result whose only field is the remaining amount, held as a
 * BigDecimal.
 */
package com.norbelor.payment.v1.response;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@XmlType(name = "RefundResponse")
@Setter
@Getter
public class RefundResponse implements Serializable {

    private BigDecimal remainingAmount;
}
