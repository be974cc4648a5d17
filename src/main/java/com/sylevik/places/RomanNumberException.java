/*
 * Checked exception that carries only a detail message.
 */
package com.sylevik.places;

public class RomanNumberException
		extends Exception
{
	public RomanNumberException(String detailMessage)
	{
		super(detailMessage);
	}
}
