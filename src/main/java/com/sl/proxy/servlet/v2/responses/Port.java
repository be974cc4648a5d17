package com.sl.proxy.servlet.v2.responses;

/**
 * The proxy API's port description: the same fields as the REST v1 one (actualPosition,
 * historyPosition, label, uom, valueLabels).
 */
public class Port extends com.sl.hola.web.rest.v1.responses.Port
{
}
