package com.sylevik.parkzone.utility;

import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.Layer;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.data.geojson.GeoJsonParser;
import com.google.maps.android.data.geojson.GeoJsonPolygon;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.shared.GeoJsonConstants;

import org.json.JSONObject;

/**
 * Google Maps version of the zone helper. It turns the base feature collection into a
 * GeoJsonLayer, styles and highlights features, zooms the camera, and sends camera-idle events to
 * the city detector.
 */
public class GoogleMapsParkZoneHelper extends BaseParkingZoneHelper implements Layer.OnFeatureClickListener {
    private GoogleMap googleMap;
    private GeoJsonLayer layer;
    private GeoJsonFeature selectedFeature;
    private GeoJsonPolygonStyle polygonStyle;
    private MarkerManager markerManager;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;


    /**
     * A layer is built only while the map is set, zones are enabled and no layer exists. In every
     * other case it returns early after removing any current layer from the map.
     * finishedRefreshProcess runs on every path, including errors, so the toggle is enabled again.
     */
    @Override
    public void refreshParkZoneUI() {
        super.refreshParkZoneUI();

        try {
            startRefreshProcess();

            boolean isAvailableParkZones = prefs.parkZoneVisibility().getOr(false);

            // The layer object is kept here, only taken off the map, so turning zones back on can
            // re-add it.
            if (googleMap == null || !isAvailableParkZones) {
                if (layer != null) {
                    removeLayer(layer);
                }

                finishedRefreshProcess();

                return;
            }

            if (polygonStyle == null) {
                polygonStyle = getBaseGeoJsonPolygonStyle(false);
            }

            if (layer == null) {
                JSONObject parkZoneFeatureCollection = buildFeatureCollection();
                GeoJsonLayer parkingZoneLayer = new GeoJsonLayer(googleMap,
                        parkZoneFeatureCollection, markerManager, polygonManager, polylineManager, null);

                for (GeoJsonFeature feature : parkingZoneLayer.getFeatures()) {
                    feature.setPolygonStyle(polygonStyle);
                }

                parkingZoneLayer.setOnFeatureClickListener(this);
                layer = parkingZoneLayer;

                // The preference is read again before adding the layer; addLayer also calls
                // finishedRefreshProcess.
                if (prefs.parkZoneVisibility().get()) {
                    addLayer(parkingZoneLayer);
                }
            }

            finishedRefreshProcess();
        } catch (Throwable e) {
            finishedRefreshProcess();

            Log.e(LOG_TAG, e.toString(), e);
        }
    }

    /**
     * With an existing layer this only shows or hides it. Without a layer it triggers a full
     * refresh, which builds the layer when zones are enabled.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        if (googleMap == null) {
            return;
        }

        if (layer == null) {
            refreshParkZoneUI();
        } else {
            if (isEnabled) {
                layer.addLayerToMap();
            } else {
                layer.removeLayerFromMap();
            }
        }
    }

    /**
     * Any earlier selection is restored first. The clicked feature is taken off the layer,
     * restyled with the selected colour and put back, and then the base class looks the zone up by
     * the feature's id property.
     */
    @Override
    public void onFeatureClick(Feature feature) {
        removeSelection();

        selectedFeature = (GeoJsonFeature) feature;

        layer.removeFeature(selectedFeature);
        selectedFeature.setPolygonStyle(getBaseGeoJsonPolygonStyle(true));
        layer.addFeature(selectedFeature);

        super.onParkZoneClick(feature.getProperty(GeoJsonConstants.KEY_ID));
    }

    /**
     * Puts the selected feature back in its normal style. This only works while the layer that
     * holds it still exists.
     */
    @Override
    public void removeSelection() {
        if (selectedFeature != null) {
            layer.removeFeature(selectedFeature);
            selectedFeature.setPolygonStyle(getBaseGeoJsonPolygonStyle(false));
            layer.addFeature(selectedFeature);
            selectedFeature = null;
        }
    }

    /**
     * A new style object is built on each call; only the fill colour depends on selection.
     */
    public GeoJsonPolygonStyle getBaseGeoJsonPolygonStyle(boolean isSelected) {
        GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();

        polygonStyle.setFillColor(ContextCompat.getColor(context,
                isSelected ? R.color.parkzone_selected_color : R.color.parkzone_color));
        polygonStyle.setStrokeColor(ContextCompat.getColor(context, R.color.parkzone_stroke_color));
        polygonStyle.setStrokeWidth(context.getResources().getDimension(R.dimen.poi_stroke_width));

        return polygonStyle;
    }

