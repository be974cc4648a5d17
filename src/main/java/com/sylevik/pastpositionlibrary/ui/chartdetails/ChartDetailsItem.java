/*
 * Holds one detail row: a drawable resource id for the icon and the full text line shown beside
 * it.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import androidx.annotation.DrawableRes;

class ChartDetailsItem {

    private @DrawableRes
    int iconRes;
    private String portValue;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPortValue() {
        return portValue;
    }

    public void setPortValue(String portValue) {
        this.portValue = portValue;
    }
}
