/*
 * Google Maps implementation: it draws the FeatureCollection as a GeoJsonLayer through the map's
 * shared marker, polygon and polyline managers and gives every feature one polygon style. Tapping
 * a polygon shows an info window on an invisible marker at the polygon's center. The map and the
 * managers are injected by the setters. When the map is missing or the visibility preference is
 * off, a refresh removes the current layer instead of drawing. Zoom targets come from the outer
 * rings of polygon geometries, and other geometries give no bounds.
 */
package com.sylevik.poilibrary.utility;

import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.Layer;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonParser;
import com.google.maps.android.data.geojson.GeoJsonPolygon;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;
import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIGroupRO;

import java.util.List;

import org.json.JSONObject;

public class GoogleMapsPOIHelper extends BasePOIHelper implements Layer.OnFeatureClickListener {

    private GoogleMap googleMap;

    private MarkerManager markerManager;

    private PolygonManager polygonManager;

    private PolylineManager polylineManager;

    private GeoJsonPolygonStyle polygonStyle;

    /**
     * This is the layer most recently built, which may have been taken off the map. Each refresh
     * replaces it as a whole.
     */
    private GeoJsonLayer layer;

    /**
     * At most one such marker exists, and the previous one is removed before a new one is added.
     */
    private Marker infoWindowMarker;

    // ======================================================
    //  UI events
    // ======================================================

    public void refreshPOIUI() {

        try {
            startRefreshProcess();
            if (this.googleMap == null || !this.prefs.poiVisibility().get()) {
                if (this.layer != null) {
                    removeLayer(this.layer);
                }
                finishedRefreshProcess();
                return;
            }

            // The style is built once, lazily, so a style passed to setPolygonStyle before the
            // first refresh takes precedence.
            if (this.polygonStyle == null) {
                this.polygonStyle = getBaseGeoJsonPolygonStyle();
            }

            JSONObject jsonObject = buildFeatureCollection();
            // The new layer is built completely before the old one is removed, so the map keeps
            // its old features if building fails.
            GeoJsonLayer tempLayer = new GeoJsonLayer(this.googleMap, jsonObject, this.markerManager, this.polygonManager, this.polylineManager, null);
            for (GeoJsonFeature feature : tempLayer.getFeatures()) {
                feature.setPolygonStyle(this.polygonStyle);
            }
            tempLayer.setOnFeatureClickListener(this);
            addLayer(tempLayer);
        } catch (Throwable error) {

            // Catching Throwable guarantees that the buttons are enabled again after any failure.
            // On success, addLayer does the same.
            finishedRefreshProcess();
            Log.e(LOG_TAG, error.toString(), error);
        }
    }

    /**
     * Removes the old layer, adds the new one and only then stores it, so this.layer always refers
     * to what was last added.
     */
    protected void addLayer(GeoJsonLayer tempLayer) {
        if (this.layer != null) {
            this.layer.removeLayerFromMap();
        }
        tempLayer.addLayerToMap();
        this.layer = tempLayer;
        finishedRefreshProcess();
    }

    protected void removeLayer(GeoJsonLayer layer) {
        layer.removeLayerFromMap();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.googleMap == null) {
            return;
        }

