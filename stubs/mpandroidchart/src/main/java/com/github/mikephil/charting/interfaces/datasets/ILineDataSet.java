// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: a line of a chart: its
// entries in x order and how it is drawn.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    /** The entries whose x is exactly xValue. */
    List<Entry> getEntriesForXValue(float xValue);

    int getEntryCount();

    Entry getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    /** In dp. */
    float getLineWidth();

    int getHighLightColor();
}
