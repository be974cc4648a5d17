// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a feature holding
// other features; its overlay is a FolderOverlay of theirs.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class KmlFolder extends KmlFeature {

    public final List<KmlFeature> mItems = new ArrayList<>();

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument kmlDocument) {
        FolderOverlay folder = new FolderOverlay();
        folder.setName(mName);
        folder.setDescription(mDescription);
        for (KmlFeature item : mItems) {
            Overlay overlay = item.buildOverlay(map, defaultStyle, styler, kmlDocument);
            if (overlay != null) folder.add(overlay);
        }
        folder.setEnabled(mVisibility);
        styler.onFeature(folder, this);
        return folder;
    }
}
