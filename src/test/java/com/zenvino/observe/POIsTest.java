/*
 * Logs in as a driver and checks the POI group list and the POI list on the main map screen. The
 * test waits until the groups have been fetched and stored. It then picks the first group entry,
 * which leaves no group selected and puts POI titles on the map overlays. Finally it picks one POI
 * from the list, which hides the bottom sheet and zooms the map onto that POI. Each wait goes
 * through TestSupport.await, which idles the main looper between checks.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylevik.poilibrary.dao.POIDao_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class POIsTest {

    @Test
    public void theGroupListOffersTheFavouriteAndAllGroups() throws Exception {
        Activity main = TestSupport.logIn("driver@fleet.test", "driver1");
        // Both halves are needed: the request count shows the call went out, and the non-empty
        // stored list shows its answer has been saved.
        TestSupport.await(() -> TestSupport.requestsWith("v1/poi/groups") > 0
                && !POIDao_.getInstance_(main).getPOIGroups(null, false).isEmpty());
        View groups = main.findViewById(R.id.poi_group_button);
        // Clicking the button before its listener is attached would do nothing, so the test waits
        // for the listener.
        TestSupport.await(groups::hasOnClickListeners);
        // The button is clicked only when it is not selected, so a button that is already selected
        // is left as it is.
        if (!main.findViewById(R.id.poi_visibility_button).isSelected()) {
            main.findViewById(R.id.poi_visibility_button).performClick();
        }
        assertEquals("Depots", POIDao_.getInstance_(main).getSelectedOrFavoritePOIGroup().getName());

        groups.performClick();
        // The wait asks for exactly three rows, so a missing group or an extra one makes it time
        // out after 20 s.
        TestSupport.await(() -> list(main) != null && list(main).getChildCount() == 3);
        list(main).getChildAt(0).performClick();
        // Running the posted main-thread work lets the click's effects land before the assert
        // reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(POIDao_.getInstance_(main).getSelectedOrFavoritePOIGroup());
        MapView map = main.findViewById(R.id.osmdroid_map_view);
        // The titles helper descends into nested folders, so POIs grouped inside folder overlays
        // are found too.
        TestSupport.await(() -> titles(map).containsAll(Arrays.asList("North depot", "South depot", "Customer A")));

        // the POI list, a POI chosen from it: the sheet hides and the map zooms onto it
        main.findViewById(R.id.poi_list_button).performClick();
        ArrayList<View> rows = new ArrayList<>();
        TestSupport.await(() -> {
            list(main).findViewsWithText(rows, "North depot", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        View row = rows.get(0);
        // The text match finds an inner TextView, and this loop climbs to the list's direct child
        // so the row itself is clicked.
        while (row.getParent() != list(main)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Moving the looper clock on by three seconds lets delayed sheet and map work run before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet_view)).getState());
        // The message prints the bounding box and the zoom, so a failure shows where the map ended
        // up.
        assertTrue(map.getBoundingBox() + " " + map.getZoomLevelDouble(), map.getBoundingBox().contains(47.16, 17.31) && map.getZoomLevelDouble() > 12);
    }

    /**
     * Adds a Polygon's title, which may be null, and recurses into each item of a FolderOverlay;
     * any other overlay type adds nothing.
     */
    private static List<String> titles(Overlay overlay) {
        List<String> titles = new ArrayList<>();
        if (overlay instanceof Polygon) {
            titles.add(((Polygon) overlay).getTitle());
        }
        for (Overlay item : overlay instanceof FolderOverlay ? ((FolderOverlay) overlay).getItems() : new ArrayList<Overlay>()) {
            titles.addAll(titles(item));
        }
        return titles;
    }

    private static List<String> titles(MapView map) {
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            titles.addAll(titles(overlay));
        }
        return titles;
    }

    /**
     * Searches only under the POI bottom sheet, so a list with the same id elsewhere in the layout
     * is not returned; it is null until the sheet holds it.
     */
    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.bottom_sheet_view).findViewById(com.sylevik.poilibrary.R.id.recycler_view);
    }
}
