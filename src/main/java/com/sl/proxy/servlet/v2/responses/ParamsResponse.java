/*
 * Empty serializable result of a parameters request; only an explicit no-argument constructor is
 * declared.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;

public class ParamsResponse implements Serializable
{
    public ParamsResponse()
    {
    }
}
