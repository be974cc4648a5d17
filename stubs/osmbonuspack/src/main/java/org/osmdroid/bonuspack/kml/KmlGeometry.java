// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a geometry of a
// placemark, read from GeoJSON (coordinates are [longitude, latitude(, altitude)]).
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

public abstract class KmlGeometry {

    public ArrayList<GeoPoint> mCoordinates = new ArrayList<>();

    public abstract Overlay buildOverlay(MapView map, Style defaultStyle, KmlFeature.Styler styler,
                                         KmlPlacemark kmlPlacemark, KmlDocument kmlDocument);

    public BoundingBox getBoundingBox() {
        return mCoordinates.isEmpty() ? null : BoundingBox.fromGeoPoints(mCoordinates);
    }

    /**
     * Point, LineString, Polygon, their Multi- forms and GeometryCollection; null for any other
     * type.
     */
    public static KmlGeometry parseGeoJSON(JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        JsonArray coordinates = json.has("coordinates") ? json.getAsJsonArray("coordinates") : null;
        switch (type) {
            case "Point":
                return withCoordinates(new KmlPoint(), points(coordinates, 0));
            case "LineString":
                return withCoordinates(new KmlLineString(), points(coordinates, 1));
            case "Polygon":
                return polygon(coordinates);
            case "MultiPoint":
            case "MultiLineString":
            case "MultiPolygon":
                KmlMultiGeometry multi = new KmlMultiGeometry();
                for (JsonElement part : coordinates) {
                    JsonArray partCoordinates = part.getAsJsonArray();
                    multi.mItems.add(type.equals("MultiPolygon") ? polygon(partCoordinates) : withCoordinates(
                            type.equals("MultiPoint") ? new KmlPoint() : new KmlLineString(),
                            points(partCoordinates, type.equals("MultiPoint") ? 0 : 1)));
                }
                return multi;
            case "GeometryCollection":
                KmlMultiGeometry collection = new KmlMultiGeometry();
                for (JsonElement geometry : json.getAsJsonArray("geometries")) {
                    KmlGeometry item = parseGeoJSON(geometry.getAsJsonObject());
                    if (item != null) collection.mItems.add(item);
                }
                return collection;
            default:
                return null;
        }
    }

    private static KmlGeometry withCoordinates(KmlGeometry geometry, ArrayList<GeoPoint> coordinates) {
        geometry.mCoordinates = coordinates;
        return geometry;
    }

    /** The outer ring, then the holes. */
    private static KmlPolygon polygon(JsonArray rings) {
        KmlPolygon polygon = new KmlPolygon();
        for (int i = 0; i < rings.size(); i++) {
            ArrayList<GeoPoint> ring = points(rings.get(i).getAsJsonArray(), 1);
            if (i == 0) polygon.mCoordinates = ring;
            else polygon.mHoles.add(ring);
        }
        return polygon;
    }

    /** depth 0: one position; depth 1: an array of positions. */
    private static ArrayList<GeoPoint> points(JsonArray coordinates, int depth) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        if (depth == 0) {
            points.add(point(coordinates));
        } else {
            for (JsonElement position : coordinates) points.add(point(position.getAsJsonArray()));
        }
        return points;
    }

    private static GeoPoint point(JsonArray position) {
        double longitude = position.get(0).getAsDouble();
        double latitude = position.get(1).getAsDouble();
        return position.size() > 2 ? new GeoPoint(latitude, longitude, position.get(2).getAsDouble())
                : new GeoPoint(latitude, longitude);
    }
}
