/*
 * Shows route history on a Google Maps MapView, drawing sections of the inherited routeList as
 * coloured polylines with numbered start markers and finish markers. Lifecycle callbacks are
 * forwarded to the MapView, and every onResume requests the map asynchronously. onMapReady then
 * decodes each section's line string, draws it through one marker and one polyline collection,
 * fits the camera, and hands the map and managers to the GoogleMapsPOIHelper obtained in onAttach.
 * showAllSection chooses between drawing every section and drawing only selectedItemIndex. The
 * early returns in onMapReady skip the superclass onMapReady, while an exception during drawing is
 * logged and still reaches it.
 */
package com.zenvino.observe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.sylevik.poilibrary.utility.GoogleMapsPOIHelper;
import com.sylevik.poilibrary.utility.GoogleMapsPOIHelper_;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.zenvino.observe.model.RouteVO;

import java.util.ArrayList;
import java.util.List;

public class HistoryGoogleMapFragment extends HistoryCommonMapFragment<GoogleMapsPOIHelper> implements OnMapReadyCallback {

    private static final String LOG_TAG = HistoryGoogleMapFragment.class.getSimpleName();
    /**
     * Ids of the single marker collection and the single polyline collection created on each
     * map-ready pass.
     */
    private static final String MARKER_COLLECTION_ID = "marker_collection_id";
    private static final String POLYLINE_COLLECTION_ID = "polyline_collection_id";

    /**
     * Set in onCreateView. Each lifecycle forwarder below checks it for null, because it stays
     * null until onCreateView has run.
     */
    private MapView mapView;

    /**
     * The managers and collections are replaced on every onMapReady pass after map.clear(). The
     * managers are also handed to poiHelper.
     */
    private MarkerManager markerManager;
    private MarkerManager.Collection markerCollection;
    private PolylineManager.Collection polylineCollection;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The POI helper is obtained for this context, with this fragment passed in. It receives
        // the map and managers only later, in onMapReady.
        poiHelper = GoogleMapsPOIHelper_.getInstance_(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.googlemap_fragment, container, false);
        mapView = view.findViewById(R.id.google_map_view);
        // The MapView must get onCreate with the saved state before it is used. The other
        // lifecycle callbacks below are forwarded to it the same way.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
            // Requested on every resume, so onMapReady can run more than once; each run clears the
            // map, builds new managers and collections and draws the routes again.
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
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
    public void onMapReady(final GoogleMap map) {
        try {
            // Drawing needs the context and resources, so a detached fragment stops here. This
            // return also skips super.onMapReady.
            if (getContext() == null) {
                return;
            }

            // The loop below draws indices 0 to size-2. For example, three routes draw sections 0
            // and 1. With fewer than two entries the method stops here in either mode, and
            // super.onMapReady is skipped.
            if (routeList.size() < 2) {
                Log.d(LOG_TAG, "Hibás routeList, túl rövid!");
                return;
            }

            // Removes the overlays drawn by an earlier pass before new managers are attached to
            // the same map.
            map.clear();
            markerManager = new MarkerManager(map);
            polygonManager = new PolygonManager(map);
            polylineManager = new PolylineManager(map);

            markerCollection = markerManager.newCollection(MARKER_COLLECTION_ID);
            // Info windows of markers in this collection are built by infoWindowAdapter, which
            // renders the snippet as HTML.
            markerCollection.setInfoWindowAdapter(infoWindowAdapter);
            polylineCollection = polylineManager.newCollection(POLYLINE_COLLECTION_ID);

            List<LatLng> allPoints = new ArrayList<>();
            if (showAllSection) {
                // The last entry of routeList is never drawn as a section. Only section 0 gets the
                // leftStartLine flag, and only index size-2 gets a finish marker, so the sections
                // in between show just their numbered start marker.
                for (int i = 0; i < routeList.size() - 1; i++) {
                    RouteVO routeVO = routeList.get(i);
                    // Sections without a line string are skipped and add no points to the camera
                    // bounds.
                    if (routeVO.getLineString() != null) {
                        List<LatLng> points = LatLonCompressor.decodeToLatLonList(routeVO.getLineString(), LatLng.class);
                        drawSection(points, i, i == 0, i == routeList.size() - 2);
                        allPoints.addAll(points);
                    }
                }
            } else {
                // Only the selected section is drawn. Both flags are true, so it gets a start
                // marker and a finish marker.
                RouteVO routeVO = routeList.get(selectedItemIndex);
                if (routeVO.getLineString() != null) {
                    List<LatLng> points = LatLonCompressor.decodeToLatLonList(routeVO.getLineString(), LatLng.class);
                    drawSection(points, selectedItemIndex, true, true);
                    allPoints.addAll(points);
                }
            }

            // When nothing was decoded, the camera moves to the build-configured initial position
            // at zoom level 6.
            if (allPoints.size() > 0) {
                adjustMapZoom(map, allPoints);
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(BuildConfig.INIT_MAP_LATITUDE, BuildConfig.INIT_MAP_LONGITUDE), 6));
            }

