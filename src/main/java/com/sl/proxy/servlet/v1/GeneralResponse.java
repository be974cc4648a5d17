/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.sl.proxy.servlet.v1;

public class GeneralResponse
{
}
