/*
 * Holds the partner-company path and its "/v1"-prefixed form.
 */
package com.sl.hola.web.rest.v1.partnercompany;

/**
 * Partner API protocols
 */
public interface PartnerCompanyProtocol {
    String BASE_PATH = "/partner-company";
    String PARTNER_COMPANY_BASE_PATH = "/v1" + BASE_PATH;
}
