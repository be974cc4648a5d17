// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a feature with one
// geometry (a GeoJSON Feature); its overlay is its geometry's.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayWithIW;

public class KmlPlacemark extends KmlFeature {

    public KmlGeometry mGeometry;

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument kmlDocument) {
        return mGeometry == null ? null : mGeometry.buildOverlay(map, defaultStyle, styler, this, kmlDocument);
    }

    /** What every default styling does: the placemark's texts and visibility on the overlay. */
    void applyTexts(OverlayWithIW overlay) {
        overlay.setTitle(mName);
        overlay.setSnippet(mDescription);
        overlay.setEnabled(mVisibility);
    }
}
