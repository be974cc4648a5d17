/*
 * Shows tracked devices on an osmdroid map. Device JSON records in actualLocationList become
 * markers, track polylines and accuracy circles, and the map is then centred on the device stored
 * under the tracked_device_id preference or fitted to all markers. initMap needs an existing view
 * and context: it builds the tile source from preferences, restores zoom and centre, and ends in
 * onMapReady, which draws cached devices and calls loadDevices. The hasTouch flag, the
 * tracked_device_id preference and the pin button's selected state are shared by touches, scrolls,
 * info-window open and close, and the pin button, and together decide whether updateMap re-centres
 * the map.
 */
package com.zenvino.observe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylevik.parkzone.utility.OsmdroidParkZoneHelper;
import com.sylevik.parkzone.utility.OsmdroidParkZoneHelper_;
import com.sylevik.poilibrary.utility.OsmdroidPOIHelper;
import com.sylevik.poilibrary.utility.OsmdroidPOIHelper_;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.IconToIdMap;
import com.sylevik.pastpositionlibrary.ui.map.MyOnlineTileSource;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.zenvino.observe.functions.OsmdroidHelper;
import com.zenvino.observe.model.Device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Implements MapListener so that map scrolls can switch the pin state and feed the park-zone
 * helper.
 */
public class OsmdroidFragment extends CommonMapFragment<OsmdroidPOIHelper, OsmdroidParkZoneHelper> implements MapListener {

    private final String LOG_TAG = getClass().getSimpleName();
    private MapView mapView;
    /**
     * Zoom that initMap restores; 0 means nothing was saved, and initMap then uses 7.
     */
    private int mapZoom;
    /**
     * Centre that initMap restores; null falls back to the build-configured starting point.
     */
    private GeoPoint mapCenter;

