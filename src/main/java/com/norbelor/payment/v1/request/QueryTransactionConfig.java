/*
 * Bundles paging limits with a transaction filter for a transaction query, serializable and
 * annotated so JAXB binds both classes to the named XML types. The outer bean creates its filter
 * up front, and callers set only the criteria they need through the filter's setters. Each filter
 * field is a boxed or reference type, so an unset criterion stays null rather than taking a
 * primitive default.
 */
package com.norbelor.payment.v1.request;

import com.norbelor.payment.v1.entity.TransactionOperation;
import com.norbelor.payment.v1.entity.TransactionStatus;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QueryTransactionConfig")
public class QueryTransactionConfig implements Serializable {

    /**
     * Null until set; no check is made on sign or range, so zero or negative values are stored as
     * given.
     */
    private Integer limitFirst = null;
    private Integer limitCount = null;

    /**
     * Created eagerly so getFilterTransactionDto returns a usable instance on a new object; only
     * setFilterTransactionDto(null) can make it null.
     */
    private FilterTransactionDto filterTransactionDto = new FilterTransactionDto();

    public void setFilterTransactionDto(FilterTransactionDto filterTransactionDto) {
        this.filterTransactionDto = filterTransactionDto;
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

    public FilterTransactionDto getFilterTransactionDto() {
        return filterTransactionDto;
    }


    @XmlType(name = "FilterTransactionDto")
    public static class FilterTransactionDto implements Serializable {

        /**
         * Boxed so it has three states: null when never set, or an explicit true or false.
         */
        private Boolean hasApprovedTotal;

        /**
         * Boxed Long, so an unset id stays null instead of defaulting to 0; paymentRequestId below
         * works the same way.
         */
        private Long id;

        private TransactionOperation operation;

        private Long paymentRequestId;

        private String providerTransactionId;

        private TransactionStatus status;

        /**
         * Explicit no-argument constructor, which JAXB needs to create the type when
         * unmarshalling.
         */
        public FilterTransactionDto() {
        }

        public void setHasApprovedTotal(Boolean hasApprovedTotal) {
            this.hasApprovedTotal = hasApprovedTotal;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setOperation(TransactionOperation operation) {
            this.operation = operation;
        }

        public void setPaymentRequestId(Long paymentRequestId) {
            this.paymentRequestId = paymentRequestId;
        }

        public void setProviderTransactionId(String providerTransactionId) {
            this.providerTransactionId = providerTransactionId;
        }

        public void setStatus(TransactionStatus status) {
            this.status = status;
        }

        public Long getId() {
            return id;
        }

        public Long getPaymentRequestId() {
            return paymentRequestId;
        }

        public String getProviderTransactionId() {
            return providerTransactionId;
        }

        public TransactionOperation getOperation() {
            return operation;
        }

        public TransactionStatus getStatus() {
            return status;
        }

        public Boolean getHasApprovedTotal() {
            return hasApprovedTotal;
        }
    }
}