    protected void removeLayer(GeoJsonLayer geoJsonLayer) {
        geoJsonLayer.removeLayerFromMap();
    }

    /**
     * Any current layer is taken off the map before the new one is shown and stored.
     */
    protected void addLayer(GeoJsonLayer geoJsonLayer) {
        if (layer != null) {
            layer.removeLayerFromMap();
        }
        geoJsonLayer.addLayerToMap();
        layer = geoJsonLayer;
        finishedRefreshProcess();
    }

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

    /**
     * Clears the layer and the selection so that the next refresh builds a new layer from current
     * data.
     */
    @Override
    public void removeLayer() {
        if (layer != null) {
            removeLayer(layer);
            layer = null;
            selectedFeature = null;
        }
    }

    /**
     * Uses the cached bounds and does nothing when there is no map or the bounds are null. The
     * padding comes from a dimension resource.
     */
    @Override
    public void zoomToParkingZone(ParkZoneRO parkZoneRO){
        CityVisibilityDetector.Box bounds = boundsLoadingCache.getUnchecked(parkZoneRO).get();
        if(googleMap!=null && bounds!=null) {
            LatLngBounds latLngBounds = LatLngBounds.builder()
                    .include(new LatLng(bounds.getNorth(), bounds.getEast()))
                    .include(new LatLng(bounds.getSouth(), bounds.getWest())).build();
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) context.getResources().getDimension(R.dimen.poi_zoom_padding)));
        }
    }

    /**
     * Only MultiPolygon geometries, including polygons taken from circle features, give a Box.
     * Other geometry types and parse failures give null, so such zones are never detected as
     * visible and zooming to them does nothing.
     */
    @Override
    protected CityVisibilityDetector.Box getBounds(ParkZoneRO parkZoneRO) {
        CityVisibilityDetector.Box box = null;
        try {
            JSONObject geometryJson = getGeometryJson(parkZoneRO);
            if(geometryJson==null) {
                return null;
            }

            Geometry geometry = GeoJsonParser.parseGeometry(geometryJson);
            if(geometry instanceof GeoJsonMultiPolygon) {
                LatLngBounds latLngBounds = getLatLngBounds((GeoJsonMultiPolygon) geometry);
                // The north-east corner gives the north and east edges, and the south-west corner
                // gives the south and west edges.
                box = new CityVisibilityDetector.Box(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude,
                        latLngBounds.southwest.latitude, latLngBounds.southwest.longitude);
            }
        } catch (Throwable ex) {
            Log.w(LOG_TAG, ex.toString(), ex);
        }
        return box;
    }

    /**
     * Returns null on bad JSON, and also when a circle feature has no stored polygon.
     */
    private JSONObject getGeometryJson(ParkZoneRO parkZoneRO) {
        JSONObject geometryJson = null;
        try {
            geometryJson = new JSONObject(parkZoneRO.getZoneMultiPolygonGeoJSON());
            if (isCircleFeature(geometryJson)) {
                geometryJson = getPolygonFromCircleFeature(geometryJson);
            }
        } catch (Throwable e) {
            geometryJson = null;
            Log.w(LOG_TAG, e.toString(), e);
        }
        return geometryJson;
    }

    /**
     * Covers only the outer rings; holes do not change the bounds.
     */
    protected LatLngBounds getLatLngBounds(GeoJsonMultiPolygon geoJsonMultiPolygon) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (GeoJsonPolygon geoJsonPolygon : geoJsonMultiPolygon.getPolygons()) {
            for (LatLng geoJsonPoint : geoJsonPolygon.getOuterBoundaryCoordinates()) {
                builder.include(geoJsonPoint);
            }
        }
        return builder.build();
    }

    /**
     * Converts the visible map bounds into a Box in the same corner order as getBounds before
     * running the city check.
     */
    public void onCameraIdle(float zoom, LatLngBounds latLngBounds) {
        cameraChanged(zoom, new CityVisibilityDetector.Box(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude,
                latLngBounds.southwest.latitude, latLngBounds.southwest.longitude));
    }

    /**
     * Does nothing, because this map version keeps no info windows.
     */
    @Override
    public void closeAllInfoWindows() {
    }
}
