/*
 * Paging and filter parameters for querying merchant payment settlements. The limits start null,
 * and the filter is created eagerly. Every filter field is boxed or a reference, so each one can
 * be left unset.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "QueryMerchantPaymentSettlementConfig")
public class QueryMerchantPaymentSettlementConfig implements Serializable {
    private Integer limitFirst = null;
    private Integer limitCount = null;
    /**
     * Created eagerly, so getFilterDto returns a usable object on a fresh instance.
     */
    private FilterMerchantPaymentSettlementDto filterDto = new FilterMerchantPaymentSettlementDto();

    @Getter
    @Setter
    @XmlType(name = "FilterMerchantPaymentSettlementDto")
    public static class FilterMerchantPaymentSettlementDto implements Serializable {
        private Long providerId;
        private Long merchantId;
        private Long customerId;
        private Long settlementInputId;
        /**
         * The date filters come as From/To pairs, one pair for the settlement date and one for the
         * payment date.
         */
        private Date settlementFrom;
        private Date settlementTo;
        private Date paymentFrom;
        private Date paymentTo;
        private String providerStatus;
        private String providerTag;
        private String merchantTag;
        private String currency;
    }
}
