/*
 * Carries paging limits and a settlement-input filter for a query, both serializable and annotated
 * so JAXB binds them to the named XML types. The outer bean owns one filter instance from
 * construction, and callers fill the filter's fields through its setters. Any field a caller never
 * sets stays null.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QuerySettlementInputConfig")
public class QuerySettlementInputConfig implements Serializable {

    /**
     * Null until set; the setters accept any Integer, including null, zero or negative values,
     * without checks.
     */
    private Integer limitFirst = null;
    private Integer limitCount = null;

    /**
     * Non-null after construction unless setFilterDto is given null, so
     * getFilterDto().setCurrency(...) works on a fresh instance.
     */
    private FilterSettlementInputDto filterDto = new FilterSettlementInputDto();

    public void setFilterDto(FilterSettlementInputDto filterDto) {
        this.filterDto = filterDto;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public void setLimitFirst(Integer limitFirst) {
        this.limitFirst = limitFirst;
    }

    public Integer getLimitFirst() {
        return limitFirst;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public FilterSettlementInputDto getFilterDto() {
        return filterDto;
    }


    /**
     * Declares no constructor, so it has only the implicit no-argument one, which is what JAXB
     * uses to create it when unmarshalling.
     */
    @XmlType(name = "FilterSettlementInputDto")
    public static class FilterSettlementInputDto implements Serializable {

        private String currency;
        private String fileName;
        private Long merchantId;
        private String merchantTag;
        private Long providerId;
        private String providerTag;
        /**
         * The two bounds are independent fields: nothing here checks that settlementFrom precedes
         * settlementTo, and either may be null while the other is set.
         */
        private Date settlementFrom;
        private Date settlementTo;

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setMerchantId(Long merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantTag(String merchantTag) {
            this.merchantTag = merchantTag;
        }

        public void setProviderId(Long providerId) {
            this.providerId = providerId;
        }

        public void setProviderTag(String providerTag) {
            this.providerTag = providerTag;
        }

        /**
         * Stores the caller's Date object itself rather than a copy, so later changes to that
         * object show through getSettlementFrom; setSettlementTo behaves the same way.
         */
        public void setSettlementFrom(Date settlementFrom) {
            this.settlementFrom = settlementFrom;
        }

        public void setSettlementTo(Date settlementTo) {
            this.settlementTo = settlementTo;
        }

        public Long getProviderId() {
            return providerId;
        }

        public Long getMerchantId() {
            return merchantId;
        }

        public Date getSettlementFrom() {
            return settlementFrom;
        }

        public Date getSettlementTo() {
            return settlementTo;
        }

        public String getFileName() {
            return fileName;
        }

        public String getProviderTag() {
            return providerTag;
        }

        public String getMerchantTag() {
            return merchantTag;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
