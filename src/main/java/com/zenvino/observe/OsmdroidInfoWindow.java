/*
 * Info-window bubble for osmdroid markers that fills its title and description from the marker and
 * forwards taps on the bubble to the listener it was given.
 */
package com.zenvino.observe;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class OsmdroidInfoWindow extends InfoWindow {

    View.OnClickListener delegate;

    public OsmdroidInfoWindow(int layoutResId, MapView mapView, View.OnClickListener delegate) {
        super(layoutResId, mapView);
        this.delegate = delegate;
    }

    @Override
    public void onOpen(Object item) {
        // Assumes the opened item is a Marker. Its title and snippet fill the bubble, and a tap
        // anywhere on the bubble goes to the delegate.
        Marker marker = (Marker) item;
        TextView richtext = mView.findViewById(R.id.bubble_title);
        TextView description = mView.findViewById(R.id.bubble_description);
        richtext.setText(marker.getTitle());
        description.setText(marker.getSnippet());
        mView.setOnClickListener(delegate);
        closeAllInfoWindowsOn(mMapView);
    }

    @Override
    public void onClose() {
        // Only logs here; the subclass created in OsmdroidFragment calls this and adds its own
        // close behaviour.
        Log.d("info", "onClose");
    }
}
