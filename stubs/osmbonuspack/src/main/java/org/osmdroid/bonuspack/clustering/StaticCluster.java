// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a group of markers
// shown as one, at the position of the marker that started it.
package org.osmdroid.bonuspack.clustering;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

public class StaticCluster {

    private final GeoPoint center;
    private final List<Marker> items = new ArrayList<>();
    private Marker marker;

    public StaticCluster(GeoPoint center) {
        this.center = center;
    }

    public boolean add(Marker item) {
        return items.add(item);
    }

    public int getSize() {
        return items.size();
    }

    public Marker getItem(int index) {
        return items.get(index);
    }

    public GeoPoint getPosition() {
        return center;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }
}
