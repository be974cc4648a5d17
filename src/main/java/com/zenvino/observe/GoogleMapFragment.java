/*
 * Shows the latest device positions on a Google Map, using base-class state such as the
 * preferences `sp`, the pin button, `showArrows` and `mHandler`. The MapView is created in
 * onCreateView and receives each lifecycle call. When onMapReady delivers the map, the fragment
 * builds marker, polygon and polyline managers and shares them with the point-of-interest and
 * parking-zone helpers. updateMap redraws everything from `actualLocationList`: markers with
 * optional name labels, accuracy circles and decoded track polylines. It then either follows the
 * tracked device or fits all markers in view. The tracked device id is kept in preferences:
 * tapping a marker sets it, and a user gesture on the map clears it.
 */
package com.zenvino.observe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.sylevik.parkzone.utility.GoogleMapsParkZoneHelper;
import com.sylevik.parkzone.utility.GoogleMapsParkZoneHelper_;
import com.sylevik.poilibrary.utility.GoogleMapsPOIHelper;
import com.sylevik.poilibrary.utility.GoogleMapsPOIHelper_;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.IconToIdMap;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.zenvino.observe.model.Device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoogleMapFragment extends CommonMapFragment<GoogleMapsPOIHelper, GoogleMapsParkZoneHelper> implements OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMarkerClickListener {

    /**
     * Named collections keep this fragment's markers and polylines apart from the helpers' objects
     * on the same managers, so clearing them leaves the helpers' objects on the map.
     */
    private static final String MARKER_COLLECTION_ID = "marker_collection_id";
    private static final String POLYLINE_COLLECTION_ID = "polyline_collection_id";
    private final String LOG_TAG = getClass().getSimpleName();
    private GoogleMap googleMap;
    private MapView mapView;

    private MarkerManager markerManager;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;
    private MarkerManager.Collection markerCollection;
    private PolylineManager.Collection polylineCollection;
    /**
     * Circles are added straight to the map rather than through a manager, so they are tracked
     * here and removed one by one on each redraw.
     */
    private final List<Circle> accuracyCircles = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.googlemap_fragment, container, false);

        mapView = (MapView) v.findViewById(R.id.google_map_view);
        // The MapView must get onCreate with the saved state before getMapAsync; every later
        // lifecycle method below forwards to it the same way.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        onCreateView(v);
        return v;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The callback can arrive after the fragment has detached. In that case nothing is wired
        // and `googleMap` stays null, so updateMap keeps returning early.
        if (getContext() == null) {
            return;
        }

        // One manager of each kind is created on this map and handed to both helpers below, so all
        // map objects go through these managers' collections.
        markerManager = new MarkerManager(map);
        polygonManager = new PolygonManager(map);
        polylineManager = new PolylineManager(map);

        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.getUiSettings().setRotateGesturesEnabled(false);

        // The start view is centred on the build-configured coordinates at zoom 6 until updateMap
        // moves the camera to the devices.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(BuildConfig.INIT_MAP_LATITUDE, BuildConfig.INIT_MAP_LONGITUDE), 6));
        // `googleMap` is assigned before the updateMap call because updateMap returns early while
        // it is null; device data that arrived before the map was ready gets drawn here.
        googleMap = map;

        if (getDeviceList() != null) {
            updateMap();
        }

        poiHelper.setGoogleMap(map);
        poiHelper.setMarkerManager(markerManager);
        poiHelper.setPolygonManager(polygonManager);
        poiHelper.setPolylineManager(polylineManager);

        parkingZoneHelper.setGoogleMap(map);
        parkingZoneHelper.setMarkerManager(markerManager);
        parkingZoneHelper.setPolygonManager(polygonManager);
        parkingZoneHelper.setPolylineManager(polylineManager);

        loadDevices();

        super.onMapReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }
        // Pending handler messages with what value 1 are dropped while the fragment is paused.
        mHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The helpers are obtained before super.onAttach runs, so they already exist when
        // onMapReady later passes them the map and managers.
        poiHelper = GoogleMapsPOIHelper_.getInstance_(context, this);
        parkingZoneHelper = GoogleMapsParkZoneHelper_.getInstance_(context, this);
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void updateMap() {
        // The map, the device list and an attached context are all required, and any missing one
        // makes the call a no-op; onMapReady calls it again once the map exists.
        if (googleMap == null || actualLocationList == null || getContext() == null) {
            return;
        }

        try {
            // The collection is created on the first redraw, with this fragment as its click and
            // info-window listener. Later calls reuse and clear it, so each redraw starts empty.
            markerCollection = markerManager.getCollection(MARKER_COLLECTION_ID);
            if (markerCollection == null) {
                markerCollection = markerManager.newCollection(MARKER_COLLECTION_ID);
                markerCollection.setOnInfoWindowClickListener(this);
                markerCollection.setOnMarkerClickListener(this);
            }
            markerCollection.clear();

            polylineCollection = polylineManager.getCollection(POLYLINE_COLLECTION_ID);
            if (polylineCollection == null) {
                polylineCollection = polylineManager.newCollection(POLYLINE_COLLECTION_ID);
            }
            polylineCollection.clear();

            for (Circle circle : accuracyCircles) {
                circle.remove();
            }
            accuracyCircles.clear();

            Marker trackedDeviceMarker = null;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // `showname` defaults to true when the preference has never been set.
            boolean showname = preferences.getBoolean("showname", true);


            for (JSONObject elem : actualLocationList) {
                // Each element is parsed with Gson, and the raw JSON is kept on the device so the
                // details screen can receive it.
                Device device = new GsonBuilder().create().fromJson(elem.toString(), Device.class);
                device.setJsonObject(elem);

                // A device without coordinates, or below without a measure date, gets no marker,
                // circle or line.
                if (device.getLatitude() == null || device.getLongitude() == null) {
                    continue;
                }

                // `-1` means nothing is tracked, so the check matches only a device whose id is
                // -1.
                long trackedDeviceId = sp.getLong("tracked_device_id", -1);
                Integer iconResource = IconToIdMap.ICON_ID_MAP.get(elem.getString("icon"));
                boolean isTrackedDevice = device.getDeviceId() == trackedDeviceId;
                // In arrow mode every device gets the arrow drawable. Otherwise the icon named in
                // the JSON "icon" field is looked up, falling back to icon_man when the name is
                // not in the map.
                int iconId = showArrows ? R.drawable.arrow4 : (iconResource == null ? R.drawable.icon_man : iconResource);

                if (device.getMeasureDate() == null) {
                    continue;
                }

                LatLng latLng = new LatLng(device.getLatitude(), device.getLongitude());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);

                // The default line colour is replaced by the device's colour string when one is
                // present, for example "#FF0000".
                int color = ContextCompat.getColor(getContext(), R.color.linestring_color);
                if (device.getLinestringColor() != null) {
                    color = Color.parseColor(device.getLinestringColor());
                }

                // A circle is drawn only for a positive accuracy. Its radius in metres is read
                // with getInt, which truncates, so an accuracy of 25.7 gives a 25 m circle.
                if (device.getAccuracy() != null && device.getAccuracy() > 0) {
                    int circleFillColor = ContextCompat.getColor(getContext(), R.color.circle_fill_color);
                    int circleStrokeColor = ContextCompat.getColor(getContext(), R.color.circle_stroke_color);

                    CircleOptions circleOptions = new CircleOptions()
                            .center(latLng)
                            .fillColor(circleFillColor)
                            .strokeColor(circleStrokeColor)
                            .radius(elem.getInt("accuracy"))
                            .strokeWidth(1);
                    accuracyCircles.add(googleMap.addCircle(circleOptions));
                }

                if (device.getLineString() != null) {
                    PolylineOptions lineString = new PolylineOptions()
                            .color(color)
                            .width(8)
                            .geodesic(true);

                    // The track arrives as a compressed string and is decoded into LatLng points.
                    // It is drawn as an 8 px geodesic polyline in the device colour.
                    List<LatLng> latLongs = LatLonCompressor.decodeToLatLonList(device.getLineString(), LatLng.class);
                    lineString.addAll(latLongs);

                    polylineCollection.addPolyline(lineString);
                }

                // In arrow mode a device with speed above zero gets the arrow rotated by its
                // bearing. A stopped device instead gets drawCircleBitmap in its line colour.
                if (showArrows) {
                    boolean isMoving = device.getSpeed() > 0;
                    if (isMoving) {
                        bitmap = RotateBitmap(bitmap, device.getBearing());
                    } else {
                        bitmap = drawCircleBitmap(bitmap, isMoving, color);
                    }
                }

                // The anchor's y value defaults to 0.5, the icon centre. When the name is drawn,
                // drawTextToBitmap returns the labelled bitmap together with the y fraction used
                // in place of 0.5.
                float fontHeight = 0.5f;
                BitmapDescriptor descriptor;
                if (showname) {
                    Object[] objects = drawTextToBitmap(getContext(), bitmap, getInfoWindowTitle(device));
                    descriptor = BitmapDescriptorFactory.fromBitmap(((Bitmap) objects[0]));
                    fontHeight = (float) objects[1];
                } else {
                    descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                }

                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .title(getInfoWindowTitle(device))
                        .snippet(getInfoWindowSnippet(device))
                        .icon(descriptor)
                        .anchor(0.5f, fontHeight);
                Marker marker = markerCollection.addMarker(options);
                // The Device tag lets click handlers and findSelectedDeviceId recover the device
                // from a marker.
                marker.setTag(device);

                if (isTrackedDevice) {
                    // If several devices carry the tracked id, the last one in the list wins.
                    trackedDeviceMarker = marker;
                }
            }

            if (trackedDeviceMarker != null) {
                // The zoom is kept at 15 or more: a current zoom of 12 becomes 15, while 17 stays
                // 17.
                float actZoomLevel = googleMap.getCameraPosition().zoom >= 15 ? googleMap.getCameraPosition().zoom : 15;
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(trackedDeviceMarker.getPosition(), actZoomLevel));
                trackedDeviceMarker.showInfoWindow();
                mapPinButton.setSelected(false);
            } else if (!mapPinButton.isSelected()) {
                centerOverlays();
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, e.toString(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public Long findSelectedDeviceId() {
        // Returns null before the first redraw. Otherwise it returns the id of the first marker
        // that shows its info window and carries a Device tag.
        if (markerCollection == null) {
            return null;
        }
        for (Marker marker : markerCollection.getMarkers()) {
            if (marker.isInfoWindowShown()) {
                Device device = (Device) marker.getTag();
                if (device == null) {
                    continue;
                }

                return device.getDeviceId();
            }
        }

        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.google_map_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mapType;
        int itemId = item.getItemId();
        // Unknown items go to the base class. A handled item returns true even when the map is not
        // ready and the type cannot be applied.
        switch (itemId) {
            case R.id.menu_satelite:
                mapType = GoogleMap.MAP_TYPE_SATELLITE;
                break;
            case R.id.menu_hybrid:
                mapType = GoogleMap.MAP_TYPE_HYBRID;
                break;
            case R.id.menu_map:
                mapType = GoogleMap.MAP_TYPE_NORMAL;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        if (googleMap != null) {
            googleMap.setMapType(mapType);
        }
        return true;
    }

    public void centerOverlays() {
        if (markerCollection == null) {
            return;
        }
        // With two or more markers the camera fits their bounds, padded by 30 converted through
        // getInDIP. One marker gets zoom 15 and an open info window, and none leaves the camera
        // alone. A non-null collection implies updateMap ran with a map, so `googleMap` is set
        // here.
        if (markerCollection.getMarkers().size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : markerCollection.getMarkers()) {
                builder.include(m.getPosition());
            }
            LatLngBounds bounds = builder.build();
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, CommonFunctions.getInDIP(30, getActivity())));
        } else if (markerCollection.getMarkers().size() == 1) {
            for (Marker m : markerCollection.getMarkers()) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                m.showInfoWindow();
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Device device = (Device) marker.getTag();
        if (device != null) {
            // Tapping an info window opens the details for the device's raw JSON.
            showDetails(device.getJsonObject());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.map_zoom_reset_button) {
            // The reset button closes info windows first, so centerOverlays can reopen the one for
            // a lone marker.
            hideAllInfoWindows();
            centerOverlays();
        }
    }

    @Override
    public void onCameraIdle() {
        // `hasTouch` is set only for gesture-started moves, so camera moves made by code never
        // stop tracking. When a user move ends, the tracked id is removed and the pin button is
        // selected.
        if (hasTouch) {
            mapPinButton.setSelected(true);
            sp.edit().remove("tracked_device_id").apply();
            hasTouch = false;
            hideAllInfoWindows();
        }

        if (parkingZoneHelper.isEnabled()) {
            // While enabled, the parking-zone helper receives the zoom and visible bounds after
            // every camera stop.
            parkingZoneHelper.onCameraIdle(googleMap.getCameraPosition().zoom, googleMap.getProjection().getVisibleRegion().latLngBounds);
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            hasTouch = true;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Device device = (Device) marker.getTag();
        if (device != null) {
            // The tapped device becomes the tracked one and is persisted, so the next updateMap
            // follows it. Returning false lets the map run its default marker click handling as
            // well.
            sp.edit().putLong("tracked_device_id", device.getDeviceId()).apply();
            mapPinButton.setSelected(false);

            handleParkingDevice(device);
        }
        return false;
    }

    private void hideAllInfoWindows() {
        if (markerCollection == null) {
            return;
        }
        // With only one marker nothing is hidden, so its info window stays open.
        if (markerCollection.getMarkers().size() > 1) {
            for (Marker m : markerCollection.getMarkers()) {
                m.hideInfoWindow();
            }
        }
    }
}
