/*
 * Serializable wallet transaction record with no behaviour of its own. Lombok @Data generates the
 * accessors, equals, hashCode and toString over every field, and @XmlType gives it a fixed JAXB
 * type name.
 */
package com.norbelor.payment.v1.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Data;

@Data
@XmlType(name = "WalletTransaction")
public class WalletTransaction implements Serializable {

    /**
     * The id fields are primitive longs, so unset ones read as 0, while the Date, BigDecimal and
     * String fields stay null.
     */
    private long id;

    private String cid;

    private Date eventDate;

    private String referenceObjectType;

    private long referenceObjectId;

    private BigDecimal amount;

    private String currency;

    private String description;

    private String status;

    private Date statusDate;

    private long remoteUserId;

    private long walletId;
}
