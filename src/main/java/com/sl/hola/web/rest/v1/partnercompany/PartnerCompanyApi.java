/*
 * Declares one parameterless call, mine, that returns a partner company response.
 */
package com.sl.hola.web.rest.v1.partnercompany;

import com.sl.hola.web.rest.v1.partnercompany.response.PartnerCompanyResponse;

public interface PartnerCompanyApi {
    PartnerCompanyResponse mine() throws Exception;
}
