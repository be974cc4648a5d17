package com.zenvino.observe.functions;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * True when both dates fall on the same calendar day in the default time zone.
	 */
	public static boolean isSameDate(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
