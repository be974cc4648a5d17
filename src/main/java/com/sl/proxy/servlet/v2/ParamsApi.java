/*
 * Declares a single call that fetches parameters for a given token.
 */
package com.sl.proxy.servlet.v2;

import com.sl.proxy.servlet.v2.responses.ParamsResponse;

public interface ParamsApi
{
    ParamsResponse getParams(String token) throws Exception;
}
