/*
 * Shows a recorded track on an osmdroid map and keeps it in step with chart events arriving over
 * EventBus. initMap configures the clusterer, tile source, zoom and touch overlay after the
 * activity is created, then posts onMapReady. drawWholeLine decodes the track into
 * decodedLinestring, draws it and replays any events that came too early. Events received before
 * mapReady is set or before the track is decoded are kept in the missed* fields until then. A
 * chart range draws a highlighted sub-line plus clustered point markers that carry track indexes,
 * and marker or cluster clicks turn those indexes back into timeline values through
 * decodedTimeline and post them on the bus.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.event.OnChartValueDeselectEvent;
import com.sylevik.pastpositionlibrary.event.OnChartValueSelectedEvent;
import com.sylevik.pastpositionlibrary.event.OnChartVisibleChangeEvent;
import com.sylevik.pastpositionlibrary.event.OnClusterClickEvent;
import com.sylevik.pastpositionlibrary.event.OnMarkerClickEvent;
import com.sylevik.pastpositionlibrary.event.OnShowMarkerEvent;
import com.sylevik.pastpositionlibrary.util.GeoPointUtil;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.sylevik.poilibrary.utility.OsmdroidPOIHelper;
import com.sylevik.poilibrary.utility.OsmdroidPOIHelper_;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class OsmdroidMapFragment extends CommonMapFragment<GeoPoint, Marker, Polyline, OsmdroidPOIHelper> implements Marker.OnMarkerClickListener {

    /**
     * Animation duration handed to animateTo when centering on a selected point; replayed
     * selections use 0 instead.
     */
    private static final long ZOOM_SPEED = 1000;

    private MapView mapView;
    private CustomMarkerCluster markerClusterer;

    @Bean
    protected GeoPointUtil geoPointUtil;

    @Bean
    protected InitConfig initConfig;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, which runs before onCreateView, so the cache directory is in place
        // before the map view exists.
        Configuration.getInstance().setOsmdroidTileCache(context.getCacheDir());
        poiHelper = OsmdroidPOIHelper_.getInstance_(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.pp_osmdroid_map_view);
        // Keeps a MapView-typed reference to the view the parent stored, so the osmdroid calls
        // below need no cast.
        mapView = (MapView) super.mapView;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initMap needs both the view and a context, so it runs here and returns early if either
        // is missing.
        initMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is only set once onCreateView has run, so these lifecycle forwards are skipped
        // before that.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        if (mapView != null) {
            mapView.onDetach();
        }
        super.onDetach();
    }

    @Override
    protected void pastPositionsResponse(PastPositionsResponse pastPositionsResponse) {
        super.pastPositionsResponse = pastPositionsResponse;
    }

    /**
     * An overlay that draws nothing and closes every open info window on a touch down, then
     * returns the base handler's result so the map's own gesture handling still applies.
     */
    private Overlay touchEventOverlay = new Overlay() {
        public void draw(Canvas c, MapView osmv, boolean shadow) { }
        @Override
        public boolean onTouchEvent(MotionEvent e, MapView mapView) {
            if (e.getAction() == MotionEvent.ACTION_DOWN){
                InfoWindow.closeAllInfoWindowsOn(mapView);
            }
            return super.onTouchEvent(e, mapView);
        }
    };

    private void initMap() {
        if (getView() == null || getContext() == null) { return; }

        // Items go into this clusterer; cluster markers it builds route clicks back to this
        // fragment.
        markerClusterer = new CustomMarkerCluster(getContext());
        Bitmap clusterIcon = createBitmapFromVector(R.drawable.pp_ic_cluster);
        markerClusterer.setIcon(clusterIcon);
        markerClusterer.getTextPaint().setTextSize(getResources().getDimension(R.dimen.map_cluster_text_size));
        markerClusterer.getTextPaint().setColor(ContextCompat.getColor(getContext(), R.color.pp_map_cluster_text_color));
        // Centers both the cluster icon and its count text on the cluster position.
        markerClusterer.mAnchorU = Marker.ANCHOR_CENTER;
        markerClusterer.mAnchorV = Marker.ANCHOR_CENTER;
        markerClusterer.mTextAnchorU = 0.5f;
        markerClusterer.mTextAnchorV = 0.5f;

        // Clustered markers start shown or hidden according to the saved preference, shown when
        // nothing is stored.
        markerClusterer.setEnabled(prefs.markerVisibility().getOr(true));

        // The tile source is named by the configured version and uses minimum zoom 2, with the
        // maximum zoom, tile size, URL and URL layout taken from InitConfig.
        MyOnlineTileSource customOnlineTileSource =
                new MyOnlineTileSource(
                        initConfig.getOsmVersion(),
                        2,
                        initConfig.getOsmMaxZoom(),
                        initConfig.getOsmResolution(),
                        ".png",
                        new String[] { initConfig.getOsmUrl() },
                        initConfig.getOsmType());
        mapView.setTileSource(customOnlineTileSource);
        mapView.setMultiTouchControls(true);
        mapView.setMaxZoomLevel((double)initConfig.getOsmMaxZoom());
        // Starting zoom until a bounds fit or a point animation moves the camera.
        mapView.getController().setZoom(10d);

        mapView.getOverlays().add(touchEventOverlay);

        poiHelper.setMapView(mapView);

        // Posting runs onMapReady from the view's message queue after initMap returns, not from
        // inside it.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                onMapReady();
            }
        });
    }

    @Override
    public void drawWholeLine(String encodedLinestring) {
        // When decoding yields null nothing is drawn and stored events stay pending.
        decodedLinestring = LatLonCompressor.decodeToLatLonList(encodedLinestring, GeoPoint.class);

        if (decodedLinestring == null) { return; }

        Polyline line = new Polyline();
        line.setPoints(decodedLinestring);
        line.setColor(ContextCompat.getColor(getContext(), R.color.polyline_color));
        line.setWidth(getResources().getDimension(R.dimen.map_polyline_width));
        line.setVisible(true);
        mapView.getOverlays().add(line);

        // Replayed only after the full track is added, so the highlight overlays drawn next sit
        // above it.
        lastEventsReplacement();
    }

    private void drawHighlightedPolyline(List<GeoPoint> linestring) {
        try {
            // Removes the previous highlight so only one highlighted polyline is on the map at a
            // time.
            if (highlightedPolyline != null) {
                mapView.getOverlays().remove(highlightedPolyline);
            }
            highlightedPolyline = new Polyline();
            ((Polyline)highlightedPolyline).setPoints(linestring);
            ((Polyline)highlightedPolyline).setColor(ContextCompat.getColor(getContext(), R.color.polyline_highlighted_color));
            ((Polyline)highlightedPolyline).setWidth(getResources().getDimension(R.dimen.map_highlighted_polyline_width));
            ((Polyline)highlightedPolyline).setVisible(true);
            mapView.getOverlays().add((Polyline)highlightedPolyline);
        } catch (Throwable t) {
            Log.e(buildTag(), t.toString(), t);
        }
    }

    private void drawHighlightedPointMarkers(List<GeoPoint> linestring, int timelineOffset) {
        // Removing and re-adding the clusterer moves it to the end of the overlay list, so markers
        // draw above the highlighted line that was just added.
        markerClusterer.getItems().clear();
        mapView.getOverlays().remove(markerClusterer);
        mapView.getOverlays().add(markerClusterer);
        // When isSkipNeeded returns true the clusterer stays empty, so markers from an earlier
        // range are not left behind.
        if (isSkipNeeded(linestring)) { return; }

        Bitmap icon;
        LatLng currentLatLng;
        LatLng nextLatLng;
        Double bearing = null;
        boolean lastIteration;
        Marker m;
        for (int i=0; i<linestring.size(); i++) {
            lastIteration = i == (linestring.size() - 1);
            currentLatLng = getLatLng(linestring.get(i));
            nextLatLng = lastIteration ? null : getLatLng(linestring.get(i + 1));
            // Each point's bearing is taken toward the next point; the last point passes null as
            // the next point along with the previous bearing.
            bearing = calculateBearing(currentLatLng, nextLatLng, bearing);

            m = new Marker(mapView);
            m.setPosition(linestring.get(i));
            // Stores the absolute track index, so a range starting at 40 gives its third marker
            // 42, which onMarkerClick uses to read decodedTimeline.
            m.setRelatedObject(timelineOffset + i);
            m.setOnMarkerClickListener(OsmdroidMapFragment.this);
            // A point with a bearing gets a rotated arrow centered on it; one without gets a pin
            // anchored at its bottom. If a bitmap cannot be made, the icon is not changed.
            if (bearing != null) {
                icon = createBitmapFromVector(R.drawable.pp_ic_location_arrow);
                if (icon != null) {
                    icon = rotateBitmap(icon, bearing.floatValue());
                    if (icon != null) {
                        m.setIcon(new BitmapDrawable(getResources(), icon));
                        m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
                    }
                }
            } else {
                icon = createBitmapFromVector(R.drawable.pp_ic_location);
                if (icon != null) {
                    m.setIcon(new BitmapDrawable(getResources(), icon));
                    m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                }
            }
            markerClusterer.add(m);
        }
    }

    private void lastEventsReplacement() {
        // A stored range wins over fitting the whole track. The field is cleared only after the
        // call, so the replay sees it set, moves the camera without animation and draws nothing
        // new on the camera side.
        if (missedOnChartVisibleChangeEvent != null) {
            onChartVisibleChange(missedOnChartVisibleChangeEvent);
            missedOnChartVisibleChangeEvent = null;
        } else {
            BoundingBox bounds = makeBounds(decodedLinestring);
            if (bounds != null) { moveCamera(bounds, false); }
        }

        // A stored selection is replayed after the range; since the field is still set during the
        // call, the selection jumps with a delay of 0.
        if (missedOnChartValueSelectedEvent != null) {
            onChartValueSelected(missedOnChartValueSelectedEvent);
            missedOnChartValueSelectedEvent = null;
        }
    }

    @Subscribe
    @Override
    public void onChartValueSelected(OnChartValueSelectedEvent event) {
        // Only the latest early selection is kept; it is replayed by lastEventsReplacement.
        if (!mapReady || decodedLinestring == null) {
            missedOnChartValueSelectedEvent = event;
            return;
        }

        // Removes any earlier selection so a single selected marker is shown.
        if (selectedMarker != null) {
            mapView.getOverlays().remove(selectedMarker);
        }

        // Find position with event
        int index = findFromIndex(event.getTimestamp());
        Bitmap icon = createBitmapFromVector(R.drawable.pp_ic_location_selected);
        // findFromIndex returns -1 when no track point matches the timestamp, and then no marker
        // is placed.
        if (index != -1 && icon != null) {
            selectedMarker = new Marker(mapView);
            selectedMarker.setPosition(decodedLinestring.get(index));
            selectedMarker.setIcon(new BitmapDrawable(getResources(), icon));
            selectedMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            selectedMarker.setRelatedObject(index);
            // Without an info window, tapping the selected marker opens no popup.
            selectedMarker.setInfoWindow(null);
            mapView.getOverlays().add(selectedMarker);
            long delay = missedOnChartValueSelectedEvent == null ? ZOOM_SPEED : 0;
            moveCamera(decodedLinestring.get(index), null, delay);

            // Other subscribers receive the selected coordinates.
            EventBus.getDefault().post(new OnShowMarkerEvent(selectedMarker.getPosition().getLatitude(), selectedMarker.getPosition().getLongitude()));
        }
    }

    @Subscribe
    @Override
    public void onChartValueDeselect(OnChartValueDeselectEvent event) {
        // Cleared even before the map is ready, so a pending selection is not replayed after it
        // was deselected.
        missedOnChartValueSelectedEvent = null;
        if (!mapReady) { return; }
        if (selectedMarker != null) {
            mapView.getOverlays().remove(selectedMarker);
            // Redraws the map so the removed marker disappears at once.
            mapView.invalidate();
        }
    }

    @Subscribe
    @Override
    public void onChartVisibleChange(OnChartVisibleChangeEvent event) {
        try {
            int startPos = findFromIndex(event.getFrom());
            int endPos = findToIndex(event.getTo());
            // An early range is stored for replay instead of being drawn.
            if ( !mapReady || decodedLinestring == null ) {
                missedOnChartVisibleChangeEvent = event;
                return;
            }
            // Once the track is drawn, an empty or inverted range clears the highlighted part.
            if ( startPos == -1 || endPos == -1 || startPos > endPos ) {
                mapView.getOverlays().remove(highlightedPolyline);
                markerClusterer.getItems().clear();
                mapView.invalidate();
                return;
            }

            // The end index is inclusive, so startPos 40 and endPos 45 give six points; subList
            // returns a view over decodedLinestring.
            List<GeoPoint> linestring = decodedLinestring.subList(startPos, endPos + 1);

            drawHighlightedPolyline(linestring);
            drawHighlightedPointMarkers(linestring, startPos);

            BoundingBox bounds = makeBounds(linestring);
            if (bounds != null) {
                // Animated for live events; during a replay from lastEventsReplacement the field
                // is still set, so the camera jumps.
                moveCamera(bounds, missedOnChartVisibleChangeEvent == null);
            }
        } catch (Throwable t) {
            Log.e(buildTag(), t.toString(), t);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker, MapView mapView) {
        // Cluster markers carry their StaticCluster and point markers carry an Integer index, so
        // the related object decides the action.
        if (marker.getRelatedObject() instanceof StaticCluster) {
            onClusterClick((StaticCluster) marker.getRelatedObject());
            return true;
        }

        Integer index = (Integer)(marker.getRelatedObject());
        if (index != null) {
            // The marker's track index selects the matching timeline value; returning true marks
            // the click as handled.
            long timelineValue = decodedTimeline.get(index);
            EventBus.getDefault().post(new OnMarkerClickEvent(timelineValue));
        }
        return true;
    }

    private boolean onClusterClick(StaticCluster cluster) {
        try {
            List<GeoPoint> linestring = new ArrayList<>();

            Integer index;
            // The minimum starts at Integer.MAX_VALUE and the maximum at 0; for marker indexes 12,
            // 7 and 9 they end at 7 and 12.
            Integer min_index = Integer.MAX_VALUE;
            Integer max_index = 0;
            for (int i = 0; i < cluster.getSize(); i++) {
                Marker marker = cluster.getItem(i);
                linestring.add(marker.getPosition());
                index = (Integer)(marker.getRelatedObject());
                if (index != null) {
                    if (index < min_index) { min_index = index; }
                    if (index > max_index) { max_index = index; }
                }
            }
            // At the maximum zoom a cluster cannot be split further, so the click acts like a
            // click on its earliest point instead of zooming in.
            boolean isMaxZoom = mapView.getZoomLevelDouble() == mapView.getMaxZoomLevel();
            if (isMaxZoom) {
                EventBus.getDefault().post(new OnMarkerClickEvent(decodedTimeline.get(min_index)));
            } else {
                BoundingBox bounds = makeBounds(linestring);
                if (bounds != null) { moveCamera(bounds, true); }
            }
            // In both cases the cluster's timeline span, from its lowest to its highest index, is
            // posted.
            EventBus.getDefault().post(new OnClusterClickEvent(decodedTimeline.get(min_index), decodedTimeline.get(max_index)));
            return true;
        } catch (Throwable t) {
            Log.e(TAG, t.toString(), t);
        }
        return false;
    }

    @Override
    protected void onClickMarkerVisibilityButton() {
        super.onClickMarkerVisibilityButton();
        // The parent updates the button state first, and the clusterer's visibility follows it.
        markerClusterer.setEnabled(markerVisibilityButton.isSelected());
        mapView.invalidate();
    }

    private void moveCamera(final BoundingBox bounds, final boolean animate) {
        // Bounds are fitted to the map's size, so before its first layout the move waits for it.
        if (!mapView.isLayoutOccurred()) {
            mapView.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener() {
                @Override
                public void onFirstLayout(View v, int left, int top, int right, int bottom) {
                    // Runs the same fit again once the map has real dimensions.
                    moveCamera(bounds, animate);
                }
            });
            return;
        }
        try {
            // Fits the bounds with the map_padding dimension as pixel padding on each side.
            mapView.zoomToBoundingBox(bounds, animate, getResources().getDimensionPixelSize(R.dimen.map_padding));
        } catch (Throwable t) {
            Log.e(buildTag(), t.toString(), t);
        }
    }

    private void moveCamera(GeoPoint geoPoint, Double bearing, long zoomSpeed) {
        try {
            mapView.getController().animateTo(geoPoint, bearing, zoomSpeed);
        } catch (Throwable t) {
            Log.e(buildTag(), t.toString(), t);
        }
    }

    private BoundingBox makeBounds(List<GeoPoint> linestring) {
        try {
            // Any exception while building the box is logged as a warning and gives null, which
            // callers treat as no camera move.
            return BoundingBox.fromGeoPoints(linestring);
        } catch (Exception e) {
            Log.w(TAG, e.toString(), e);
        }
        return null;
    }

    private LatLng getLatLng(GeoPoint geoPoint) {
        // LatLng is the type that calculateBearing takes, so osmdroid points are converted before
        // that call.
        return new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    @Override
    protected String buildTag() {
        // Uses the runtime class name, so a subclass logs under its own name.
        return getClass().getName();
    }

    /**
     * Clusterer whose cluster markers carry their StaticCluster and send clicks to the fragment's
     * onMarkerClick, which then zooms in or posts timeline events.
     */
    private class CustomMarkerCluster extends RadiusMarkerClusterer {

        public CustomMarkerCluster(Context context) {
            super(context);
        }

        @Override
        public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
            Marker marker = super.buildClusterMarker(cluster, mapView);
            // Set after the base builds the marker, so onMarkerClick can tell a cluster from a
            // single point.
            marker.setRelatedObject(cluster);
            marker.setOnMarkerClickListener(OsmdroidMapFragment.this);
            return marker;
        }

    }

}