            // This is reached only after drawing succeeded. An exception before this point leaves
            // the helper without the new map and managers.
            poiHelper.setGoogleMap(map);
            poiHelper.setMarkerManager(markerManager);
            poiHelper.setPolygonManager(polygonManager);
            poiHelper.setPolylineManager(polylineManager);


        } catch (Exception exception) {
            Log.e(LOG_TAG, exception.toString(), exception);
        }

        // Reached after a successful draw or after a logged exception, but not after the early
        // returns above.
        super.onMapReady();
    }

    /**
     * Adds one polyline for the section and a start marker at its first point, plus a finish
     * marker at its last point when rightStartLine is set. points must be non-empty, because both
     * markers index into it. Start marker titles and icons use sectionIndex + 1, so section 0 is
     * shown as 1.
     */
    private void drawSection(List<LatLng> points, int sectionIndex, boolean leftStartLine, boolean rightStartLine) {
        PolylineOptions lineOptions = new PolylineOptions()
                .color(getRandomRouteColor()).width(getPixelFromDP(4)).geodesic(true);
        lineOptions.addAll(points);

        polylineCollection.addPolyline(lineOptions);
        MarkerOptions markerOptions = new MarkerOptions().position(points.get(0))
                .title(getString(R.string.start, sectionIndex + 1)).anchor(0.5f, 1f);
        markerOptions.snippet(getMarkerSnippet(sectionIndex, true));
        if (leftStartLine) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createNumberedBitmapForMarker(sectionIndex + 1)));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createNumberedBitmapForMarker(sectionIndex + 1)));
        }
        markerCollection.addMarker(markerOptions);
        if (rightStartLine) {
            markerOptions = new MarkerOptions().position(points.get(points.size() - 1))
                    .title(getString(R.string.finish, sectionIndex + 1))
                    .snippet(getMarkerSnippet(sectionIndex, false))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)).anchor(0.5f, 1f);
            markerCollection.addMarker(markerOptions);
        }
    }

    /**
     * Builds bounds that contain every point, then animates the camera to them with 30 dp of
     * padding once the map has finished loading.
     */
    private void adjustMapZoom(final GoogleMap map, List<LatLng> points) {
        if (points.size() == 0) {
            return;
        }

        // Create a new LatLngBounds.Builder object
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point: points) {
            builder.include(point);
        }
        // 30 dp converted to pixels for the current display, for example 90 px at a density of 3.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // This form of bounds update needs the map to be laid out already, so it is applied once
        // the map has loaded.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);

        // Setting the callback replaces any load callback left by an earlier pass, so only the
        // latest bounds are animated to.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.animateCamera(cameraUpdate);
            }
        });
    }

    /**
     * Builds the info window body for markers in markerCollection: a bold, centred black title
     * above a grey snippet parsed as HTML.
     */
    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Return null here, so that getInfoContents() is called next.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView infoTitle = new TextView(getContext());
            infoTitle.setTextColor(Color.BLACK);
            infoTitle.setGravity(Gravity.CENTER);
            infoTitle.setTypeface(null, Typeface.BOLD);
            infoTitle.setText(marker.getTitle());

            TextView infoSnippet = new TextView(getContext());
            infoSnippet.setTextColor(Color.GRAY);
            // The overload of Html.fromHtml that takes flags exists from Android N on. Older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                infoSnippet.setText(Html.fromHtml(marker.getSnippet(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                infoSnippet.setText(Html.fromHtml(marker.getSnippet()));
            }

            linearLayout.addView(infoTitle);
            linearLayout.addView(infoSnippet);

            return linearLayout;
        }
    };
}