    /**
     * Invisible overlay that only captures touch events on the map.
     */
    private Overlay touchEventOverlay = new Overlay() {

        // Draws nothing; this overlay is only used for its touch callback.
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {}

        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {
            // On finger down, flags a user touch so the next onScroll can tell a user drag from a
            // programmatic move, and closes any open bubbles.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hasTouch = true;
                InfoWindow.closeAllInfoWindowsOn(mapView);
            }
            // Returns the superclass result instead of consuming the event here.
            return super.onTouchEvent(event, mapView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the menu that onCreateOptionsMenu builds.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view exists only after onCreateView, hence the null check.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the map before the fragment's own pause, the reverse of the order in onResume.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }


    @Override
    public void onAttach(Context context) {
        // Both helpers are assigned before the superclass attach runs, so they already exist when
        // onCreateView hands them the map view.
        poiHelper = OsmdroidPOIHelper_.getInstance_(context, this);
        parkingZoneHelper = OsmdroidParkZoneHelper_.getInstance_(context, this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (mapView != null) {
            mapView.onDetach();
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.osmdroid_fragment, container, false);
        mapView = v.findViewById(R.id.osmdroid_map_view);
        // The helpers receive the map view before the shared view setup in onCreateView(v) runs.
        poiHelper.setMapView(mapView);
        parkingZoneHelper.setMapView(mapView);
        onCreateView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores centre and zoom before initMap reads them. The keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mapCenter = (GeoPoint) savedInstanceState.getSerializable("mapCenter");
            mapZoom = savedInstanceState.getInt("mapZoom");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Tile resolution in pixels as stored by setMapResolution, or a device-dependent default.
        int resolution = sp.getInt("map_resolution", CommonFunctions.getDefaultOSMResolution(getContext()));
        initMap(resolution);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Saved under the keys that onActivityCreated reads back.
            outState.putSerializable("mapCenter", (GeoPoint) mapView.getMapCenter());
            outState.putInt("mapZoom", mapView.getZoomLevel());
        }
    }

    private void initMap(int resolution) {
        // Does nothing until both the view and the context exist. In that case the map, the
        // listener and the touch overlay all stay unset.
        if (getView() != null && getContext() != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            final int maxZoom = sp.getInt("osm_max_zoom", BuildConfig.OSM_MAX_ZOOM);
            final String url = sp.getString("osm_url", BuildConfig.OSM_URL);
            final String type = sp.getString("osm_type", "pretty");
            final String version = sp.getString("osm_version", "DefaultVersion1");
            // Built from the preferences read above together with the requested tile resolution.
            final MyOnlineTileSource tileSource = new MyOnlineTileSource(version, 2, maxZoom, resolution, ".png", new String[]{url}, type);
            mapView.setTileSource(tileSource);
            mapView.setBuiltInZoomControls(true);
            mapView.setMultiTouchControls(true);
            mapView.setMaxZoomLevel((double) maxZoom);
            // A zero zoom counts as unset, so a map that was left at zoom 0 reopens at 7.
            if (mapZoom != 0) {
                mapView.getController().setZoom(mapZoom);
            } else {
                mapView.getController().setZoom(7);
            }
            if (mapCenter != null) {
                mapView.getController().setCenter(mapCenter);
            } else {
                mapView.getController().setCenter(new GeoPoint(BuildConfig.INIT_MAP_LATITUDE, BuildConfig.INIT_MAP_LONGITUDE));
            }
            mapView.setMapListener(this);
            // Removing the overlay before adding it keeps exactly one touch overlay when initMap
            // runs again after a resolution change.
            mapView.getOverlays().remove(touchEventOverlay);
            mapView.getOverlays().add(touchEventOverlay);
            onMapReady();
        }
    }

    @Override
    protected void onMapReady() {
        // Cached devices are drawn immediately, before loadDevices is called.
        if (getDeviceList() != null) {
            actualLocationList = getDeviceList();
            updateMap();
        }
        loadDevices();
        super.onMapReady();
    }

    /**
     * Clears the per-device overlays. Markers go through Marker.remove, and polylines and polygons
     * are taken out of the overlay list. Overlays of any other type, such as the touch overlay,
     * stay in place.
     */
    private void removeAllMarker() {
        List<Overlay> overlays = mapView.getOverlays();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                marker.remove(mapView);
            } else if (overlay instanceof Polyline || overlay instanceof Polygon) {
                overlays.remove(overlay);
            }
        }
    }

