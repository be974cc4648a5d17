// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a feature of a
// document (a folder or a placemark) with its name, description, visibility and extended data
// (the GeoJSON properties), turned into osmdroid overlays by buildOverlay.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import java.util.HashMap;
import java.util.Map;

public abstract class KmlFeature {

    public String mName;
    public String mDescription;
    public boolean mVisibility = true;
    protected final Map<String, String> mExtendedData = new HashMap<>();

    /** Called for each overlay while a document is built into overlays; does the styling. */
    public interface Styler {

        void onFeature(Overlay overlay, KmlFeature kmlFeature);

        void onPoint(Marker marker, KmlPlacemark kmlPlacemark, KmlPoint kmlPoint);

        void onLineString(Polyline polyline, KmlPlacemark kmlPlacemark, KmlLineString kmlLineString);

        void onPolygon(Polygon polygon, KmlPlacemark kmlPlacemark, KmlPolygon kmlPolygon);

        void onTrack(Polyline polyline, KmlPlacemark kmlPlacemark, KmlTrack kmlTrack);
    }

    public String getExtendedData(String name) {
        return mExtendedData.get(name);
    }

    /**
     * The overlay of this feature (null when it has nothing to show); the styler styles each
     * geometry.
     */
    public abstract Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument kmlDocument);
}
