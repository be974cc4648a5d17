// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: a y axis of a chart
// (left or right); each data set is plotted against one of them.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
