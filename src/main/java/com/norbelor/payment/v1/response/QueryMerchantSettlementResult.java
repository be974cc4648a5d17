/*
 * Holds the merchant settlement list returned by a settlement query, with Lombok accessors and
 * toString. Unlike the other results here, it is not Serializable.
 */
package com.norbelor.payment.v1.response;

import com.norbelor.payment.v1.entity.MerchantSettlement;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@XmlType(name = "QueryMerchantSettlementResult")
@ToString
@Getter
@Setter
public class QueryMerchantSettlementResult {

    private List<MerchantSettlement> merchantSettlementList;
}
