/*
 * Empty interface that declares no methods or constants.
 */
package com.sl.proxy.servlet.v2;

public interface SentinelApi
{
}
