/*
 * Holds optional wallet-transaction query values followed by ordering and paging values. Lombok
 * generates accessors, equals, hashCode, toString, both constructors and a builder, and the XML
 * type is named QueryWalletTransaction.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@XmlType(name = "QueryWalletTransaction")
public class QueryWalletTransaction implements Serializable {

    /**
     * Each field is a reference type, so any value can stay null when the caller leaves it unset.
     */
    private Long id;
    private String cid;
    private String wid;
    private Date eventDateAfter;
    private Date eventDateBefore;
    private String referenceObjectType;
    private Long referenceObjectId;
    private BigDecimal amountAbove;
    private BigDecimal amountBelow;
    private String currency;
    private String description;
    private String status;
    private List<String> statuses;
    private Date statusDateAfter;
    private Date statusDateBefore;
    private Long RemoteUserId;
    private Long walletId;

    /**
     * The ordering and paging values are plain Strings and Integers, and nothing in this class
     * checks them.
     */
    private String orderBy;
    private String orderDirection;
    private Integer limitFirst;
    private Integer limitCount;
}
