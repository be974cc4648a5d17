// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: how KML/GeoJSON
// geometries are drawn: the icon of points, the colour and width of lines, the fill of polygons.
package org.osmdroid.bonuspack.kml;

import android.graphics.Bitmap;

public class Style {

    final Bitmap icon;
    final int lineColor;
    final float lineWidth;
    final int fillColor;

    public Style(Bitmap icon, int lineColor, float lineWidth, int fillColor) {
        this.icon = icon;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.fillColor = fillColor;
    }
}
