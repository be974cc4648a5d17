package com.sylevik.places;

/**
 * Roman numerals, e.g. for Budapest's district numbers.
 */
public class RomanNumber
{
	private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

	/**
	 * 23 gives "XXIII"; 0 and negative numbers give "".
	 */
	public static String valueOf(int number)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++)
		{
			for (; number >= VALUES[i]; number -= VALUES[i])
			{
				result.append(NUMERALS[i]);
			}
		}
		return result.toString();
	}
}
