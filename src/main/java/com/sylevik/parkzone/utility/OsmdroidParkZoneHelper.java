/*
 * Draws park zones on an osmdroid MapView from GeoJSON built by the base helper and reacts to taps
 * on them. refreshParkZoneUI turns the output of buildFeatureCollection into a Gson tree, parses
 * it into the shared KmlDocument, builds a FolderOverlay with this object as styler and hands it
 * to addLayer, which swaps it in at the bottom of the overlay list. The styler callbacks choose
 * between the normal and selected Style by comparing each polygon's title with selectedId, so a
 * click stores the title and triggers a full rebuild rather than restyling one polygon. It also
 * computes zone bounds for zooming and turns scroll events into camera changes for the base class.
 */
package com.sylevik.parkzone.utility;

import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.model.ParkZoneRO;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.bonuspack.kml.KmlFeature;
import org.osmdroid.bonuspack.kml.KmlGeometry;
import org.osmdroid.bonuspack.kml.KmlLineString;
import org.osmdroid.bonuspack.kml.KmlMultiGeometry;
import org.osmdroid.bonuspack.kml.KmlPlacemark;
import org.osmdroid.bonuspack.kml.KmlPoint;
import org.osmdroid.bonuspack.kml.KmlPolygon;
import org.osmdroid.bonuspack.kml.KmlTrack;
import org.osmdroid.bonuspack.kml.Style;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class OsmdroidParkZoneHelper extends BaseParkingZoneHelper implements KmlFeature.Styler, Polygon.OnClickListener {

    /**
     * Stays null until setMapView is called; refreshParkZoneUI, addLayer, setEnabled and
     * closeAllInfoWindows return early while it is null.
     */
    private MapView mapView;
    /**
     * Created once here and reused by every refresh; the styler callbacks also pass it to the
     * default styling calls.
     */
    private KmlDocument kmlDocument;
    /**
     * Overlay currently on the map, replaced by addLayer and hidden, not removed, when zones are
     * switched off.
     */
    private FolderOverlay kmlOverlay;
    private Style style;
    /**
     * Built together with style on the first refresh that reaches drawing.
     */
    private Style selectedStyle;
    /**
     * Title of the last tapped polygon, or null when nothing is selected.
     */
    private String selectedId;

    public OsmdroidParkZoneHelper() {
        kmlDocument = new KmlDocument();
    }

    public void refreshParkZoneUI() {
        super.refreshParkZoneUI();
        try {
            startRefreshProcess();
            // Zones stay hidden unless the visibility preference has been stored as true.
            boolean showParkZones = prefs.parkZoneVisibility().getOr(false);
            // With no map or with zones turned off, an existing overlay is hidden, the refresh
            // state is closed and nothing is rebuilt.
            if (mapView == null || !showParkZones) {
                if (kmlOverlay != null) {
                    setEnabled(kmlOverlay, false);
                }
                finishedRefreshProcess();
                return;
            }
            // If either style is missing both are rebuilt from resources, so a Style given to
            // setStyle before this point is replaced.
            if (style == null || selectedStyle == null) {
                style = getBaseStyle(false);
                selectedStyle = getBaseStyle(true);
            }
            JsonParser parser = new JsonParser();
            // The feature collection is written out as text and re-read with Gson because
            // parseGeoJSON takes a Gson JsonObject.
            JsonObject rootObject = parser.parse(buildFeatureCollection().toString()).getAsJsonObject();

            // The parsed root is then built into a fresh overlay with this object as Styler, so
            // every placemark passes through onPolygon and the other callbacks below.
            kmlDocument.parseGeoJSON(rootObject);

// default style
            FolderOverlay kmlOverlay = (FolderOverlay)kmlDocument.mKmlRoot.buildOverlay(mapView, style, this, kmlDocument);
            kmlOverlay.setEnabled(true);


            addLayer(kmlOverlay);
            finishedRefreshProcess();
        } catch (Throwable e) {
            finishedRefreshProcess();
            Log.e("ParkingZoneHelper", e.toString(), e);
        }
    }

    protected void addLayer(FolderOverlay kmlOverlay) {
        if (mapView == null) {
            return;
        }
        if (this.kmlOverlay != null) {
            mapView.getOverlays().remove(this.kmlOverlay);
        }
        // Index 0 puts the zones first in the overlay list, so osmdroid draws them beneath every
        // other overlay.
        mapView.getOverlays().add(0, kmlOverlay);
        this.kmlOverlay = kmlOverlay;
        mapView.invalidate();
        finishedRefreshProcess();
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * With no overlay built yet a refresh creates one; otherwise only the existing overlay's
     * visibility changes.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mapView == null) {
            return;
        }
        if (kmlOverlay == null) {
            refreshParkZoneUI();
        } else {
            setEnabled(kmlOverlay, enabled);
        }
    }

    protected void setEnabled(FolderOverlay kmlOverlay, boolean enabled) {
        kmlOverlay.setEnabled(enabled);
        mapView.invalidate();
    }

    @Override
    public void onFeature(Overlay overlay, KmlFeature kmlFeature) {
        return;
    }

    @Override
    public void onPoint(Marker marker, KmlPlacemark kmlPlacemark, KmlPoint kmlPoint) {
        kmlPoint.applyDefaultStyling(marker, style, kmlPlacemark, kmlDocument, mapView);
    }

    @Override
    public void onLineString(Polyline polyline, KmlPlacemark kmlPlacemark, KmlLineString kmlLineString) {
        kmlLineString.applyDefaultStyling(polyline, style, kmlPlacemark, kmlDocument, mapView);
    }

    @Override
    public void onPolygon(Polygon polygon, KmlPlacemark kmlPlacemark, KmlPolygon kmlPolygon) {
        // Taps on each zone polygon reach onClick below.
        polygon.setOnClickListener(this);
        // No info window for park zone polygons.
        polygon.setInfoWindow(null);
        // A polygon gets the selected style when its title equals the title stored by onClick, so
        // the tapped zone is highlighted on the rebuild that onClick triggers.
        boolean isSelected = selectedId != null && selectedId.equals(polygon.getTitle());
        kmlPolygon.applyDefaultStyling(polygon, isSelected ? selectedStyle : style,  kmlPlacemark, kmlDocument, mapView);
    }

    @Override
    public void onTrack(Polyline polyline, KmlPlacemark kmlPlacemark, KmlTrack kmlTrack) {
        kmlTrack.applyDefaultStyling(polyline, style, kmlPlacemark, kmlDocument, mapView);
    }

    @Override
    public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
        Log.d("click id", polygon.getTitle());
        selectedId = polygon.getTitle();
        refreshParkZoneUI();
        super.onParkZoneClick(polygon.getTitle());
        return true;
    }

    protected void resetPolygonForId(String id) {
        // Unnecessary for this implementation, the overlay gets re-created fresh every time
        // and the selected style is handled at parse time.
        return ;
    }

    /**
     * Builds a style with no icon, the stroke color and width from resources, and a fill color
     * chosen by selected; needs the context set before use.
     */
    public Style getBaseStyle(boolean selected) {
        return new Style(
                null,
                ContextCompat.getColor(context, R.color.parkzone_stroke_color),
                context.getResources().getDimension(R.dimen.poi_stroke_width),
                ContextCompat.getColor(context, selected ? R.color.parkzone_selected_color : R.color.parkzone_color));
    }

    public void closeAllInfoWindows() {
        if (mapView == null) {
            return;
        }
        for (InfoWindow infoWindow: InfoWindow.getOpenedInfoWindowsOn(mapView)) {
            if (infoWindow.getRelatedObject() instanceof Polygon) {
                infoWindow.close(); // close only bubbles related to park zone polygons
            }
        }
    }

    /**
     * Only hides the overlay; it stays in the map's overlay list and setEnabled can show it again.
     */
    public void removeLayer() {
        if (kmlOverlay != null) {
            setEnabled(kmlOverlay, false);
        }
    }

    /**
     * Clears the selection; since resetPolygonForId does nothing here, the highlight stays until
     * the next refresh rebuilds the overlay.
     */
    public void removeSelection() {
        if (selectedId != null) {
            String previousId = selectedId;
            selectedId = null;
            resetPolygonForId(previousId);
        }
    }

    public void zoomToParkingZone(ParkZoneRO parkZoneRO) {
        // Bounds come from the base class's cache; when no box is known nothing happens.
        CityVisibilityDetector.Box box = boundsLoadingCache.getUnchecked(parkZoneRO).get();
        if (box != null) {
            // The north-east and south-west corners define the box, and the padding dimension is
            // truncated to whole pixels before an animated zoom.
            BoundingBox boundingBox = BoundingBox.fromGeoPoints(Arrays.asList(
                    new GeoPoint(box.getNorth(), box.getEast()),
                    new GeoPoint(box.getSouth(), box.getWest())));
            mapView.zoomToBoundingBox(boundingBox, true, (int)context.getResources().getDimension(R.dimen.poi_zoom_padding));
        }
    }

    @Override
    protected CityVisibilityDetector.Box getBounds(ParkZoneRO parkZoneRO) {
        try {
            // The zone's geometry is stored as a GeoJSON string; circle features are first turned
            // into polygons by getPolygonFromCircleFeature.
            JSONObject geoJson = new JSONObject(parkZoneRO.getZoneMultiPolygonGeoJSON());
            if (isCircleFeature(geoJson)) {
                geoJson = getPolygonFromCircleFeature(geoJson);
            }
            if (geoJson == null) {
                return null;
            }
            KmlGeometry geometry = KmlGeometry.parseGeoJSON(new Gson().fromJson(geoJson.toString(), JsonObject.class));

            // Only a multi-geometry yields a box; any other geometry or a null conversion returns
            // null, and a parse error returns null after a logged warning.
            if (geometry instanceof KmlMultiGeometry) {
                return getBox(((KmlMultiGeometry)geometry).getBoundingBox());
            }
        } catch (Throwable e) {
            Log.w("ParkingZoneHelper", e.toString(), e);
        }
        return null;
    }

    private CityVisibilityDetector.Box getBox(BoundingBox boundingBox) {
        // Box takes north, east, south and west in that order.
        return new CityVisibilityDetector.Box(
                boundingBox.getLatNorth(),
                boundingBox.getLonEast(),
                boundingBox.getLatSouth(),
                boundingBox.getLonWest()
        );
    }

    @Override
    protected JSONObject getProperties(ParkZoneRO parkZoneRO) throws JSONException {
        JSONObject propertiesJSON = new JSONObject();
        propertiesJSON.put("id", parkZoneRO.getParkZoneId());
        propertiesJSON.put("name", parkZoneRO.getParkZoneId());
        propertiesJSON.put("address", parkZoneRO.getParkZoneName());
        return propertiesJSON;
    }

    public void onScroll(double zoomLevel, BoundingBox boundingBox) {
        // The zoom level is narrowed to float and the visible area converted to a Box before being
        // handed to the base class.
        cameraChanged(new Double(zoomLevel).floatValue(), getBox(boundingBox));
    }
}
