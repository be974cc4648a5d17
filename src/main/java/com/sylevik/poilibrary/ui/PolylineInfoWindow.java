/*
 * Info bubble for osmdroid Polygon overlays. When it opens, it fills its title and description
 * views from the polygon's title and snippet.
 */
package com.sylevik.poilibrary.ui;

import android.widget.TextView;

import com.sylevik.poilibrary.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Custom InfoWindow for Polygon overlays.
 */
public class PolylineInfoWindow extends InfoWindow {

	public PolylineInfoWindow(int layoutResId, MapView mapView) {
		super(layoutResId, mapView);
	}

	@Override
	public void onOpen(Object object) {
		// The cast means this window may only be opened for Polygon objects. Any other type throws
		// ClassCastException.
		Polygon polygon = (Polygon) object;
		TextView txtTitle = (TextView) mView.findViewById(R.id.bubble_title);
		TextView txtDescription = (TextView) mView.findViewById(R.id.bubble_description);
		txtTitle.setText(polygon.getTitle());
		txtDescription.setText(polygon.getSnippet());
		closeAllInfoWindowsOn(mMapView);
	}

	@Override
	public void onClose() {
	}
}
