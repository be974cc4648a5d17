/*
 * Serializable, JAXB-mapped holder of wallet-related values; Lombok supplies its getters, setters,
 * equals, hashCode, toString, constructors and builder, and every field is a reference type, so
 * each may be null.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@lombok.Builder
@XmlType(name = "QueryWallet")
public class QueryWallet implements Serializable {

    /**
     * The all-args constructor takes fields in declaration order, so reordering fields changes its
     * signature.
     */
    private Long id;

    private String cid;

    private List<String> cids;

    private String tag;

    private List<String> originTags;

    private String originTag;

    private String description;

    private String currency;

    private String paymentType;

    private String orderBy;

    private String orderDirection;

    private BigDecimal balanceAbove;

    private BigDecimal balanceBelow;

    private BigDecimal minBalanceAbove;

    private BigDecimal minBalanceBelow;

    private BigDecimal warningBalanceAbove;

    private BigDecimal warningBalanceBelow;

    private Date lastDepositDateAfter;

    private Date lastDepositDateBefore;

    private Date lastUseDateAfter;

    private Date lastUseDateBefore;

    private Boolean active;

    private Integer limitFirst;

    private Integer limitCount;

    private Boolean fillResultWithActiveIdentifierUid;

    private String wid;

}
