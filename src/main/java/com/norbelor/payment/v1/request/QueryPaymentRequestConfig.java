/*
 * Paging and filter parameters for querying payment requests. The payment-request filter is
 * created eagerly. The customer and merchant filters start null and must be set before use. The
 * customer filter reuses QueryCustomerConfig's nested type.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "QueryPaymentRequestConfig")
public class QueryPaymentRequestConfig implements Serializable {
    private Integer limitFirst = null;
    private Integer limitCount = null;
    private FilterPaymentRequestDto filterPaymentRequestDto = new FilterPaymentRequestDto();
    /**
     * Unlike filterPaymentRequestDto, these two filters stay null until a caller assigns them.
     */
    private QueryCustomerConfig.FilterCustomerConfig filterCustomerDto;
    private FilterMerchantConfig filterMerchantDto;
    @Getter
    @Setter
    @XmlType(name = "FilterPaymentRequestDto")
    public static class FilterPaymentRequestDto implements Serializable {
        private Long id;
        private String paymentRef;
        private String currentPaymentStatus;
        private String currentProviderStatus;
        /**
         * Amounts and the created and modified dates come as Min/Max pairs.
         */
        private BigDecimal amountMin;
        private BigDecimal amountMax;
        private String currency;
        private String referenceObjectType;
        private Long referenceObjectId;
        /**
         * A boxed Boolean, so it has a third, null state besides true and false.
         */
        private Boolean twoStep;
        private String customerSource;
        private Long customerId;
        private Date createdMin;
        private Date createdMax;
        private Date modifiedMin;
        private Date modifiedMax;
        private Long providerId;
        private Long merchantId;
    }

    @Getter
    @Setter
    @XmlType(name = "FilterMerchantConfig")
    public static class FilterMerchantConfig implements Serializable {
        /**
         * A list of tags to match merchants against.
         */
        private List<String> tagList;
    }
}
