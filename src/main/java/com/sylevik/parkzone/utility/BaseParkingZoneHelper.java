/*
 * Shared logic for drawing parking zones on a map. It builds a GeoJSON FeatureCollection from the
 * zones in ParkingZoneDao, keeps an on/off flag that is persisted in prefs and mirrored on a
 * toggle button, and tracks which cities are in view. Subclasses supply the map-specific parts:
 * layers, bounds, zooming and selection. The visible cities live in the delegate. cameraChanged
 * lets CityVisibilityDetector add cities whose cached bounds meet the camera box, and when that
 * set grows the layer is removed and rebuilt so it draws only zones of those cities.
 * adjustParkZoneButtonsLayout and setDelegate should run first, because several steps use the
 * button and the delegate without null checks.
 */
package com.sylevik.parkzone.utility;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.config.ParkZonePrefs_;
import com.sylevik.parkzone.dao.ParkingZoneDao;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.shared.GeoJsonConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParkingZoneHelper implements View.OnClickListener {
    protected static final String LOG_TAG = "ParkingZoneHelper";

    protected static final int ZOOM_DELAY = 250;
    protected static final int REFRESH_DELAY = 500;

    protected ParkZoneHelperDelegate delegate;

    /**
     * Computes each zone's bounds once per key and keeps them, since no size limit or expiry is
     * set. The Box is wrapped in an AtomicReference because a Guava CacheLoader may not return
     * null, while getBounds can return null when a zone has no usable geometry.
     */
    protected LoadingCache<ParkZoneRO, AtomicReference<CityVisibilityDetector.Box>> boundsLoadingCache = CacheBuilder.newBuilder()
            .build(
                    new CacheLoader<ParkZoneRO, AtomicReference<CityVisibilityDetector.Box>>() {
                        @Override
                        public AtomicReference<CityVisibilityDetector.Box> load(final ParkZoneRO parkZoneRO) throws Exception {

                            return new AtomicReference<CityVisibilityDetector.Box>(getBounds(parkZoneRO));
                        }
                    });


    protected Context context;
    protected Fragment fragment;
    protected AppCompatActivity activity;
    protected ParkingZoneDao parkingZoneDao;
    protected ParkZonePrefs_ prefs;
    /**
     * Filled by buildFeatureCollection. Until the first build it is null, and cameraChanged then
     * detects no cities.
     */
    protected List<ParkZoneRO> parkingZoneList;
    protected CityVisibilityDetector cityVisibilityDetector;

    private View zonesVisibilityButton;
    protected boolean enabled = false;
    private int visibilityBtnResId;
    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheetView;


    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reloads every zone from the DAO and keeps only those whose upper-cased city is in the
     * delegate's visible set. Zones whose stored JSON fails to parse are skipped. With an empty
     * visible set the collection has no features, but parkingZoneList is still refreshed so that
     * later camera moves can find cities.
     */
    protected JSONObject buildFeatureCollection() throws JSONException {
        JSONArray features = new JSONArray();

        parkingZoneList = parkingZoneDao.getParkZones();

        for (ParkZoneRO parkZoneRO : parkingZoneList) {
            JSONObject properties = getProperties(parkZoneRO);
            JSONObject feature = new JSONObject();
            feature.put(GeoJsonConstants.KEY_TYPE, GeoJsonConstants.KEY_FEATURE);

            JSONObject geometry = getGeoJsonGeometry(parkZoneRO);
            // The visible set is read again for each zone and requires a delegate to be set.
            Set<String> visibleCities = new HashSet<>(Arrays.asList(delegate.getVisibleCities()));

            // Adding zone only if its city is currently visible
            if (geometry != null && visibleCities.contains(parkZoneRO.getCity().toUpperCase())) {
                // A circle feature is swapped for the polygon stored inside its properties,
                // because the layer only draws real geometries.
                if (isCircleFeature(geometry)) {
                    feature.put(GeoJsonConstants.KEY_GEOMETRY, getPolygonFromCircleFeature(geometry));
                } else {
                    feature.put(GeoJsonConstants.KEY_GEOMETRY, geometry);
                }
                feature.put(GeoJsonConstants.KEY_PROPERTIES, properties);
                features.put(feature);
            }
        }
        JSONObject featureCollection = new JSONObject();
        featureCollection.put(GeoJsonConstants.KEY_TYPE, GeoJsonConstants.KEY_FEATURE_COLLECTION);
        featureCollection.put(GeoJsonConstants.KEY_FEATURES, features);

        return featureCollection;
    }

    /**
     * The zone type is stored under the address key. The id key is what onFeatureClick later reads
     * to look the zone up again.
     */
    protected JSONObject getProperties(ParkZoneRO parkZoneRO) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(GeoJsonConstants.KEY_ID, parkZoneRO.getParkZoneId());
        jsonObject.put(GeoJsonConstants.KEY_NAME, parkZoneRO.getParkZoneName());
        jsonObject.put(GeoJsonConstants.KEY_ADDRESS, parkZoneRO.getParkZoneType());
        return jsonObject;
    }

    /**
     * True only for an object whose type is Feature and which also carries a radius key. Plain
     * geometries such as MultiPolygon fail the first check.
     */
    protected boolean isCircleFeature(JSONObject geometry) {
        return GeoJsonConstants.KEY_FEATURE.equals(geometry.optString(GeoJsonConstants.KEY_TYPE)) && geometry.has(GeoJsonConstants.KEY_RADIUS);
    }

    /**
     * Reads properties.customGeometry.polygon. If that is a FeatureCollection, the geometry of its
     * first feature is used; otherwise the object is used as is. The result is null when any level
     * is missing or the features array is empty.
     */
    protected JSONObject getPolygonFromCircleFeature(JSONObject geoJsonGeometry) {
        JSONObject polygonJsonObject = getPolygonJsonObject(geoJsonGeometry);
        if (polygonJsonObject == null) {
            return null;
        }
        // If we need to create Polygon from FeatureCollection
        if (GeoJsonConstants.KEY_FEATURE_COLLECTION.equals(polygonJsonObject.optString(GeoJsonConstants.KEY_TYPE))) {
            JSONArray featuresArray = polygonJsonObject.optJSONArray(GeoJsonConstants.KEY_FEATURES);
            if (featuresArray == null || featuresArray.length() == 0) {
                return null;
            }
            JSONObject feature = featuresArray.optJSONObject(0);
            return feature.optJSONObject(GeoJsonConstants.KEY_GEOMETRY);
        }
        // It means we have Polygon in the GeoJSON
        return polygonJsonObject;
    }

    protected JSONObject getPolygonJsonObject(JSONObject geoJsonGeometry) {
        JSONObject properties = geoJsonGeometry.optJSONObject(GeoJsonConstants.KEY_PROPERTIES);
        if (properties == null) {
            return null;
        }

        JSONObject geometry = properties.optJSONObject(GeoJsonConstants.KEY_CUSTOM_GEOMETRY);
        if (geometry == null) {
            return null;
        }
        return geometry.optJSONObject(GeoJsonConstants.KEY_POLYGON);
    }


    /**
     * Returns null instead of throwing when the stored GeoJSON string cannot be parsed, and logs
     * the error.
     */
    protected JSONObject getGeoJsonGeometry(ParkZoneRO parkZoneRO) {
        JSONObject geometry = null;
        try {
            geometry = new JSONObject(parkZoneRO.getZoneMultiPolygonGeoJSON());
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
        return geometry;
    }

    public boolean isExistParkingZones() {
        return parkingZoneDao.getParkZoneSize() > 0;
    }

    /**
     * Hides the toggle when the DAO has no zones and disables it until finishedRefreshProcess, so
     * it cannot be clicked while a refresh runs.
     */
    protected void startRefreshProcess() {
        closeAllInfoWindows();

        boolean existParkingZones = isExistParkingZones();
        zonesVisibilityButton.setVisibility(existParkingZones ? View.VISIBLE : View.GONE);
        zonesVisibilityButton.setEnabled(false);
    }

    protected void finishedRefreshProcess() {
        zonesVisibilityButton.setEnabled(true);
    }

    /**
     * setEnabled runs before the button is found, so its null check skips the button; the button's
     * selected state is set a few lines later. The subclass override of setEnabled also runs here.
     */
    public void adjustParkZoneButtonsLayout(View layout, int btnId, View bottomSheet) {
        setEnabled(prefs.parkZoneVisibility().get());

        visibilityBtnResId = btnId;
        bottomSheetView = bottomSheet;
        zonesVisibilityButton = layout.findViewById(btnId);
        zonesVisibilityButton.setOnClickListener(this);

        zonesVisibilityButton.setSelected(enabled);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight((int)context.getResources().getDimension(R.dimen.parkzone_bottom_sheet_peek_height));
        // The bottom sheet starts hidden, with its peek height taken from resources.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setDelegate(ParkZoneHelperDelegate delegateParameter) {
        delegate = delegateParameter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == visibilityBtnResId) {
            onClickZonesVisibilityButton();
        }
    }

    /**
     * Flips the flag and notifies the delegate. The info windows are closed only when zones are
     * being turned off.
     */
    private void onClickZonesVisibilityButton() {
        if (!enabled) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }

        prefs.parkZoneVisibility().put(enabled);

        if (!enabled) {
            closeAllInfoWindows();
        }

        if (delegate != null) {
            delegate.onClickParkZoneVisibilityButton(enabled);
        }
    }

    public abstract void closeAllInfoWindows();

    /**
     * The delegate must be set, because it is called here without a null check.
     */
    protected void onParkZoneClick(String featureId) {
        ParkZoneRO parkZoneRO = parkingZoneDao.getParkZoneById(featureId);
        
        zoomToParkingZone(parkZoneRO);
        
        delegate.onParkZoneItemClick(parkZoneRO);
    }

    public abstract void removeLayer();

    /**
     * Only reloads the flag, defaulting to false. The subclass rebuilds the layer on top of this.
     */
    public void refreshParkZoneUI() {
        enabled = prefs.parkZoneVisibility().getOr(false);
    }

    /**
     * Turning zones off empties the delegate's visible cities, so the next camera move has to
     * detect cities again and rebuild the layer. This needs a non-null delegate.
     */
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        prefs.parkZoneVisibility().put(enabled);

        if (zonesVisibilityButton != null) {
            zonesVisibilityButton.setSelected(enabled);
        }
        if (!isEnabled) {
            delegate.setVisibleCities(new String[0]);
        }
    }

    /**
     * Dropping the layer first makes the subclass refresh build a new feature collection that
     * reflects the current visible cities.
     */
    protected void updateLayer() {
        Log.d(LOG_TAG, "updateLayer");

        removeLayer();
        refreshParkZoneUI();
    }

    /**
     * The detector adds to a copy of the delegate's cities. Only when the set grows, for example
     * from {OSLO} to {OSLO, BERGEN}, is the copy written back and the layer rebuilt.
     */
    protected void cameraChanged(float zoom, CityVisibilityDetector.Box box) {
        Set<String> visibleCities = new HashSet<>(Arrays.asList(delegate.getVisibleCities()));
        boolean needUpdateLayer = cityVisibilityDetector.detectCities(zoom,
                box, parkingZoneList, boundsLoadingCache, visibleCities);
        if (needUpdateLayer) {
            delegate.setVisibleCities(visibleCities.toArray(new String[0]));
            updateLayer();
        }
    }

    public abstract void removeSelection();

    /**
     * Callback to the hosting screen. It also owns the visible-cities list that both the feature
     * filter and the detector use.
     */
    public interface ParkZoneHelperDelegate {
        void onClickParkZoneVisibilityButton(boolean newVisibilityMode);

        void onParkZoneItemClick(ParkZoneRO parkZone);

        String[] getVisibleCities();

        void setVisibleCities(String [] cities);
    }

    /**
     * Zoom and move to that parking zone's bounds.
     */
    public abstract void zoomToParkingZone(ParkZoneRO parkZoneRO);
    /**
     * May return null; the bounds cache stores null inside the AtomicReference.
     */
    protected abstract CityVisibilityDetector.Box getBounds(ParkZoneRO parkZoneRO);
}
