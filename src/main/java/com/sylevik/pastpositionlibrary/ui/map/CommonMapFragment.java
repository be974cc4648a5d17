/*
 * Abstract base fragment for a map that shows a recorded track of past positions. It inflates a
 * shared layout, places the subclass's map view inside it, and stays registered on the default
 * EventBus from onCreate to onDestroy. The latest past-positions response survives recreation
 * through the saved-state bundle and is fed into the helper. When a subclass calls onMapReady, the
 * POI UI is refreshed and the helper's encoded linestring is passed to drawWholeLine. Timeline
 * searches turn chart timestamps into indexes on the decoded track, and the bearing and bitmap
 * helpers support marker drawing.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.PPPrefs_;
import com.sylevik.pastpositionlibrary.event.OnChartValueDeselectEvent;
import com.sylevik.pastpositionlibrary.event.OnChartValueSelectedEvent;
import com.sylevik.pastpositionlibrary.event.OnChartVisibleChangeEvent;
import com.sylevik.pastpositionlibrary.event.OnUpdatePastPositionResponseEvent;
import com.sylevik.pastpositionlibrary.ui.PastPositionMainFragment;
import com.sylevik.pastpositionlibrary.util.PastPositionHelper;
import com.sylevik.pastpositionlibrary.util.PastPositionHelper_;
import com.sylevik.poilibrary.utility.BasePOIHelper;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public abstract class CommonMapFragment<LatLngType, MarkerType, PolylineType, POIHelperType extends BasePOIHelper> extends Fragment {
	
	public static final String TAG = CommonMapFragment.class.getName();
	/**
	 * Distance in meters, as SphericalUtil measures it; a neighbour closer than this gets no
	 * bearing of its own.
	 */
	protected static final int CALCULATE_BEARING_DISTANCE_LIMIT = 10;

	@Pref
	protected PPPrefs_ prefs;
	protected View mapView;
	protected Button markerVisibilityButton;
	protected PastPositionsResponse pastPositionsResponse;
	protected PastPositionHelper pastPositionHelper;
	/**
	 * Decoded track points; an index here matches the same index in decodedTimeline.
	 */
	protected List<LatLngType> decodedLinestring;
	protected List<Long> decodedTimeline;
	protected POIHelperType poiHelper;

	/**
	 * Set only by onMapReady; chart events that arrive while it is false are parked in the missed
	 * fields below.
	 */
	protected boolean mapReady;
	
	protected OnChartVisibleChangeEvent missedOnChartVisibleChangeEvent;
	protected OnChartValueSelectedEvent missedOnChartValueSelectedEvent;

	protected MarkerType selectedMarker;
	protected PolylineType highlightedPolyline;

	abstract protected void pastPositionsResponse(PastPositionsResponse response);
	public abstract void onChartVisibleChange(OnChartVisibleChangeEvent ev);
	public abstract void onChartValueSelected(OnChartValueSelectedEvent ev);
	public abstract void onChartValueDeselect(OnChartValueDeselectEvent ev);
	public abstract void drawWholeLine(String linestring);
	
	protected abstract String buildTag();
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Runs before onCreate, so the helper already exists when restoreSavedInstanceState_ calls
		// init on it.
		pastPositionHelper = PastPositionHelper_.getInstance_(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreSavedInstanceState_(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Overload for subclasses, which pass their own map layout; poiHelper must already be
	 * assigned, because it is used when both the overlay and the bottom sheet exist.
	 */
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int mapViewLayoutRes) {
		final View r = inflater.inflate(R.layout.pp_common_map, container, false);
		mapView = inflater.inflate(mapViewLayoutRes, container, false);
		markerVisibilityButton = r.findViewById(R.id.marker_visibility_button);
		// Defaults to selected when the preference was never stored.
		markerVisibilityButton.setSelected(prefs.markerVisibility().getOr(true));
		View mapOverlayLayout = r.findViewById(R.id.map_overlay_layout);
		View bottomSheetView = getBottomSheetView();
		if (mapOverlayLayout != null && bottomSheetView != null)
			poiHelper.adjustPoiButtonsLayout(mapOverlayLayout, R.id.poi_visibility_button, R.id.poi_group_button, R.id.poi_list_button, bottomSheetView);
		((FrameLayout)r.findViewById(R.id.map_container)).addView(mapView);
		return r;
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("pastPositionsResponse", pastPositionsResponse);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if(savedInstanceState == null)
			return;
		pastPositionsResponse = (PastPositionsResponse) savedInstanceState.getSerializable("pastPositionsResponse");
		// Restores the helper's data before any map callback, so drawLinestring can find the
		// linestring again.
		pastPositionHelper.init(pastPositionsResponse);
	}

	@CallSuper
	protected void onMapReady() {
		Log.d(buildTag(),"onMapReady");
		mapReady = true;
		poiHelper.refreshPOIUI();
		drawLinestring();
	}

	private void drawLinestring() {
		// Refreshes the timeline before drawing, so the index lookups match the track
		// drawWholeLine decodes.
		decodedTimeline = pastPositionHelper.getDecodedTimeline();
		String polyline = pastPositionHelper.getLinestring();
		if (polyline == null)
			return;
		drawWholeLine(polyline);
	}
	
	/**
	 * Returns null when the fragment is detached or the resource cannot be loaded; otherwise
	 * renders the drawable at its intrinsic size into an ARGB bitmap.
	 */
	protected Bitmap createBitmapFromVector(int drawable) {
		if(getContext() == null)
			return null;
		Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), drawable);
		if(vectorDrawable == null)
			return null;
		vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		vectorDrawable.draw(canvas);
		return bitmap;
	}
	
	protected static Bitmap rotateBitmap(Bitmap original, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
	}
	
	/**
	 * Returns a compass heading in degrees from source to target. When there is no target, or it
	 * lies under 10 m away, the caller's previous bearing is passed through, which may be null.
	 */
	protected Double calculateBearing(LatLng source, @Nullable LatLng target, @Nullable Double parentBearing) {
		if(target == null)
			return parentBearing;
		if(SphericalUtil.computeDistanceBetween(source, target) < CALCULATE_BEARING_DISTANCE_LIMIT)
			return parentBearing;
		return SphericalUtil.computeHeading(source, target);
	}
	
	@Subscribe
	public void onUpdatePastPositionResponse(OnUpdatePastPositionResponseEvent ev) {
		pastPositionsResponse = ev.getPastPositionsResponse();
		pastPositionHelper.init(pastPositionsResponse);
		// Every update is given to the helper, but only a response tagged "VIRTUAL_SPEED" redraws
		// the track.
		if("VIRTUAL_SPEED".equals(ev.getPortTag()))
			drawLinestring();
	}
	
	/**
	 * Returns the first index whose timestamp is at or after w. For an ascending timeline [100,
	 * 200, 300], w = 150 gives 1 and w = 350 gives -1.
	 */
	protected int findFromIndex(long w) {
		if(decodedTimeline == null)
			return -1;
		for(int i = 0; i < decodedTimeline.size(); ++i) {
			if(w <= decodedTimeline.get(i)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the last index whose timestamp is at or before w. For [100, 200, 300], w = 250 gives
	 * 1 and w = 50 gives -1.
	 */
	protected int findToIndex(long w) {
		if(decodedTimeline == null)
			return -1;
		for(int i = decodedTimeline.size() - 1; i >= 0; --i) {
			if (w >= decodedTimeline.get(i)) {
				return i;
			}
		}
		return -1;
	}

	protected boolean isSkipNeeded(List items) {
		return items == null || items.size() == 0;
	}

	@Click(R.id.marker_visibility_button)
	protected void onClickMarkerVisibilityButton() {
		// Toggles the button and persists the new state, so markers drawn later read the same
		// value.
		markerVisibilityButton.setSelected(!markerVisibilityButton.isSelected());
		prefs.markerVisibility().put(markerVisibilityButton.isSelected());
	}
	
	private PastPositionMainFragment getMainFragment() {
		return ((PastPositionMainFragment) getParentFragment());
	}

	private View getBottomSheetView() {
		// Null when the fragment has no parent, which makes onCreateView skip the POI button
		// adjustment.
		return getMainFragment() != null ? getMainFragment().getPoiBottomSheet() : null;
	}

}
