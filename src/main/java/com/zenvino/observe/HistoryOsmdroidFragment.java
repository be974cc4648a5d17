/*
 * Shows route history on an osmdroid MapView, drawing sections of the inherited routeList as
 * coloured polyline overlays with numbered start markers and finish markers. onActivityCreated
 * restores the saved centre and zoom, and then initMap sets the tile source from shared
 * preferences, positions the map, adds an overlay that closes info windows on touch, hands the map
 * to the OsmdroidPOIHelper from onAttach, and calls onMapReady. onMapReady decodes each section's
 * line string, adds its overlays and fits the view to the points with zoomInBounds.
 * onSaveInstanceState stores the centre and zoom that are read back when the fragment is
 * recreated.
 */
package com.zenvino.observe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.sylevik.poilibrary.utility.OsmdroidPOIHelper;
import com.sylevik.poilibrary.utility.OsmdroidPOIHelper_;
import com.zenvino.observe.functions.CommonFunctions;
import com.sylevik.pastpositionlibrary.ui.map.MyOnlineTileSource;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.zenvino.observe.model.RouteVO;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.BasicInfoWindow;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class HistoryOsmdroidFragment extends HistoryCommonMapFragment<OsmdroidPOIHelper> {

	private String LOG_TAG = "HistoryCommonMapFragm";

    private MapView mapView;

    /**
     * Centre and zoom restored from saved state. On first creation they stay null and 0, and
     * initMap then uses its defaults.
     */
    private GeoPoint mapCenter;
    private int mapZoom;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        poiHelper = OsmdroidPOIHelper_.getInstance_(context, this);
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
        View view = inflater.inflate(R.layout.osmdroid_fragment, container, false);
        mapView = (MapView) view.findViewById(R.id.osmdroid_map_view);
        return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved values are read here because initMap, which needs both the view and these
        // values, runs right after.
        if (savedInstanceState != null) {
            mapCenter = (GeoPoint) savedInstanceState.getSerializable("mapCenter");
            mapZoom = savedInstanceState.getInt("mapZoom");
        }
        initMap();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // The centre is cast to GeoPoint so it can be stored as Serializable under the same
            // key that onActivityCreated reads.
            outState.putSerializable("mapCenter", (GeoPoint) mapView.getMapCenter());
            outState.putInt("mapZoom", mapView.getZoomLevel());
        }
    }

    private void initMap() {
        // Without a view or a context nothing is set up, and onMapReady is not called either.
        if (getView() != null && getContext() != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
            int defaultMapResolution = CommonFunctions.getDefaultOSMResolution(getContext());
            // Each tile setting can be overridden by a preference. The fallback is a build
            // configuration value or a fixed string.
            int resolution = pref.getInt("map_resolution", defaultMapResolution);
            int maxZoom = pref.getInt("osm_max_zoom", BuildConfig.OSM_MAX_ZOOM);
            String osmUrl = pref.getString("osm_url", BuildConfig.OSM_URL);
            String osmType = pref.getString("osm_type", "pretty");
            String osmVersion = pref.getString("osm_version", "DefaultVersion1");

            String[] baseUrl = {osmUrl};
            MyOnlineTileSource onlineTileSource
                    = new MyOnlineTileSource(osmVersion, 2, maxZoom, resolution, ".png",
                    baseUrl, osmType);

            mapView.setTileSource(onlineTileSource);
            mapView.setBuiltInZoomControls(true);
            mapView.setMultiTouchControls(true);
            // The same maxZoom caps both the tile source and the view's zoom.
            mapView.setMaxZoomLevel((double) maxZoom);
            // A zoom of 0, as on first creation, counts as unset, so zoom 7 is used instead.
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
            // Added before the route overlays that onMapReady adds, so it sits ahead of them in
            // the overlay list.
            mapView.getOverlays().add(touchEventOverlay);
            poiHelper.setMapView(mapView);
            // The routes are drawn at once, with no asynchronous ready callback.
            onMapReady();
        }
    }

    @Override
    protected void onMapReady() {

        try {

            // The loop below draws indices 0 to size-2. With fewer than two routes the method
            // stops here in either mode, and the return skips super.onMapReady.
            if (routeList.size() < 2) {
                Log.d(LOG_TAG, "Hibás routeList, túl rövid!");
                return;
            }

            List<GeoPoint> allPoints = new ArrayList<>();

            if (showAllSection) {
                // The last entry of routeList is never drawn as a section. Only index size-2 gets
                // a finish marker, so the sections in between show just their numbered start
                // marker.
                for (int i = 0; i < routeList.size() - 1; i++) {
                    RouteVO routeVO = routeList.get(i);
                    if (routeVO.getLineString() != null) {
                        List<GeoPoint> points = LatLonCompressor.decodeToLatLonList(routeVO.getLineString(), GeoPoint.class);
                        drawSection(points, i, i == 0, i == routeList.size() - 2);
                        allPoints.addAll(points);
                    }
                }
            } else {
                // Only the selected section is drawn, with both flags true, so it gets both a
                // start marker and a finish marker.
                RouteVO routeVO = routeList.get(selectedItemIndex);
                if (routeVO.getLineString() != null) {
                    List<GeoPoint> points = LatLonCompressor.decodeToLatLonList(routeVO.getLineString(), GeoPoint.class);
                    drawSection(points, selectedItemIndex, true, true);
                    allPoints.addAll(points);
                }
            }

            // With no decoded points, the view keeps the centre and zoom set in initMap.
            if (allPoints.size() > 0) {
                //Adjust map center and zoom to fit all points
                zoomInBounds(allPoints);
                // Redraws the view so the newly added overlays appear.
                mapView.invalidate();
            }

        } catch (Exception exception) {
            Log.e(LOG_TAG, exception.toString(), exception);
        }

        super.onMapReady();
    }

    /**
     * points must be non-empty, because the markers use its first element and, for the finish
     * marker, its last. The polyline carries its own title and a BasicInfoWindow, so tapping the
     * line shows the section number, which is sectionIndex + 1.
     */
    private void drawSection(List<GeoPoint> points, int sectionIndex, boolean leftStartLine, boolean rightStartLine) {
        Polyline polyline = new Polyline();
        polyline.setTitle(getString(R.string.section, sectionIndex + 1));
        polyline.setInfoWindow(new BasicInfoWindow(R.layout.bonuspack_bubble, mapView));

        polyline.setColor(getRandomRouteColor());
        polyline.setWidth(getPixelFromDP(4));
        polyline.setGeodesic(true);
        polyline.setPoints(points);

        mapView.getOverlays().add(polyline);

        Marker marker = new Marker(mapView);
        marker.setTitle(getString(R.string.start, sectionIndex + 1));
        marker.setSnippet(getMarkerSnippet(sectionIndex, true));
        marker.setPosition(points.get(0));
        // An anchor of (0.5, 1) puts the bottom centre of the icon on the point.
        marker.setAnchor(0.5f, 1.0f);

        if (leftStartLine) {
            marker.setIcon(new BitmapDrawable(getResources(), createNumberedBitmapForMarker(sectionIndex + 1)));
        } else {
            marker.setIcon(new BitmapDrawable(getResources(), createNumberedBitmapForMarker(sectionIndex + 1)));
        }

        mapView.getOverlays().add(marker);

        if (rightStartLine) {
            marker = new Marker(mapView);
            marker.setTitle(getString(R.string.finish, sectionIndex + 1));
            marker.setSnippet(getMarkerSnippet(sectionIndex, false));
            marker.setPosition(points.get(points.size() - 1));
            // The finish marker uses a drawable resource rather than a numbered bitmap.
            marker.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.marker_end));
            marker.setAnchor(0.5f, 1f);

            mapView.getOverlays().add(marker);
        }
    }

    /**
     * Draws nothing and only watches touches. After handling a press it passes the event on to the
     * superclass, so the map still handles it.
     */
    private Overlay touchEventOverlay = new Overlay() {
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, org.osmdroid.views.MapView mapView) {
            // Close every open info window when the map is touched
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InfoWindow.closeAllInfoWindowsOn(mapView);
            }
            return super.onTouchEvent(event, mapView);
        }
    };

    /**
     * Adjust map center and zoom to fit all points
     * @param points
     */
    public void zoomInBounds(List<GeoPoint> points) {
        // Works in microdegrees, that is degrees × 1,000,000, from getLatitudeE6 and
        // getLongitudeE6. As written, eastLongitude collects the smallest longitude and
        // westLongitude the largest.
        int northLatitude = Integer.MIN_VALUE;
        int southLatitude = Integer.MAX_VALUE;
        int eastLongitude = Integer.MAX_VALUE;
        int westLongitude = Integer.MIN_VALUE;

        for (GeoPoint point: points) {
            southLatitude = Math.min(point.getLatitudeE6(), southLatitude);
            eastLongitude = Math.min(point.getLongitudeE6(), eastLongitude);
            northLatitude = Math.max(point.getLatitudeE6(), northLatitude);
            westLongitude = Math.max(point.getLongitudeE6(), westLongitude);
        }
        // The centre is the midpoint of the extremes. For example, latitudes 47,000,000 and
        // 48,000,000 give 47,500,000, which is 47.5°.
        GeoPoint centerGeoPoint = new GeoPoint((northLatitude + southLatitude) / 2, (westLongitude + eastLongitude) / 2);
        // 10% of each span is taken as a margin. For example, a latitude span of 1,000,000 gives a
        // northMargin of 100,000.
        double margin = 0.1; //10%
        double northMargin = margin * Math.abs(southLatitude - northLatitude);
        double westMargin = margin * Math.abs(westLongitude - eastLongitude);

        Log.d("zoomInBounds", String.format("%f, %f", northMargin, westMargin));

        // With south at 47,000,000 and north at 48,000,000, the first argument is |−1,000,000 −
        // 100,000| = 1,100,000, which is the span plus its margin. The longitude argument is built
        // the same way from the smallest longitude minus the largest.
        mapView.getController().zoomToSpan(Math.abs(southLatitude - northLatitude - (int) northMargin), Math.abs(eastLongitude - westLongitude - (int) westMargin));
        // Moves the view to the midpoint after the zoom has been set.
        mapView.getController().animateTo(centerGeoPoint);
    }


}
