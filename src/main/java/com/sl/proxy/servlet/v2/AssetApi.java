/*
 * Declares a single call that fetches assets for a group id and a details flag.
 */
package com.sl.proxy.servlet.v2;

import com.sl.proxy.servlet.v2.responses.AssetsResponse;

public interface AssetApi
{
    /**
     * Both parameters are boxed, so callers may pass null; this interface does not say what null
     * means.
     */
    AssetsResponse getAssets(Long groupId, Boolean details) throws Exception;
}
