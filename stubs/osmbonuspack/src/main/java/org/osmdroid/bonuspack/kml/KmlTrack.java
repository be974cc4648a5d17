// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a line of timed
// positions, shown as a Polyline; GeoJSON has no such type, so parsing never makes one.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

public class KmlTrack extends KmlLineString {

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, KmlFeature.Styler styler,
                                KmlPlacemark kmlPlacemark, KmlDocument kmlDocument) {
        Polyline polyline = new Polyline(map);
        polyline.setPoints(mCoordinates);
        kmlPlacemark.applyTexts(polyline);
        if (styler != null) styler.onTrack(polyline, kmlPlacemark, this);
        else applyDefaultStyling(polyline, defaultStyle, kmlPlacemark, kmlDocument, map);
        return polyline;
    }
}
