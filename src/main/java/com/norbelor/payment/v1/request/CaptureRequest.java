/*
 * Request body for a capture, carrying an amount and the payment reference it targets, both marked
 * @NotNull for the validator library.
 */
package com.norbelor.payment.v1.request;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "CaptureRequest")
public class CaptureRequest implements Serializable{
    @NotNull
    private BigDecimal amount;

    @NotNull
    private String paymentRef;
}
