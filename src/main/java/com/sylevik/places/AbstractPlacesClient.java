/*
 * Turns geocoder results into address text and chooses among several results. formatGeolocation
 * fills a ${field} template from a GeoLocation, marking present and missing values with control
 * characters. One regex pass then removes the separators that belong to missing fields.
 * pickBestGeoLocation relies on the subclass's ignored road names. The Budapest helpers derive a
 * district from a four-digit postcode starting with 1, and they are also reachable as template
 * fields.
 */
package com.sylevik.places;

import com.norbelor.places.v1.GeoLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.text.lookup.StringLookup;

public abstract class AbstractPlacesClient
{

	/**
	 * Keys usable as ${...} names in a format template; getValue maps each key to its source.
	 */
	public static final String GEOLOCATION_FIELDS_ADMINISTRATIVE = "administrative";
	public static final String GEOLOCATION_FIELDS_CITY = "city";
	public static final String GEOLOCATION_FIELDS_CITYDISTRICT = "cityDistrict";
	public static final String GEOLOCATION_FIELDS_COUNTRY = "country";
	public static final String GEOLOCATION_FIELDS_COUNTY = "county";
	public static final String GEOLOCATION_FIELDS_STATE = "state";
	public static final String GEOLOCATION_FIELDS_STATEDISTRICT = "stateDistrict";
	public static final String GEOLOCATION_FIELDS_SUBURB = "suburb";

	public static final String GEOLOCATION_FIELDS_POSTCODE = "postcode";
	public static final String GEOLOCATION_FIELDS_ROAD = "road";
	public static final String GEOLOCATION_FIELDS_NUMBER = "number";
	/**
	 * Derived from the postcode, not read from its own GeoLocation field.
	 */
	public static final String GEOLOCATION_FIELDS_BUDAPEST_DISTRICT = "budapestDistrict";
	public static final String GEOLOCATION_FIELDS_BUDAPEST_ROMAN_DISTRICT = "budapestRomanDistrict";
	public static final String GEOLOCATION_FIELDS_LAT = "lat";
	public static final String GEOLOCATION_FIELDS_LON = "lon";

	/**
	 * Special character that can be used as start of contract.
	 */
	private static final char SBEGIN = '\001';
	/**
	 * Special character that can be used as separator of records.
	 */
	private static final char SMID = '\002';
	/**
	 * Special character that can be used as end of contract.
	 */
	private static final char SEND = '\003';

	/**
	 * A run of separators and markers between two values keeps the separator that follows the
	 * value before it ($1); a run that reaches SEND is dropped.
	 */
	private static final Pattern COLLAPSE_ADDRESS_SEPARATORS_PATTERN = Pattern.compile(
			"(?:[\\x01\\x02][^\\p{L}\\p{N}\\x01-\\x03]*)*\\x03|\\x01([^\\p{L}\\p{N}\\x01-\\x03]*)(?:\\x02[^\\p{L}\\p{N}\\x01-\\x03]*)*");

	/**
	 * Example, writing B, M and E for SBEGIN, SMID and SEND: format "${city}, ${road} ${number},
	 * ${postcode}" with city Szeged, no road or number, and postcode 6720 substitutes to
	 * "BSzegedB, M M, 6720BE". The regex drops the first B, reduces "B, M M, " to its leading ",
	 * ", and drops the final "BE", giving "Szeged, 6720".
	 */
	public static String formatGeolocation(final GeoLocation geoLoc, String format)
	{
		if (geoLoc == null)
		{
			// A null location gives empty text, not the bare template.
			return "";
		}

		// FIXME: maybe add prefix/suffix to value
		// FIXME: add startNonValueChar, endNonValueChar (could make the format simpler)

		String result = SBEGIN + new StringSubstitutor(new StringLookup()
		{
			@Override
			public String lookup(String var)
			{
				// Every variable resolves to non-null text. A missing or unknown field becomes
				// SMID, and a present one becomes its text followed by SBEGIN, so the text from a
				// value up to the next marker is that value's separator.
				Object value = getValue(geoLoc, var);
				if (value==null) {
					return String.valueOf(SMID);
				}
				return value + "" + SBEGIN;	
			}
		}).replace(format) + SEND;
		
		// The leading SBEGIN lets a separator with no value before it be removed, and SEND lets a
		// trailing run after the last value be removed whole. trim then strips outer whitespace.
		return COLLAPSE_ADDRESS_SEPARATORS_PATTERN.matcher(result).replaceAll("$1").trim();
	}

