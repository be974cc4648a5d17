/*
 * Bundles a wallet, a client and a WalletNotificationType into one Serializable object with Lombok
 * accessors and toString. It keeps the references it is given and checks none of them.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class WalletNotification implements Serializable {
    private Wallet wallet;
    private Client client;
    private WalletNotificationType walletNotificationType;

    public WalletNotification() {

    }

    public WalletNotification(Wallet wallet, Client client, WalletNotificationType walletNotificationType) {
        this.wallet = wallet;
        this.client = client;
        this.walletNotificationType = walletNotificationType;
    }
}
