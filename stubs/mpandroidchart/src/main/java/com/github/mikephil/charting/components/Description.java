// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: a chart's
// description; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
