/*
 * Turns a millisecond duration into a short text of its two largest units, built from localized
 * unit words, and checks whether two dates fall on the same calendar day.
 */
package com.zenvino.observe.util;

import android.content.Context;

import com.zenvino.observe.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Rejects negative input, then splits the duration by successive integer division into days,
     * hours, minutes and whole seconds, dropping leftover milliseconds; e.g. 90061000 ms gives 1
     * day, 1 hour, 1 minute, 1 second.
     */
    public static String formatDuration(Context context, long durationMillis) throws IllegalArgumentException {
        if (durationMillis < 0) {
            throw new IllegalArgumentException("durationMillis must not be negative");
        }
        long dur = durationMillis;
        long day = dur / android.text.format.DateUtils.DAY_IN_MILLIS;
        dur -= (day * android.text.format.DateUtils.DAY_IN_MILLIS);
        long hour = dur / android.text.format.DateUtils.HOUR_IN_MILLIS;
        dur -= (hour * android.text.format.DateUtils.HOUR_IN_MILLIS);
        long min = dur / android.text.format.DateUtils.MINUTE_IN_MILLIS;
        dur -= (min * android.text.format.DateUtils.MINUTE_IN_MILLIS);
        long sec = dur / android.text.format.DateUtils.SECOND_IN_MILLIS;
        String dayText = context.getString(R.string.general_day);
        String hourText = context.getString(R.string.general_hour);
        String minText = context.getString(R.string.general_minute);
        String secText = context.getString(R.string.general_second);
        // plurális
        if("en".equals(Locale.getDefault().getLanguage())) {
            // A plain s is added only when the default language is English and the count is above
            // one, so zero keeps the singular; other languages use the resource words unchanged.
            if (day > 1)
                dayText += "s";
            if (hour > 1)
                hourText += "s";
            if (min > 1)
                minText += "s";
            if (sec > 1)
                secText += "s";
        }
        // Output starts at the first nonzero unit and adds the next smaller one, so 90061000 ms
        // renders as one day and one hour, and anything under a second renders as 0 seconds.
        if(day > 0) {
            return String.format("%d %s %d %s", day, dayText, hour, hourText);
        } else if(hour > 0) {
            return String.format("%d %s %d %s", hour, hourText, min, minText);
        } else if(min > 0) {
            return String.format("%d %s %d %s", min, minText, sec, secText);
        } else {
            return String.format("%d %s", sec, secText);
        }
    }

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
