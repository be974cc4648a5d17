// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a line geometry,
// shown as a Polyline.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

public class KmlLineString extends KmlGeometry {

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, KmlFeature.Styler styler,
                                KmlPlacemark kmlPlacemark, KmlDocument kmlDocument) {
        Polyline polyline = new Polyline(map);
        polyline.setPoints(mCoordinates);
        kmlPlacemark.applyTexts(polyline);
        // The styler is always called here; the library calls applyDefaultStyling instead when the
        // styler is null.
        styler.onLineString(polyline, kmlPlacemark, this);
        return polyline;
    }

    /** The style's line colour and width. */
    public void applyDefaultStyling(Polyline polyline, Style defaultStyle, KmlPlacemark kmlPlacemark,
                                    KmlDocument kmlDocument, MapView map) {
        if (defaultStyle != null) {
            polyline.getOutlinePaint().setColor(defaultStyle.lineColor);
            polyline.getOutlinePaint().setStrokeWidth(defaultStyle.lineWidth);
        }
    }
}