    /**
     * Drops all markers, tracks and accuracy circles and draws them again from actualLocationList. Any exception, such as a bad
     * colour string, ends the whole rebuild and is only logged and reported, so devices after the
     * failing one are not drawn.
     */
    @Override
    public void updateMap() {
        if (mapView != null && actualLocationList != null) {
            if (getContext() != null) {
                try {
                    removeAllMarker();
                    Marker selectedDeviceMarker = null;
                    // Read once per rebuild. sp is the preferences field inherited from the
                    // superclass.
                    boolean showNames = sp.getBoolean("showname", true);
                    for (JSONObject jo : actualLocationList) {
                        Gson gson = new GsonBuilder().create();
                        Device device = gson.fromJson(jo.toString(), Device.class);
                        // Keeps the raw JSON on the device so that onInfoWindowClick can pass it
                        // to showDetails.
                        device.setJsonObject(jo);
                        // Devices without a latitude or longitude are skipped entirely.
                        if (device.getLatitude() != null && device.getLongitude() != null) {
                            // The value is -1 when no device is being tracked.
                            long trackedDeviceId = sp.getLong("tracked_device_id", -1);
                            Integer resourceId = IconToIdMap.ICON_ID_MAP.get(jo.getString("icon"));
                            boolean isSelected = device.getDeviceId() == trackedDeviceId;
                            // Arrow mode replaces every device icon with the arrow. Otherwise an
                            // icon name missing from ICON_ID_MAP falls back to icon_man.
                            if (showArrows) {
                                resourceId = R.drawable.arrow4;
                            } else if (resourceId == null) {
                                resourceId = R.drawable.icon_man;
                            }
                            // Only devices with a measure date get a track, a circle and a marker.
                            if (device.getMeasureDate() != null) {
                                // Track colour comes from the colour resource unless the device
                                // supplies its own colour string.
                                int argb = ContextCompat.getColor(this.getContext(), R.color.linestring_color);
                                if (device.getLinestringColor() != null) {
                                    argb = Color.parseColor(device.getLinestringColor());
                                }
                                if (device.getLineString() != null) {
                                    // The compressed line string decodes to the points of the
                                    // track.
                                    List<GeoPoint> geopoints = LatLonCompressor.decodeToLatLonList(device.getLineString(), GeoPoint.class);
                                    Polyline polyline = new Polyline();
                                    polyline.setPoints(geopoints);
                                    polyline.setColor(argb);
                                    polyline.setWidth(8f);
                                    polyline.setVisible(true);
                                    mapView.getOverlays().add(polyline);
                                }
                                GeoPoint gp = new GeoPoint(device.getLatitude(), device.getLongitude());
                                // A positive accuracy adds a translucent blue circle of that
                                // radius around the position. Polygon.pointsAsCircle takes the
                                // radius in metres.
                                if (device.getAccuracy() != null && device.getAccuracy() > 0) {
                                    Polygon polygon = new Polygon();
                                    polygon.setPoints(Polygon.pointsAsCircle(gp, device.getAccuracy()));
                                    polygon.setFillColor(Color.argb(50, 100, 149, 237));
                                    polygon.setStrokeColor(Color.BLUE);
                                    polygon.setStrokeWidth(1);
                                    mapView.getOverlays().add(polygon);
                                }
                                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);
                                // In arrow mode, a moving device's arrow is rotated by its
                                // bearing, while a stationary device is drawn as a circle in the
                                // track colour.
                                if (showArrows) {
                                    boolean isMoving = device.getSpeed() > 0;
                                    if (isMoving) {
                                        bitmap = RotateBitmap(bitmap, device.getBearing());
                                    } else {
                                        bitmap = drawCircleBitmap(bitmap, isMoving, argb);
                                    }
                                }
                                BitmapDrawable bitmapDrawable;
                                float anchorY;
                                // drawTextToBitmap returns the labelled bitmap at index 0 and its
                                // vertical anchor at index 1. Without names, the icon is anchored
                                // at its vertical centre.
                                if (showNames) {
                                    Object[] objs = drawTextToBitmap(getContext(), bitmap, getInfoWindowTitle(device));
                                    bitmapDrawable = new BitmapDrawable(getResources(), (Bitmap) objs[0]);
                                    anchorY = (float) objs[1];
                                } else {
                                    bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                                    anchorY = 0.5f;
                                }
                                Marker marker = new Marker(mapView);
                                marker.setPosition(gp);
                                marker.setTitle(getInfoWindowTitle(device));
                                marker.setSnippet(getInfoWindowSnippet(device));
                                marker.setIcon(bitmapDrawable);
                                marker.setAnchor(0.5f, anchorY);
                                // The device is stored on the marker so that the info-window
                                // callbacks, onInfoWindowClick and findSelectedDeviceId can read
                                // it back.
                                marker.setRelatedObject(device);
                                marker.setInfoWindow(new OsmdroidInfoWindow(R.layout.bonuspack_bubble, mapView, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        onInfoWindowClick(marker);
                                    }
                                }) {

                                    @Override
                                    public void onClose() {
                                        super.onClose();
                                        // Closing the bubble clears the tracked device, so the
                                        // next rebuild no longer centres on it.
                                        sp.edit().remove("tracked_device_id").apply();
                                    }

                                    @Override
                                    public void onOpen(Object object) {
                                        super.onOpen(object);
                                        Marker openedMarker = (Marker) object;
                                        Device d = (Device) openedMarker.getRelatedObject();
                                        // Opening a bubble makes its device the tracked one and
                                        // deselects the pin button. It also clears hasTouch, so
                                        // onScroll will not select the pin again until the next
                                        // touch.
                                        sp.edit().putLong("tracked_device_id", d.getDeviceId()).apply();
                                        mapPinButton.setSelected(false);
                                        hasTouch = false;
                                    }
                                });
                                mapView.getOverlays().add(marker);
                                // Remembers the marker of the tracked device; if several devices
                                // share that id, the last one wins.
                                if (isSelected) selectedDeviceMarker = marker;
                            }
                        }
                    }
                    // Moves the tracks beneath the markers and circles.
                    sortOverlays();
                    if (selectedDeviceMarker != null) {
                        // Zooms to at least 15 but keeps a closer zoom: 12 becomes 15, while 17
                        // stays 17.
                        int futureZoom = mapView.getZoomLevel() >= 15 ? mapView.getZoomLevel() : 15;
                        mapView.getController().setCenter(selectedDeviceMarker.getPosition());
                        mapView.getController().setZoom(futureZoom);
                        selectedDeviceMarker.showInfoWindow();
                        mapPinButton.setSelected(false);
                    } else {
                        // With no tracked marker, all markers are fitted unless the pin button is
                        // selected. onScroll selects the pin when the user drags the map.
                        if (!mapPinButton.isSelected()) {
                            centerOverlays();
                        }
                    }
                    // Redraws the map after the overlay list has changed.
                    mapView.invalidate();
                } catch (Throwable t) {
                    Log.e(LOG_TAG, t.toString(), t);
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            }
        }
    }

    @Override
    public Long findSelectedDeviceId() {
        List<Overlay> overlays = mapView.getOverlays();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.isInfoWindowShown()) {
                    return ((Device) marker.getRelatedObject()).getDeviceId();
                }
            }
        }
        return null;
    }

    /**
     * Moves each polyline to the front of the overlay list. osmdroid draws overlays in list order,
     * so tracks end up beneath markers and circles.
     */
    private void sortOverlays() {
        List<Overlay> overlays = mapView.getOverlays();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                overlays.remove(overlay);
                overlays.add(0, overlay);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.osmdroid_fragment_menu, menu);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The resolution submenu is shown only on screens with a density above 2.5 running API
        // levels above 23.
        menu.findItem(R.id.menu_tile_resolution).setVisible(metrics.density > 2.5f && android.os.Build.VERSION.SDK_INT > 23);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_delete_tile_cache:
                if (getActivity() != null) {
                    // Needs an activity, but the item counts as handled either way.
                    OsmdroidHelper.deleteTileCache(mapView, getActivity());
                }
                return true;
            case R.id.menu_map_resolution_100:
                setMapResolution(100);
                return true;
            case R.id.menu_map_resolution_150:
                setMapResolution(150);
                return true;
            case R.id.menu_map_resolution_200:
                setMapResolution(200);
                return true;
            case R.id.menu_map_resolution_300:
                setMapResolution(300);
                return true;
            case R.id.menu_map_resolution_400:
                setMapResolution(400);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With several markers, all of them are fitted. A single marker is centred at zoom 15 with its
     * bubble opened. With no markers, the view is left as it is.
     */
    private void centerOverlays() {
        List<Marker> markers = getMarkerList();
        if (markers.size() > 1) {
            List<GeoPoint> geoPoints = new ArrayList<>();
            for (Marker marker : markers) {
                geoPoints.add(marker.getPosition());
            }
            zoomInBounds(geoPoints);
        } else if (markers.size() == 1) {
            for (Marker marker : markers) {
                mapView.getController().setCenter(marker.getPosition());
                mapView.getController().setZoom(15);
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Collects the markers in overlay order and skips tracks, circles and any other overlays.
     */
    private List<Marker> getMarkerList() {
        List<Marker> markers = new ArrayList<>();
        List<Overlay> overlays = mapView.getOverlays();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * A tap on a bubble shows the details of the device's original JSON; markers without a device
     * are ignored.
     */
    private void onInfoWindowClick(Marker marker) {
        Device device = (Device) marker.getRelatedObject();
        if (device != null) {
            showDetails(device.getJsonObject());
        }
    }

    /**
     * Fits the map to the bounding box of the points in microdegrees. left and top hold the
     * smallest and largest latitude, bottom and right the smallest and largest longitude.
     * centerOverlays passes it two or more points.
     */
    private void zoomInBounds(List<GeoPoint> geoPointList) {
        int top = Integer.MIN_VALUE;
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MAX_VALUE;
        for (GeoPoint point : geoPointList) {
            left = Math.min(point.getLatitudeE6(), left);
            bottom = Math.min(point.getLongitudeE6(), bottom);
            top = Math.max(point.getLatitudeE6(), top);
            right = Math.max(point.getLongitudeE6(), right);
        }
        // Widens each span by 10 percent. For latitudes 50,000,000 to 51,000,000, left - top =
        // -1,000,000 and constLat = 100,000, so the span becomes |-1,100,000| = 1,100,000.
        double constLat = Math.abs(left - top) * 0.1;
        double constLon = Math.abs(bottom - right) * 0.1;

        Log.d("zoomInBounds", String.format("%f, %f", constLat, constLon));
        mapView.getController().zoomToSpan(Math.abs(left - top - ((int) constLat)), Math.abs(bottom - right - ((int) constLon)));
        // Moves to the midpoint of the box. With the example latitudes, (51,000,000 + 50,000,000)
        // / 2 = 50,500,000.
        mapView.getController().animateTo(new GeoPoint((top + left) / 2, (right + bottom) / 2));
    }

    /**
     * Maps the menu percentage to a tile size of 256 pixels scaled by that percentage, so 150
     * gives 384. Any other value keeps the device default.
     */
    private void setMapResolution(int newResolution) {
        int resolution = CommonFunctions.getDefaultOSMResolution(getContext());
        switch (newResolution) {
            case 100:
                resolution = 256;
                break;
            case 150:
                resolution = 384;
                break;
            case 200:
                resolution = 512;
                break;
            case 300:
                resolution = 768;
                break;
            case 400:
                resolution = 1024;
                break;
        }
        // Saves the current zoom and centre first, so the rebuilt map reopens where the user left
        // it.
        mapZoom = mapView.getZoomLevel();
        mapCenter = (GeoPoint) mapView.getMapCenter();
        // Persisted so that onActivityCreated uses the same resolution next time.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("map_resolution", resolution).apply();
        initMap(resolution);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.map_pin_button:
                // If the pin button is selected once the superclass has handled the click, open
                // bubbles are closed.
                if (mapPinButton.isSelected()) {
                    InfoWindow.closeAllInfoWindowsOn(mapView);
                }
                break;
            case R.id.map_zoom_reset_button:
                // Zoom reset closes the bubbles and then refits all markers, whatever the pin
                // state.
                InfoWindow.closeAllInfoWindowsOn(mapView);
                centerOverlays();
                break;
        }
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        // A scroll that follows a touch counts as a user drag. It selects the pin button, which
        // stops updateMap from refitting, and drops the tracked device.
        if (hasTouch) {
            mapPinButton.setSelected(true);
            sp.edit().remove("tracked_device_id").apply();
            hasTouch = false;
        }
        // The park-zone helper receives the new zoom and the visible bounding box, but only while
        // it is enabled.
        if (parkingZoneHelper.isEnabled()) {
            parkingZoneHelper.onScroll(event.getSource().getProjection().getZoomLevel(), event.getSource().getProjection().getBoundingBox());
        }
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        return false;
    }
}
