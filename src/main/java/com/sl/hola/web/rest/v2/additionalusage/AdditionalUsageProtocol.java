/*
 * Path constants; ADDITIONAL_USAGE_BASE_PATH joins VersionProtocol.VERSION and BASE_PATH into
 * "/v2/additional-usage".
 */
package com.sl.hola.web.rest.v2.additionalusage;

import com.sl.hola.web.rest.v2.VersionProtocol;

public interface AdditionalUsageProtocol {
    String BASE_PATH = "/additional-usage";
    String ADDITIONAL_USAGE_BASE_PATH = VersionProtocol.VERSION+BASE_PATH;

}
