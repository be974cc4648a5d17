package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;

/**
 * The assets of the proxy API. Nothing reads its content.
 */
public class AssetsResponse implements Serializable
{
}