	/**
	 * Formats each location with the same template, in input order; a null element gives an empty
	 * string.
	 */
	public static List<String> formatGeolocation(List<GeoLocation> geoLocations, String addressFormatter)
	{
		List<String> result = new ArrayList<>();
		for (GeoLocation place : geoLocations)
		{
			result.add(formatGeolocation(place, addressFormatter));
		}
		return result;
	}

	/**
	 * An unknown key returns null and so reads as a missing field. Lat and lon are returned as
	 * objects and become text through string concatenation.
	 */
	private static Object getValue(GeoLocation geoLoc, String key)
	{
		switch (key)
		{
			case AbstractPlacesClient.GEOLOCATION_FIELDS_CITY:
				return geoLoc.getCity();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_CITYDISTRICT:
				return geoLoc.getCityDistrict();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_POSTCODE:
				return geoLoc.getPostcode();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_COUNTRY:
				return geoLoc.getCountry();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_ROAD:
				return geoLoc.getRoad();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_STATE:
				return geoLoc.getState();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_ADMINISTRATIVE:
				return geoLoc.getAdministrative();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_BUDAPEST_DISTRICT:
				return getBudapestDistrictFromPostalCode(geoLoc.getPostcode());
			case AbstractPlacesClient.GEOLOCATION_FIELDS_BUDAPEST_ROMAN_DISTRICT:
				return getBudapestRomanDistrictFromPostalCode(geoLoc.getPostcode());
			case AbstractPlacesClient.GEOLOCATION_FIELDS_COUNTY:
				return geoLoc.getCounty();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_STATEDISTRICT:
				return geoLoc.getStateDistrict();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_SUBURB:
				return geoLoc.getSuburb();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_NUMBER:
				return geoLoc.getNumber();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_LAT:
				return geoLoc.getLat();
			case AbstractPlacesClient.GEOLOCATION_FIELDS_LON:
				return geoLoc.getLon();
		}
		
		return null;
	}

	/**
	 * Road names whose results pickBestGeoLocation skips; it is called once per examined result.
	 */
	public abstract ConcurrentSkipListSet<String> getIgnoredRoadNames();

	public GeoLocation pickBestGeoLocation(List<GeoLocation> geocodeResults)
	{
		// Returns the first result whose road is null or not ignored. If every result is ignored,
		// the first is returned anyway. An empty list gives a new empty GeoLocation, so the result
		// is never null.
		for (GeoLocation geoLocation : geocodeResults)
		{
			// ignore unknown roads
       		if (geoLocation.getRoad() != null && getIgnoredRoadNames().contains(geoLocation.getRoad()))
			{
				continue;
			}
			
			// take the first that is OK
			return geoLocation;
		}

		if (geocodeResults.isEmpty())
		{
			return new GeoLocation();
		}
		else
		{
			return geocodeResults.get(0);
		}
	}

	/**
	 * Returns null for any code that isPostcodeAtBudapest rejects. Example: 1114 gives 11, and
	 * 1011 gives 1 because Integer.valueOf drops the leading zero.
	 */
	public static Integer getBudapestDistrictFromPostalCode(String postalCode)
	{
		Integer districtNumber = null;
		if (AbstractPlacesClient.isPostcodeAtBudapest(postalCode))
		{
			// the 2nd and 3rd digits of a Budapest postcode give the district
			districtNumber = Integer.valueOf(postalCode.substring(1, 3));
		}
		return districtNumber;
	}

	public static String getBudapestRomanDistrictFromPostalCode(String postalCode)
	{
		// A non-Budapest code yields an empty string rather than null, so a template treats this
		// field as present.
		String result = "";
		Integer districtNumber = getBudapestDistrictFromPostalCode(postalCode);
		if (districtNumber != null)
		{
			result = RomanNumber.valueOf(districtNumber);
		}
		return result;
	}

	public static boolean isPostcodeAtBudapest(String postCode)
	{
		// A null code fails isNumeric, so the later checks never see null. Example: 1114 passes,
		// while 2000 and 11140 fail.
		return StringUtils.isNumeric(postCode) && postCode.length() == 4 && postCode.charAt(0) == '1';
	}

}
