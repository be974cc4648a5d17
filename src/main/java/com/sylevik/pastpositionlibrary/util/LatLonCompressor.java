/*
 * Decodes text in which each character, minus 63, carries five value bits plus a 0x20 continuation
 * bit. The lowest decoded bit marks a negative value, and each value is a delta added to a running
 * sum. decodeToLatLonList reads values in pairs, scales the sums by PRECISION and builds GeoPoint
 * or LatLng objects. getFirst and getLast wrap it. decodeLongValueListHash reads single values and
 * divides each running sum by a caller-given divisor.
 */
package com.sylevik.pastpositionlibrary.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;

import org.osmdroid.util.GeoPoint;

/**
 * Decoder for polyline-style encoded lat/lon strings and encoded value lists (e.g. timelines).
 * Each value is stored as a delta to the previous one, in chunks of five bits per character.
 */
public class LatLonCompressor
{
	private static final long BITCOUNT = 5;
	/**
	 * Sums are in units of 1e-5 degrees, so a sum of 123456 becomes 1.23456.
	 */
	private static final long PRECISION = 100000;
	public static final int DEFAULT_ACCURACY = 10;

	public enum LatLonOrder
	{
		LATITUDE_LONGITUDE,
		LONGITUDE_LATITUDE
	}

	public static <T> LinkedList<T> decodeToLatLonList(String encodedString, Class<T> cls)
	{
		return decodeToLatLonList(encodedString, LatLonOrder.LATITUDE_LONGITUDE, false, cls);
	}

	public static <T> LinkedList<T> decodeToLatLonList(String encodedString, LatLonOrder order, Class<T> cls)
	{
		return decodeToLatLonList(encodedString, order, false, cls);
	}

	/**
	 * A string that ends inside a value, or after a lone first value of a pair, makes charAt throw
	 * StringIndexOutOfBoundsException.
	 */
	private static <T> LinkedList<T> decodeToLatLonList(String encodedString, LatLonOrder order, boolean exitOnFirstIter, Class<T> cls)
	{
		LinkedList<T> list = new LinkedList<T>();

		int len = encodedString.length();
		int index = 0;

		// These running sums persist across pairs, so each decoded number shifts the previous
		// coordinate instead of replacing it.
		int vt0 = 0;
		int vt1 = 0;

		while (index < len)
		{
			// read first value
			int result = 0;
			int shift = 0;
			int chunk;
			do
			{
				// Example: 'A' is 65, giving chunk 2; bit 0x20 is clear, so the value ends with
				// result 2.
				chunk = encodedString.charAt(index++) - 63;
				result |= (chunk & 0x1f) << shift;
				shift = (int) (shift + BITCOUNT);
			}
			while (chunk >= 0x20);

			// the lowest bit determines the sign of the value
			if ((result & 1) != 0)
			{
				// An odd result is negative, e.g. '@' gives result 1 and ~(0) adds -1; the even
				// result 2 from 'A' adds 1.
				vt0 += ~(result >> 1);
			}
			else
			{
				vt0 += (result >> 1);
			}

			// read second value
			result = 0;
			shift = 0;
			do
			{
				chunk = encodedString.charAt(index++) - 63;
				result |= (chunk & 0x1f) << shift;
				shift = (int) (shift + BITCOUNT);
			}
			while (chunk >= 0x20);

			if ((result & 1) != 0)
			{
				vt1 += ~(result >> 1);
			}
			else
			{
				vt1 += (result >> 1);
			}

			double lat;
			double lon;
			if (LatLonOrder.LATITUDE_LONGITUDE == order)
			{
				lat = vt0 / (double) PRECISION;
				lon = vt1 / (double) PRECISION;
			}
			else
			{
				lat = vt1 / (double) PRECISION;
				lon = vt0 / (double) PRECISION;
			}

			// If cls is neither a supertype of GeoPoint nor of LatLng, pairs are still consumed
			// but nothing is added. Object.class takes the GeoPoint branch. Example: "A?" yields
			// one point at lat 0.00001, lon 0.
			if (cls.isAssignableFrom(GeoPoint.class))
			{
				list.add((T) new GeoPoint(lat, lon));
			}
			else if (cls.isAssignableFrom(LatLng.class))
			{
				list.add((T) new LatLng(lat, lon));
			}

			if (exitOnFirstIter)
			{
				return list; // abort
			}
		}
		return list;
	}

	public static LinkedList<Long> decodeLongValueListHash(String encodedString)
	{
		return decodeLongValueListHash(encodedString, 1);
	}

	public static LinkedList<Long> decodeLongValueListHash(String encodedString, int divisor)
	{
		// A zero divisor returns null instead of throwing ArithmeticException.
		if (divisor == 0)
		{
			return null;
		}

		LinkedList<Long> list = new LinkedList<Long>();

		int index = 0;
		int len = encodedString.length();

		int shift;
		long result;

		long t0 = 0;
		long tPrev0 = 0;
		long delta;
		long chunk;

		while (index < len)
		{
			shift = 0;
			result = 0;

			do
			{
				chunk = encodedString.charAt(index++) - 63;
				result |= ((chunk & 0x1fL) << shift);
				shift += BITCOUNT;
			}
			while (chunk >= 0x20);

			delta = (result >> 1);
			if ((1 & result) != 0)
			{
				// XOR with all ones equals bitwise NOT, matching the sign handling in the
				// coordinate decoder.
				delta ^= 0xffffffffffffffffL; // negative value
			}
			t0 = delta;

			t0 = t0 + tPrev0;

			// Integer division truncates toward zero, so a sum of 12999 with divisor 1000 gives
			// 12.
			list.add(t0 / divisor);

			tPrev0 = t0;
		}
		return list;
	}


	public static LinkedList<Float> decodeLongValueListHash(String encodedString, float divisor)
	{
		if (divisor == 0)
		{
			return null;
		}

		LinkedList<Float> list = new LinkedList<Float>();

		int index = 0;
		int len = encodedString.length();

		int shift;
		long result;

		long t0 = 0;
		long tPrev0 = 0;
		long delta;
		long chunk;

		while (index < len)
		{
			shift = 0;
			result = 0;

			do
			{
				chunk = encodedString.charAt(index++) - 63;
				result |= ((chunk & 0x1fL) << shift);
				shift += BITCOUNT;
			}
			while (chunk >= 0x20);

			delta = (result >> 1);
			if ((1 & result) != 0)
			{
				delta ^= 0xffffffffffffffffL; // negative value
			}
			t0 = delta;

			t0 = t0 + tPrev0;

			// Here the division is in float, so 12999 with divisor 1000 gives about 12.999.
			list.add(t0 / divisor);

			tPrev0 = t0;
		}
		return list;
	}

	/**
	 * Decodes the whole string to reach the last point, and returns null if no point was produced.
	 */
	public static <T> T getLast(String encodedString, LatLonOrder order, Class<T> cls)
	{
		LinkedList<T> list = decodeToLatLonList(encodedString, order, cls);

		if (list.isEmpty())
		{
			return null;
		}

		return list.getLast();
	}

	public static <T> T getLast(String encodedString, Class<T> cls)
	{
		return getLast(encodedString, LatLonOrder.LATITUDE_LONGITUDE, cls);
	}

	/**
	 * Stops after the first pair, so any later characters are never read.
	 */
	public static <T> T getFirst(String encodedString, Class<T> cls)
	{
		LinkedList<T> list = decodeToLatLonList(encodedString, LatLonOrder.LATITUDE_LONGITUDE, true, cls);

		if (list.isEmpty())
		{
			return null;
		}

		return list.getFirst();
	}
}