        // The current layer is reused only when the stored selection still equals the group it was
        // built from; Objects.equal also treats two nulls as equal. For example, a layer built for
        // group A with the selection now B leads to a full refresh.
        if (this.layer != null && Objects.equal(this.poiDao.getSelectedPOIGroup(), this.poiGroup)) {
            if (enabled) {
                this.layer.addLayerToMap();
            } else {
                this.layer.removeLayerFromMap();
            }
        } else {
            refreshPOIUI();
        }
    }

    @Override
    public void onFeatureClick(Feature feature) {

        String name = feature.getProperty("name");
        String address = feature.getProperty("address");
        // Features without a name are ignored, and only polygon features get an info window.
        if (name == null) {
            return;
        }

        Geometry geometry = feature.getGeometry();
        if (!(geometry instanceof GeoJsonPolygon)) {
            return;
        }

        LatLngBounds bounds = getBounds((GeoJsonPolygon) geometry);
        LatLng location = bounds.getCenter();
        // The zero-alpha marker only carries the info window, anchored at the center of the
        // polygon's bounds. The snippet is left out when the address equals the name, so the
        // window does not show the same text twice.
        MarkerOptions markerOptions = new MarkerOptions().alpha(0).infoWindowAnchor(0.6f, 1f).position(location).title(name);
        if (!name.equals(address)) {
            markerOptions.snippet(address);
        }
        if (infoWindowMarker != null) {
            infoWindowMarker.remove();
        }
        infoWindowMarker = this.googleMap.addMarker(markerOptions);
        infoWindowMarker.showInfoWindow();
        // newLatLng pans to the center without changing the zoom.
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(location));
    }

    /**
     * Only the outer ring is used, so holes do not affect the bounds. LatLngBounds.Builder.build
     * throws when no point was included.
     */
    private LatLngBounds getBounds(GeoJsonPolygon poi) {
        List<LatLng> latlngs = poi.getOuterBoundaryCoordinates();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng latlng : latlngs) {
            bounds.include(latlng);
        }
        return bounds.build();
    }

    /**
     * Returns null for unparsable data, for a non-polygon geometry or on any error, and zoomToPOI
     * then does nothing.
     */
    public LatLngBounds getBounds(POIDataRO poi) {
        try {
            JSONObject geometryJSONObject = getGeometryJson(poi);
            if (geometryJSONObject == null) {
                return null;
            }

            Geometry geometry = GeoJsonParser.parseGeometry(geometryJSONObject);
            if (!(geometry instanceof GeoJsonPolygon)) {
                return null;
            }

            return getBounds((GeoJsonPolygon) geometry);
        } catch (Throwable e) {
            Log.w(LOG_TAG, e.toString(), e);
        }

        return null;
    }

    /**
     * The result spans the outer rings of every polygon POI in the group. If no POI qualifies,
     * build throws, the error is logged and null is returned, so no zoom happens.
     */
    public LatLngBounds getBounds(POIGroupRO group) {
        try {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            List<POIDataRO> pois = this.poiDao.getPOIs(group, null);
            for (POIDataRO data : pois) {
                JSONObject geometryJSONObject = getGeometryJson(data);
                if (geometryJSONObject == null) {
                    continue;
                }

                Geometry geometry = GeoJsonParser.parseGeometry(geometryJSONObject);
                if (!(geometry instanceof GeoJsonPolygon)) {
                    continue;
                }

                GeoJsonPolygon geoJsonPolygon = (GeoJsonPolygon) geometry;
                for (LatLng latLng : geoJsonPolygon.getOuterBoundaryCoordinates()) {
                    boundsBuilder.include(latLng);
                }
                boundsBuilder.include(geoJsonPolygon.getOuterBoundaryCoordinates().get(0));
            }

            return boundsBuilder.build();
        } catch (Throwable e) {
            Log.w(LOG_TAG, e.toString(), e);
        }

        return null;
    }

    /**
     * Unlike getGeoJsonGeometry, this resolves a circle feature to its stored polygon, and it logs
     * failures as warnings.
     */
    private JSONObject getGeometryJson(POIDataRO poi) {
        try {
            JSONObject geoJson = new JSONObject(poi.getGeometryData());
            if (isCircleFeature(geoJson)) {
                return getPolygonFromCircleFeature(geoJson);
            } else {
                return geoJson;
            }
        } catch (Throwable e) {
            Log.w(LOG_TAG, e.toString(), e);
        }

        return null;
    }

    @Override
    public void zoomToPOI(POIDataRO poi) {

        LatLngBounds bounds = getBounds(poi);
        if (this.googleMap != null && bounds != null) {
            // The padding is the poi_zoom_padding dimension converted to whole pixels.
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) this.context.getResources().getDimension(R.dimen.poi_zoom_padding)));
        }
    }

    @Override
    public void zoomToGroup(POIGroupRO group) {

        LatLngBounds bounds = getBounds(group);
        if (this.googleMap != null && bounds != null) {
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) this.context.getResources().getDimension(R.dimen.poi_zoom_padding)));
        }
    }

    @Override
    public void removeLayer() {
        if (this.layer != null) {
            removeLayer(this.layer);
        }
    }

    @Override
    public boolean isLayerVisible() {

        // True only when a layer exists and is currently added to the map.
        return this.layer != null && this.layer.isLayerOnMap();
    }

    @Override
    public void closeAllInfoWindows() {

        if (infoWindowMarker == null) {
            return;
        }

        // The marker is only hidden, not removed. The next feature click removes it.
        infoWindowMarker.hideInfoWindow();

    }

    // ======================================================
    //  GeoJson
    // ======================================================

    public GeoJsonPolygonStyle getBaseGeoJsonPolygonStyle() {

        GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
        polygonStyle.setFillColor(ContextCompat.getColor(this.context, R.color.poi_color));
        polygonStyle.setStrokeColor(ContextCompat.getColor(this.context, R.color.poi_stroke_color));
        polygonStyle.setStrokeWidth(this.context.getResources().getDimension(R.dimen.poi_stroke_width));

        return polygonStyle;
    }

    // ======================================================
    //  Setter
    // ======================================================

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public void setMarkerManager(MarkerManager markerManager) {
        this.markerManager = markerManager;
    }

    public void setPolygonManager(PolygonManager polygonManager) {
        this.polygonManager = polygonManager;
    }

    public void setPolylineManager(PolylineManager polylineManager) {
        this.polylineManager = polylineManager;
    }

    public void setPolygonStyle(GeoJsonPolygonStyle polygonStyle) {
        this.polygonStyle = polygonStyle;
    }
}
