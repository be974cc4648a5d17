/*
 * Contract with one method returning an AdditionalUsageInfoDto; may throw Exception.
 */
package com.sl.hola.web.rest.v2.additionalusage;

import com.sl.hola.web.rest.v2.additionalusage.responses.AdditionalUsageInfoDto;

public interface AdditionalUsageApi {
    AdditionalUsageInfoDto getAdditionalUsageInfo() throws Exception;
}
