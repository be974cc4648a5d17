/*
 * Row view that shows one ChartDetailsItem as an icon and a text line.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChartDetailsItemView extends LinearLayout {

    protected ImageView portIconImageView;

    protected TextView portValueTextView;

    public ChartDetailsItemView(Context context) {
        super(context);
    }

    /**
     * Needs both view fields set first, which the subclass's build does; both are replaced on each
     * bind, so a recycled row shows nothing from its previous item.
     */
    public void bind(ChartDetailsItem chartDetailsItem) {
        portIconImageView.setImageResource(chartDetailsItem.getIconRes());
        portValueTextView.setText(chartDetailsItem.getPortValue());
    }
}
