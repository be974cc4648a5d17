/*
 * Declares one asset query taking a millisecond time and a details flag.
 */
package com.sl.hola.web.rest.v1;

import com.sl.hola.web.rest.v1.responses.AssetsResponse;

public interface AssetApi {

    AssetsResponse getAssets(Long lastUtcMillis,Boolean withDetails) throws Exception;

}
