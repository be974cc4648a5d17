// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: whether a chart shows
// its description.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
