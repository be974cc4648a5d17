/*
 * Wallet record whose Lombok @Data supplies accessors and toString, plus equals and hashCode over
 * every field, including the balances and the identifierUids set. Currency is a plain String here,
 * so no name lookup is done.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.xml.bind.annotation.XmlType;

import lombok.Data;

@Data
@XmlType(name = "Wallet")
public class Wallet implements Serializable {
    private long id;
    private String cid;
    private String tag;
    private String description;
    private String currency;
    private BigDecimal balance;
    private BigDecimal minBalance;
    private BigDecimal warningBalance;
    private PaymentType paymentType;
    private Date lastDepositDate;
    private Date lastUseDate;
    private String originTag;
    private boolean active;
    private Set<String> identifierUids;
}
