// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a point geometry,
// shown as a Marker.
package org.osmdroid.bonuspack.kml;

import android.graphics.drawable.BitmapDrawable;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

public class KmlPoint extends KmlGeometry {

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, KmlFeature.Styler styler,
                                KmlPlacemark kmlPlacemark, KmlDocument kmlDocument) {
        Marker marker = new Marker(map);
        marker.setPosition(mCoordinates.get(0));
        kmlPlacemark.applyTexts(marker);
        styler.onPoint(marker, kmlPlacemark, this);
        return marker;
    }

    /** The style's icon, when it has one; otherwise the marker keeps osmdroid's default icon. */
    public void applyDefaultStyling(Marker marker, Style defaultStyle, KmlPlacemark kmlPlacemark,
                                    KmlDocument kmlDocument, MapView map) {
        if (defaultStyle != null && defaultStyle.icon != null) {
            marker.setIcon(new BitmapDrawable(map.getContext().getResources(), defaultStyle.icon));
        }
    }
}
