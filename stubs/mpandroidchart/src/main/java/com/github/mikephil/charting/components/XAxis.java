// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: the x axis of a chart,
// whose labels the stand-in draws at the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
