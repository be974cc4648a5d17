/*
 * Cluster item for a track point that carries its index and a nullable bearing beside its
 * position; title and snippet are always null, so the clustering library gets no text for it.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class HighlightedPoint implements ClusterItem {

    private final LatLng position;
    private int index;
    private Double bearing;

    public HighlightedPoint(LatLng position, int index, Double bearing) {
        this.position = position;
        this.index = index;
        this.bearing = bearing;
    }

    public int getIndex() {
        return index;
    }

    public Double getBearing() {
        return bearing;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
