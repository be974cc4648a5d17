/*
 * Labels X values, which are seconds after baseTimestamp, with a format chosen by the visible
 * window's width when the label is drawn. A window over 86400 seconds shows month and day, over
 * 600 seconds hours and minutes, otherwise hours, minutes and seconds; a one-hour window (3600)
 * uses HH:mm. The absolute second count is multiplied by 1000 because Date takes milliseconds.
 */
package com.sylevik.pastpositionlibrary.ui.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAxisFormatter extends ValueFormatter {
    private static final int LEVEL_1_LIMIT = 24 * 60 * 60;
    private static final int LEVEL_2_LIMIT = 10 * 60;

    private SimpleDateFormat dateFormatLevel1 = new SimpleDateFormat("MM. dd.");
    private SimpleDateFormat dateFormatLevel2 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormatLevel3 = new SimpleDateFormat("HH:mm:ss");

    private long baseTimestamp;
    private LineChart chart;

    public TimeAxisFormatter(LineChart chart, long baseTimestamp) {
        this.chart = chart;
        this.baseTimestamp = baseTimestamp;
    }

    @Override
    public String getFormattedValue(float value) {
        long startTime = (long) ((double) chart.getLowestVisibleX() + baseTimestamp);
        long endTime = (long) ((double) chart.getHighestVisibleX() + baseTimestamp);
        long visibleDuration = endTime - startTime;

        Date date = new Date(((long) value + baseTimestamp) * 1000);
        if (visibleDuration > LEVEL_1_LIMIT) {
            return dateFormatLevel1.format(date);
        } else if (visibleDuration > LEVEL_2_LIMIT) {
            return dateFormatLevel2.format(date);
        } else {
            return dateFormatLevel3.format(date);
        }
    }

}
