package com.norbelor.payment.v1.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Answer to PaymentApi.doDeposit. Nothing reads its content.
 */
@XmlType(name = "DepositResponse")
public class DepositResponse implements Serializable {
}
