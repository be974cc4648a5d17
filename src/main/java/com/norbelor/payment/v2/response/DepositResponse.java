package com.norbelor.payment.v2.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Answer to the v2 PaymentApi.doDeposit. Nothing reads its content.
 */
@XmlType(name = "DepositResponse")
public class DepositResponse implements Serializable {
}
