package com.norbelor.payment.v1.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Input of a wallet deposit or withdrawal (WalletApi). Nothing reads its content.
 */
@XmlType(name = "WalletTransactionDescriptor")
public class WalletTransactionDescriptor implements Serializable {
}
