package com.norbelor.payment.v1.request;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * A deposit into the wallet of a remote user; DepositRequestDeserializer picks it for bodies with
 * "remoteUserId" (PaymentConst.KEY_REMOTE_USER_ID).
 */
@Getter
@Setter
@XmlType(name = "WalletDepositRequest")
public class WalletDepositRequest extends DepositRequest {
    private long remoteUserId;
}
