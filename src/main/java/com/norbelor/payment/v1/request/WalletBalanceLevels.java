package com.norbelor.payment.v1.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The warning and minimum balance levels of a wallet (WalletApi). Nothing reads its content.
 */
@XmlType(name = "WalletBalanceLevels")
public class WalletBalanceLevels implements Serializable {
}
