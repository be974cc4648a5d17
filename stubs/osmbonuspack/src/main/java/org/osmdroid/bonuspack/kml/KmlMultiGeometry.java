// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: several geometries of
// one placemark (GeoJSON Multi- types and GeometryCollection), shown as a FolderOverlay.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

public class KmlMultiGeometry extends KmlGeometry {

    public ArrayList<KmlGeometry> mItems = new ArrayList<>();

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, KmlFeature.Styler styler,
                                KmlPlacemark kmlPlacemark, KmlDocument kmlDocument) {
        FolderOverlay folder = new FolderOverlay();
        for (KmlGeometry item : mItems) {
            folder.add(item.buildOverlay(map, defaultStyle, styler, kmlPlacemark, kmlDocument));
        }
        folder.setEnabled(kmlPlacemark.mVisibility);
        return folder;
    }

    /** The box around all items; null when there is none. */
    @Override
    public BoundingBox getBoundingBox() {
        BoundingBox box = null;
        for (KmlGeometry item : mItems) {
            BoundingBox itemBox = item.getBoundingBox();
            if (itemBox != null) box = box == null ? itemBox : box.concat(itemBox);
        }
        return box;
    }
}
