/*
 * Serializable response grouping payment debits, company contracts and a refresh flag.
 */
package com.sl.hola.web.rest.v2.additionalusage.responses;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class AdditionalUsageInfoDto implements Serializable {
    /**
     * Both lists start null, not empty.
     */
    private List<PaymentDebitDto> paymentDebitDTOs;
    private List<CompanyContractDTO> companyContractDTOS;
    private boolean fullRefreshPOIData;
}
