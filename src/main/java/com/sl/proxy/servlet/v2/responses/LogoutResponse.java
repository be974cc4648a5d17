/*
 * Empty serializable result of a logout; it carries no data.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;

public class LogoutResponse implements Serializable
{
}
