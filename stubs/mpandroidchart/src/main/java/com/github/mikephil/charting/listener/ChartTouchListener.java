// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: names the gesture a
// chart touch performed.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
