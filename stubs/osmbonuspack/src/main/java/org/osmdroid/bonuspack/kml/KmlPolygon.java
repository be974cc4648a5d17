// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a polygon geometry
// (outer ring in mCoordinates, holes in mHoles), shown as a Polygon.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;

import java.util.ArrayList;

public class KmlPolygon extends KmlGeometry {

    public ArrayList<ArrayList<GeoPoint>> mHoles = new ArrayList<>();

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, KmlFeature.Styler styler,
                                KmlPlacemark kmlPlacemark, KmlDocument kmlDocument) {
        Polygon polygon = new Polygon(map);
        polygon.setPoints(mCoordinates);
        polygon.setHoles(mHoles);
        kmlPlacemark.applyTexts(polygon);
        styler.onPolygon(polygon, kmlPlacemark, this);
        return polygon;
    }

    /** The style's outline colour and width and its fill colour. */
    public void applyDefaultStyling(Polygon polygon, Style defaultStyle, KmlPlacemark kmlPlacemark,
                                    KmlDocument kmlDocument, MapView map) {
        if (defaultStyle != null) {
            polygon.getOutlinePaint().setColor(defaultStyle.lineColor);
            polygon.getOutlinePaint().setStrokeWidth(defaultStyle.lineWidth);
            polygon.getFillPaint().setColor(defaultStyle.fillColor);
        }
    }
}
