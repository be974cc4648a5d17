// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: told when a chart value
// is selected (a tap or highlightValue) or the selection is cleared.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
