/*
 * Google Maps version of the past-track map. A MapView is hosted in the base layout and receives
 * every fragment lifecycle call. When getMapAsync delivers the map, a ClusterManager is set up to
 * take camera, marker and info-window events. The base onMapReady runs only once the map has
 * loaded, and that draws the whole track. Chart events that arrive before the track is drawn are
 * parked and replayed by lastEventsReplacement. A visible-range event draws a highlighted polyline
 * with clustered direction markers. Marker and cluster clicks post timeline timestamps back over
 * the EventBus.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.event.OnChartValueDeselectEvent;
import com.sylevik.pastpositionlibrary.event.OnChartValueSelectedEvent;
import com.sylevik.pastpositionlibrary.event.OnChartVisibleChangeEvent;
import com.sylevik.pastpositionlibrary.event.OnClusterClickEvent;
import com.sylevik.pastpositionlibrary.event.OnMarkerClickEvent;
import com.sylevik.pastpositionlibrary.event.OnShowMarkerEvent;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.sylevik.poilibrary.utility.GoogleMapsPOIHelper;
import com.sylevik.poilibrary.utility.GoogleMapsPOIHelper_;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class GoogleMapsFragment extends CommonMapFragment< LatLng, Marker, Polyline, GoogleMapsPOIHelper>
	implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, ClusterManager.OnClusterItemClickListener<HighlightedPoint>, ClusterManager.OnClusterClickListener<HighlightedPoint> {

	/**
	 * Null until the async map callback runs with an attached context.
	 */
	private GoogleMap googleMap;
	/**
	 * Typed copy of the base view created in onCreateView; null before that.
	 */
	private MapView mapView;
	private ClusterManager<HighlightedPoint> clusterManager;
	
	/**
	 * Kept across recreation and applied in onMapReady, so the chosen map type survives rotation.
	 */
	@InstanceState
	protected Integer mapType;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Must be set before the base onCreateView, which uses poiHelper.
		poiHelper = GoogleMapsPOIHelper_.getInstance_(context, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View r = super.onCreateView(inflater, container, savedInstanceState, R.layout.pp_google_map_view);
		mapView = (MapView) super.mapView;
		// MapView needs its own onCreate with the saved state before getMapAsync; each lifecycle
		// method below forwards to it.
		mapView.onCreate(savedInstanceState);		
		mapView.getMapAsync(this);
		return r;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null)
			mapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mapView != null)
			mapView.onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (mapView != null)
			mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null)
			mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null)
			mapView.onLowMemory();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		Log.d(buildTag(),"onMapReady");
		if(getContext() == null)
			return;
		clusterManager = new ClusterManager<>(getContext(), googleMap);
		clusterManager.setRenderer(new ClusterRenderer(getContext(), googleMap, clusterManager));
		clusterManager.setOnClusterItemClickListener(this);
		clusterManager.setOnClusterClickListener(this);
		clusterManager.setAnimation(false);
		poiHelper.setGoogleMap(googleMap);
		poiHelper.setMarkerManager(clusterManager.getMarkerManager());
		// With rotation off, north stays up, so arrow icons rotated by compass heading point along
		// the track.
		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		// The cluster manager re-clusters when the camera settles and sends marker clicks to the
		// item and cluster listeners below.
		googleMap.setOnCameraIdleListener(clusterManager);
		googleMap.setOnMarkerClickListener(clusterManager);
		googleMap.setOnInfoWindowClickListener(clusterManager);
		googleMap.setOnMapLoadedCallback(this);
		if(mapType != null)
			googleMap.setMapType(mapType);
		this.googleMap = googleMap;
	}

	@Override
	public void onMapLoaded() {
		Log.d(buildTag(),"onMapLoaded");
		// The base step runs only after tiles load: it sets mapReady and draws the track, which
		// needs googleMap to be set already.
		super.onMapReady();
	}

	@Override
	protected void pastPositionsResponse(PastPositionsResponse response) {
		pastPositionsResponse = response;
	}

	@Override
	@Subscribe
	public void onChartValueSelected(OnChartValueSelectedEvent ev) {
		// Kept for replay in lastEventsReplacement until the track is decoded.
		if (!mapReady || decodedLinestring == null) {
			missedOnChartValueSelectedEvent = ev;
			return;
		}
		if (selectedMarker != null) {
			selectedMarker.remove();
		}
		
		// Selects the first recorded point at or after the chart timestamp.
		int index = findFromIndex(ev.getTimestamp());
		Bitmap marker = createBitmapFromVector(R.drawable.pp_ic_location_selected);
		if(index == -1 || marker == null)
			return;
		// Anchor (0.5, 1.0) puts the bottom centre of the pin on the point; the maximum z-index
		// keeps it above the cluster markers.
		MarkerOptions options = new MarkerOptions().position(decodedLinestring.get(index)).icon(BitmapDescriptorFactory.fromBitmap(marker)).anchor(0.5f, 1.0f).zIndex(Float.MAX_VALUE);
		selectedMarker = googleMap.addMarker(options);
		selectedMarker.setTag(index);
		googleMap.animateCamera(CameraUpdateFactory.newLatLng(decodedLinestring.get(index)));
		EventBus.getDefault().post(new OnShowMarkerEvent(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude));
	}

	@Override
	@Subscribe
	public void onChartValueDeselect(OnChartValueDeselectEvent ev) {
		// Dropping the parked selection means a later replay will not show a marker the chart has
		// already cleared.
		missedOnChartValueSelectedEvent = null;
		if(!mapReady)
			return;
		if (selectedMarker != null)
			selectedMarker.remove();
	}

	@Override
	@Subscribe
	public void onChartVisibleChange(OnChartVisibleChangeEvent ev) {
		try {
			int from = findFromIndex(ev.getFrom());
			int to = findToIndex(ev.getTo());

			// An empty or inverted range is parked as well before the track is drawn, to be retried
			// after drawWholeLine.
			if (!mapReady || decodedLinestring == null) {
				missedOnChartVisibleChangeEvent = ev;
				return;
			}
			// Once the track is drawn, an empty or inverted range clears the highlighted part.
			if (from == -1 || to == -1 || from > to) {
				if (highlightedPolyline != null)
					highlightedPolyline.remove();
				clusterManager.clearItems();
				clusterManager.cluster();
				return;
			}

			// subList's end is exclusive, so to + 1 keeps both ends: from = 2 and to = 5 give the
			// four points 2 to 5.
			List<LatLng> highlighted = decodedLinestring.subList(from, to + 1);
			drawHighlightedPolyline(highlighted);
			drawHighlightedPointMarkers(highlighted, from);

			LatLngBounds bounds = makeBounds(highlighted);
			if (bounds != null)
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.map_padding)));

		} catch (Throwable t) {
			Log.e(buildTag(), t.toString(), t);
		}
	}
	
	@Override
	public void drawWholeLine(String linestring) {
		if(getContext() == null)
			return;
		// Replaces the decoded track; the full polyline is added without keeping a reference to
		// it.
		decodedLinestring = LatLonCompressor.decodeToLatLonList(linestring, LatLng.class);
		PolylineOptions polylineOptions = new PolylineOptions()
			.color(ContextCompat.getColor(getContext(),R.color.polyline_color))
			.width(getResources().getDimension(R.dimen.map_polyline_width))
			.geodesic(true)
			.addAll(decodedLinestring);
		googleMap.addPolyline(polylineOptions);
		// Replays parked chart events now that the track and mapReady are both in place.
		lastEventsReplacement();
	}

	private void drawHighlightedPolyline(List<LatLng> linestring) {
		if(getContext() == null)
			return;
		try {
			// Only one highlighted segment exists at a time; the previous one is removed first.
			if (highlightedPolyline != null)
				highlightedPolyline.remove();

			PolylineOptions polylineOptions = new PolylineOptions()
					.color(ContextCompat.getColor(getContext(), R.color.polyline_highlighted_color))
					.width(getResources().getDimensionPixelSize(R.dimen.map_highlighted_polyline_width))
					.geodesic(true)
					.addAll(linestring);
			highlightedPolyline = googleMap.addPolyline(polylineOptions);
		}catch (Throwable t) {
			Log.e(buildTag(), t.toString(), t);
		}
	}

	private void drawHighlightedPointMarkers(List<LatLng> linestring, int fromIndex) {
		// Runs before the empty check, so an empty range still clears the old markers.
		clusterManager.clearItems();
		if(isSkipNeeded(linestring))
			return;
		Double parentBearing = null;
		for(int i = 0; i < linestring.size(); ++i) {
			boolean last = i == linestring.size() - 1;
			LatLng source = linestring.get(i);
			// The last point has no next point, so it keeps the previous point's bearing.
			LatLng target = !last ? linestring.get(i + 1) : null;
			Double bearing = calculateBearing(source, target, parentBearing);
			parentBearing = bearing;
			// fromIndex + i turns the position in the range back into a full-track index: with
			// fromIndex = 3 and three points, the items get 3, 4 and 5.
			clusterManager.addItem(new HighlightedPoint(source, fromIndex + i, bearing));
		}
		clusterManager.cluster();
	}
	
	private void lastEventsReplacement() {
		// A parked range event both highlights and frames that range; without one, the camera
		// frames the whole track.
		if (missedOnChartVisibleChangeEvent != null) {
			onChartVisibleChange(missedOnChartVisibleChangeEvent);
			missedOnChartVisibleChangeEvent = null;
		} else {
			LatLngBounds bounds = makeBounds(decodedLinestring);
			if (bounds != null)
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.map_padding)));
		}
		// Replayed after the range, so its camera move to the selected point comes last.
		if (missedOnChartValueSelectedEvent != null) {
			onChartValueSelected(missedOnChartValueSelectedEvent);
			missedOnChartValueSelectedEvent = null;
		}
	}

	@Nullable
	private LatLngBounds makeBounds(List<LatLng> items) {
		try {
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			for (LatLng w : items) {
				boundsBuilder.include(w);
			}
			return boundsBuilder.build();
		} catch (Exception e) {
			Log.w(TAG, e.toString(), e);
		}
		return null;
	}

	private class ClusterRenderer extends DefaultClusterRenderer<HighlightedPoint> {

		private ClusterRenderer(Context context, GoogleMap map, ClusterManager<HighlightedPoint> clusterManager) {
			super(context, map, clusterManager);
		}

		@Override
		protected void onBeforeClusterItemRendered(HighlightedPoint item, MarkerOptions markerOptions) {
			super.onBeforeClusterItemRendered(item, markerOptions);
			if(item.getBearing() != null) {
				Bitmap arrow = createBitmapFromVector(R.drawable.pp_ic_location_arrow);
				if (arrow != null) {
					Bitmap rotated = rotateBitmap(arrow, item.getBearing().floatValue());
					if (rotated != null)
						markerOptions.icon(BitmapDescriptorFactory.fromBitmap(rotated)).anchor(0.5f, 0.5f);
				}
			} else {
				Bitmap marker = createBitmapFromVector(R.drawable.pp_ic_location);
				if (marker != null)
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(marker)).anchor(0.5f, 1.0f);
			}
			// New markers follow the stored visibility, matching what the toggle applied to
			// existing ones.
			markerOptions.visible(prefs.markerVisibility().getOr(true));
		}

		@Override
		protected void onBeforeClusterRendered(Cluster<HighlightedPoint> cluster, MarkerOptions markerOptions) {
			super.onBeforeClusterRendered(cluster, markerOptions);
			markerOptions.visible(prefs.markerVisibility().getOr(true));
		}
	}
	
	@Override
	public boolean onClusterItemClick(HighlightedPoint item) {
		// The item index is a full-track index, so it also indexes the timeline.
		final long timestamp = decodedTimeline.get(item.getIndex());
		EventBus.getDefault().post(new OnMarkerClickEvent(timestamp));
		// Returning true consumes the click, so the map's default marker handling does not run.
		return true;
	}

	@Override
	public boolean onClusterClick(Cluster<HighlightedPoint> cluster) {
		// With items at indexes 7, 9 and 12, minIndex is 7 and maxIndex is 12, and the posted
		// cluster event spans those two timestamps.
		try {
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			int minIndex = Integer.MAX_VALUE;
			int maxIndex = 0;
			for (HighlightedPoint item : cluster.getItems()) {
				if (item.getIndex() < minIndex)
					minIndex = item.getIndex();
				if (item.getIndex() > maxIndex)
					maxIndex = item.getIndex();
				boundsBuilder.include(item.getPosition());
			}
			// At maximum zoom the cluster cannot be split by zooming, so the earliest point is
			// reported as a marker click.
			if(googleMap.getCameraPosition().zoom == googleMap.getMaxZoomLevel())
				EventBus.getDefault().post(new OnMarkerClickEvent(decodedTimeline.get(minIndex)));
			else
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), getResources().getDimensionPixelSize(R.dimen.map_padding)));
			EventBus.getDefault().post(new OnClusterClickEvent(decodedTimeline.get(minIndex), decodedTimeline.get(maxIndex)));
		} catch (Throwable t) {
			Log.e(TAG, t.toString(), t);
			// Returning false lets the default click handling run.
			return false;
		}
		return true;
	}

	@OptionsItem(R.id.map_type_normal)
	protected void onClickNormalMap() {
		// Ignored until the map is ready; the assignment also records the choice for restore.
		if(mapReady)
			googleMap.setMapType(mapType = GoogleMap.MAP_TYPE_NORMAL);
	}

	@OptionsItem(R.id.map_type_satellite)
	protected void onClickSatelliteMap() {
		if(mapReady)
			googleMap.setMapType(mapType = GoogleMap.MAP_TYPE_SATELLITE);
	}

	@OptionsItem(R.id.map_type_hybrid)
	protected void onClickHybridMap() {
		if(mapReady)
			googleMap.setMapType(mapType = GoogleMap.MAP_TYPE_HYBRID);
	}

	@Override
	protected void onClickMarkerVisibilityButton() {
		super.onClickMarkerVisibilityButton();
		// Applies the new state to markers already shown, for both single items and clusters; the
		// renderer covers markers created later.
		for(Marker item : clusterManager.getMarkerCollection().getMarkers())
			item.setVisible(markerVisibilityButton.isSelected());
		for(Marker item : clusterManager.getClusterMarkerCollection().getMarkers())
			item.setVisible(markerVisibilityButton.isSelected());
	}

	@Override
	protected String buildTag() {
		// Uses the runtime class name, not a fixed string, for log tags.
		return getClass().getName();
	}
	
}
