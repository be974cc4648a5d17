/*
 * Draws POIs on an osmdroid MapView as a single folder overlay built from GeoJSON. refreshPOIUI
 * parses the output of buildFeatureCollection into a KML document and builds an overlay with this
 * object as styler, so each placemark passes through the on* callbacks; addLayer then swaps the
 * new overlay in for the old one. Each refresh path opens with startRefreshProcess and calls
 * finishedRefreshProcess on exit, failures included. Nothing is shown until setMapView has been
 * called. Zooming derives bounding boxes from the stored geometry, turning circle features into
 * polygons first.
 */
package com.sylevik.poilibrary.utility;

import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.internal.Objects;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIGroupRO;
import com.sylevik.poilibrary.ui.PolylineInfoWindow;

import java.util.List;

import org.json.JSONObject;
import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.bonuspack.kml.KmlFeature;
import org.osmdroid.bonuspack.kml.KmlGeometry;
import org.osmdroid.bonuspack.kml.KmlLineString;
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

public class OsmdroidPOIHelper extends BasePOIHelper
        implements KmlFeature.Styler, Polygon.OnClickListener {

    /**
     * Reused by every refresh; parseGeoJSON fills it, and the styling callbacks pass it on to
     * applyDefaultStyling.
     */
    private KmlDocument kmlDocument = new KmlDocument();
    /**
     * Null until the first addLayer with a map; removeLayer and the hidden-visibility path only
     * disable it, so it stays in the overlay list.
     */
    private FolderOverlay kmlOverlay;
    private MapView mapView;
    /**
     * Filled from getBaseStyle on the first refresh if setStyle hasn't supplied one beforehand.
     */
    private Style style;
    /**
     * Shared by every polygon from the latest build; each refresh that gets past the visibility
     * check creates a new one.
     */
    private PolylineInfoWindow infoWindow;

    /**
     * With no map, or POI visibility off in prefs, the current overlay is disabled rather than
     * removed and the refresh is closed at once. Otherwise the JSONObject is parsed again through
     * its string form, because the KML parser takes a Gson JsonObject.
     */
    @Override
    public void refreshPOIUI() {
        try {
            startRefreshProcess();

            if (mapView == null || !prefs.poiVisibility().get()) {
                if (kmlOverlay != null) {
                    setEnabled(kmlOverlay, false);
                }
                finishedRefreshProcess();
                return;
            }
            if (style == null) {
                style = getBaseStyle();
            }
            infoWindow = new PolylineInfoWindow(R.layout.bonuspack_bubble, mapView);

            JSONObject input = buildFeatureCollection();
            JsonObject jsonObject = new JsonParser().parse(input.toString()).getAsJsonObject();

            kmlDocument.parseGeoJSON(jsonObject);
            FolderOverlay layer = (FolderOverlay) kmlDocument.mKmlRoot.buildOverlay(mapView, style, this, kmlDocument);

            addLayer(layer);
        } catch (Throwable throwable) {
            // Any failure, parsing included, still closes the refresh; addLayer is skipped, so the
            // previous overlay stays on the map.
            finishedRefreshProcess();
            Log.e("POIHelper", throwable.toString(), throwable);
        }
    }

    /**
     * Replaces the previous overlay instead of stacking a new one. The new overlay goes in at
     * index 0, so it is drawn beneath the other overlays, and then the map is redrawn. This call
     * ends a successful refresh, so it calls finishedRefreshProcess, also when the map is gone.
     */
    protected void addLayer(FolderOverlay kmlOverlay) {
        if (mapView == null) {
            finishedRefreshProcess();
            return;
        }
        if (this.kmlOverlay != null) {
            mapView.getOverlays().remove(this.kmlOverlay);
        }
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

    @Override
    public void setEnabled(boolean enabled) {
        if (mapView == null) {
            return;
        }
        // A rebuild happens when nothing was built yet or when the DAO's selected group differs
        // from poiGroup; Objects.equal counts two nulls as equal. In that case visibility follows
        // the preference, not enabled.
        if (kmlOverlay == null || !Objects.equal(poiDao.getSelectedPOIGroup(), poiGroup)) {
            refreshPOIUI();
        } else {
            setEnabled(kmlOverlay, enabled);
        }
    }

    /**
     * Toggles the existing overlay and redraws without rebuilding anything.
     */
    protected void setEnabled(FolderOverlay layer, boolean enabled) {
        layer.setEnabled(enabled);
        mapView.invalidate();
    }

    @Override
    public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
        // Returning false reports the click as not handled by this listener.
        return false;
    }

    @Override
    public void onFeature(Overlay overlay, KmlFeature kmlFeature) {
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
        kmlPolygon.applyDefaultStyling(polygon, style, kmlPlacemark, kmlDocument, mapView);
        // The address from extended data becomes the bubble snippet unless it equals the title, so
        // the same text isn't shown twice.
        String address = kmlPlacemark.getExtendedData("address");
        if (address != null && !address.equals(polygon.getTitle())) {
            polygon.setSnippet(address);
        }
        polygon.setInfoWindow(infoWindow);
    }

    @Override
    public void onTrack(Polyline polyline, KmlPlacemark kmlPlacemark, KmlTrack kmlTrack) {
        kmlTrack.applyDefaultStyling(polyline, style, kmlPlacemark, kmlDocument, mapView);
    }

    /**
     * No icon; stroke color, stroke width and fill color come from library resources, so context
     * must already be set.
     */
    public Style getBaseStyle() {
        return new Style(null,
                ContextCompat.getColor(context, R.color.poi_stroke_color),
                context.getResources().getDimension(R.dimen.poi_stroke_width),
                ContextCompat.getColor(context, R.color.poi_color));
    }

    @Override
    public void closeAllInfoWindows() {
        if (mapView == null) {
            return;
        }
        // only the windows opened for POI polygons are closed
        for (InfoWindow window : InfoWindow.getOpenedInfoWindowsOn(mapView)) {
            if (window.getRelatedObject() instanceof Polygon) {
                window.close();
            }
        }
    }

    @Override
    public void zoomToPOI(POIDataRO poi) {
        BoundingBox boundingBox = getBounds(poi.getGeometryData());
        if (boundingBox != null) {
            // The dimension is in pixels and cast to int, dropping the fraction; the zoom is
            // animated.
            int padding = (int) context.getResources().getDimension(R.dimen.poi_zoom_padding);
            mapView.zoomToBoundingBox(boundingBox, true, padding);
        }
    }

    @Override
    public void zoomToGroup(POIGroupRO group) {
        BoundingBox boundingBox = getBounds(group);
        if (boundingBox != null) {
            int padding = (int) context.getResources().getDimension(R.dimen.poi_zoom_padding);
            mapView.zoomToBoundingBox(boundingBox, true, padding);
        }
    }

    /**
     * Only polygon geometry yields bounds. Circles are converted first, and a null conversion, any
     * other geometry type or any parse error returns null, with errors logged as warnings.
     */
    private BoundingBox getBounds(String geometryData) {
        try {
            JSONObject jfeature = new JSONObject(geometryData);
            if (isCircleFeature(jfeature)) {
                jfeature = getPolygonFromCircleFeature(jfeature);
            }
            if (jfeature == null) {
                return null;
            }
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(jfeature.toString(), JsonObject.class);
            KmlGeometry geometry = KmlGeometry.parseGeoJSON(jsonObject);
            if (geometry instanceof KmlPolygon) {
                KmlPolygon polygon = (KmlPolygon) geometry;
                return polygon.getBoundingBox();
            }
        } catch (Throwable throwable) {
            Log.w("POIHelper", throwable.toString(), throwable);
        }
        return null;
    }

    /**
     * Unions the bounds of the group's POIs and skips those without bounds. Example: A without
     * bounds, then B, then C gives B concat C; if no POI has bounds the result is null.
     */
    private BoundingBox getBounds(POIGroupRO group) {
        try {
            List<POIDataRO> pois = poiDao.getPOIs(group, null);
            BoundingBox boundingBox = null;
            for (POIDataRO poi : pois) {
                BoundingBox b = getBounds(poi.getGeometryData());
                if (boundingBox == null) {
                    boundingBox = b;
                }
                if (b != null) {
                    boundingBox = boundingBox.concat(b);
                }
            }
            return boundingBox;
        } catch (Throwable throwable) {
            Log.w("POIHelper", throwable.toString(), throwable);
            return null;
        }
    }

    /**
     * Hides the overlay without removing it, so isLayerVisible reports false afterwards.
     */
    @Override
    public void removeLayer() {
        if (kmlOverlay != null) {
            setEnabled(kmlOverlay, false);
        }
    }

    @Override
    public boolean isLayerVisible() {
        return kmlOverlay != null && kmlOverlay.isEnabled();
    }
}
