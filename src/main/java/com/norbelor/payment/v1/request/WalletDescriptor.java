package com.norbelor.payment.v1.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Properties of the wallet created for a client (WalletApi, MassCreateDescriptor). Nothing reads its content.
 */
@XmlType(name = "WalletDescriptor")
public class WalletDescriptor implements Serializable {
}
