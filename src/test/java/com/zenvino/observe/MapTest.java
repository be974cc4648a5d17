/*
 * Exercises the main screen's osmdroid map after a manager login: three device markers with one
 * polyline each, the 30-second merge of changed and added devices, the group chooser, camera
 * tracking, pinning and reset, and the tile-resolution and cache menu. Tests change FleetServer's
 * data to provoke behaviour and restore it in finally blocks, because that data is shared with
 * later tests. Menu items go through select so that the activity passes them on as it would, and
 * refresh repeats the refresh item until a request actually goes out. The count, markers and
 * titles helpers read the map's overlay list in overlay order.
 */
package com.zenvino.observe;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live osmdroid map of the main screen: devices, refresh, group filter, camera, tile menu. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void theMapShowsThePositionedDevicesAndEveryThirtySecondsMergesWhatChanged() throws Exception {
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        MapView map = main.findViewById(R.id.osmdroid_map_view);
        TestSupport.await(() -> count(map, Marker.class) == 3);
        assertEquals(List.of("Truck 1", "Truck 2", "Van 1"), titles(map));
        // Each of the three positioned devices also draws one polyline.
        assertEquals(3, count(map, Polyline.class));
        JsonObject van = TestSupport.device(103);
        van.addProperty("deviceName", "Van 1b");
        // A modified time after now makes the van count as changed when the next poll asks only
        // for changes since its last request.
        van.addProperty("modified", System.currentTimeMillis() + 1000);
        JsonObject added = van.deepCopy();   // a vehicle that joins the fleet meanwhile
        // The copy gets a new id and name, and the id is also added to the "All vehicles" group so
        // that the poll returns it.
        added.addProperty("deviceId", 105);
        added.addProperty("deviceName", "Van 2");
        JsonArray devices = TestSupport.server().data().getAsJsonArray("devices");
        JsonArray all = TestSupport.server().data().getAsJsonArray("groups").get(3).getAsJsonObject().getAsJsonArray("devices");   // "All vehicles"
        devices.add(added);
        all.add(105);
        try {
            TestSupport.await(() -> {   // the 30 s polls; the first within 5 s of the last load is dropped
                // Each pass moves the clock 31 seconds, just past one poll period, and runs
                // whatever is due.
                shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(31));
                return titles(map).contains("Van 1b");
            });
        } finally {
            van.addProperty("deviceName", "Van 1");
            devices.remove(added);
            all.remove(all.size() - 1);
        }

        // The polling request asks only for changes by sending the time of the previous request.
        assertTrue(TestSupport.lastBody("getdevicelistref").has("lastRequestTimestamp"));
        assertEquals(List.of("Truck 1", "Truck 2", "Van 1b", "Van 2"), titles(map));
        // One polyline per device, now four.
        assertEquals(4, count(map, Polyline.class));
    }

    @Test
    public void choosingAGroupShowsItsDevicesAndAGroupTheServerRefusesStopsTheProgress() throws Exception {
        FleetServer server = TestSupport.server();
        JsonArray groups = server.data().getAsJsonArray("groups");
        for (int i = 0; i < 3; i++) {
            // Three rotations move the first three groups to the end of the array.
            groups.add(groups.remove(0));   // "All vehicles" (-1, not listed) comes first
        }
        JsonArray managerGroups = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("groups");
        try {
            MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
            MapView map = main.findViewById(R.id.osmdroid_map_view);
            TestSupport.await(() -> count(map, Marker.class) == 3);
            Menu menu = shadowOf(main).getOptionsMenu();
            select(main, R.id.menu_group);
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            // The chooser's list is read straight from its adapter. Position 2 is expected to be
            // "Vans", the group sent below as id 2.
            assertEquals("Vans", chooser.getListView().getAdapter().getItem(2));
            chooser.getListView().performItemClick(null, 2, 2);
            TestSupport.await(() -> count(map, Marker.class) == 1);   // at once, though the last load is under 5 s old

            assertEquals(List.of("Van 1"), titles(map));
            // The menu item's title follows the chosen group.
            assertEquals("Vans", menu.findItem(R.id.menu_group).getTitle());
            assertEquals(2, TestSupport.lastBody("getdevicelistref").getInt("groupId"));

            // Taking group 2 away from the manager makes the server refuse the next refresh, and
            // refresh only returns once the progress bar has gone.
            managerGroups.remove(new com.google.gson.JsonPrimitive(2));
            refresh(main);
        } finally {
            // One more rotation is made, and group 2 is added back only if the test got as far as
            // removing it.
            groups.add(groups.remove(0));
            if (!managerGroups.contains(new com.google.gson.JsonPrimitive(2))) managerGroups.add(2);
        }
    }

    @Test
    public void theCameraFollowsTheOpenedDeviceKeepsStillWhenPinnedAndFitsAllOnReset() throws Exception {
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        MapView map = main.findViewById(R.id.osmdroid_map_view);
        TestSupport.await(() -> count(map, Marker.class) == 3);
        // The third marker is the van, device 103. Opening its info window makes the map track it
        // and store its id.
        markers(map).get(2).showInfoWindow();
        assertEquals(103L, TestSupport.prefs().getLong("tracked_device_id", -1));
        refresh(main);
        Marker van = markers(map).get(2);
        // After a refresh the camera is centred on the tracked van to within 0.001 degrees and
        // zoomed in to at least level 15, and its info window stays open.
        assertEquals(van.getPosition().getLatitude(), map.getMapCenter().getLatitude(), 1e-3);
        assertTrue(map.getZoomLevelDouble() >= 15);
        assertTrue(van.isInfoWindowShown());

        // Pinning stops the tracking: the stored id is removed and a refresh leaves the centre
        // where it was.
        main.findViewById(R.id.map_pin_button).performClick();
        double lat = map.getMapCenter().getLatitude();
        refresh(main);
        assertEquals(lat, map.getMapCenter().getLatitude(), 1e-9);
        assertFalse(TestSupport.prefs().contains("tracked_device_id"));

        main.findViewById(R.id.map_zoom_reset_button).performClick();
        // Two seconds of idling let the reset's camera movement finish before zoom and bounds are
        // checked.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(map.getZoomLevelDouble() < 15);
        for (Marker m : markers(map)) {
            // Every marker must fall inside the visible bounding box after the reset.
            assertTrue(map.getBoundingBox().contains(m.getPosition()));
        }
    }

    @Test
    public void theTileMenuChangesTheTileSizeAndDeletesTheCache() throws Exception {
        RuntimeEnvironment.setQualifiers("+xxhdpi");   // the resolution choice is offered on dense screens
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        MapView map = main.findViewById(R.id.osmdroid_map_view);
        TestSupport.await(() -> count(map, Marker.class) == 3);
        Menu menu = shadowOf(main).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_tile_resolution).isVisible());

        select(main, R.id.menu_map_resolution_150);

        // The 150% choice scales the 256-pixel base tile to 384 pixels, and the same number is
        // stored in preferences.
        assertEquals(384, map.getTileProvider().getTileSource().getTileSizePixels());
        assertEquals(384, TestSupport.prefs().getInt("map_resolution", 0));
        int touch = 0;
        for (Overlay o : map.getOverlays()) {
            // Overlays whose class is nested in OsmdroidFragment are counted. Exactly one must
            // remain after the tile source change, so the switch does not stack a second one.
            if (o.getClass().getName().startsWith(OsmdroidFragment.class.getName() + "$")) touch++;
        }
        assertEquals(1, touch);
        // a stored tile the map never asks for (tiles it shows may be downloaded again meanwhile)
        org.osmdroid.tileprovider.modules.SqlTileWriter cache = new org.osmdroid.tileprovider.modules.SqlTileWriter();
        // A zoom 19 tile at x 0, y 0 lies far from the devices shown, so the map does not fetch it
        // again while the test runs.
        long farTile = org.osmdroid.util.MapTileIndex.getTileIndex(19, 0, 0);
        // A one-byte tile is written under the map's current tile source, which is the source the
        // delete must clear.
        cache.saveFile(map.getTileProvider().getTileSource(), farTile, new java.io.ByteArrayInputStream(new byte[] {1}), null);
        assertTrue(cache.exists(map.getTileProvider().getTileSource(), farTile));
        select(main, R.id.menu_delete_tile_cache);
        assertFalse(cache.exists(map.getTileProvider().getTileSource(), farTile));
    }

    private static void refresh(MainTabActivity_ main) throws Exception {
        // The request count before the first attempt decides whether a later attempt really
        // reached the server.
        int asked = TestSupport.requestsWith("/getdevicelistref.jsp");
        TestSupport.await(() -> {   // pressed again while the 5 s flood defense drops it
            select(main, R.id.menu_refresh);
            return TestSupport.requestsWith("/getdevicelistref.jsp") > asked;
        });
        // A refresh counts as done only when the toolbar's progress bar is gone, whether the reply
        // was accepted or refused.
        TestSupport.await(() -> main.findViewById(R.id.general_toolbar_progress_bar).getVisibility() == View.GONE);
    }

    /** The menu item as the activity hands it on (to the map fragment when it is its item). */
    private static void select(MainTabActivity_ main, int id) {
        // The idle runs the handling that the menu click posted, so callers can check the result
        // at once.
        shadowOf(main).clickMenuItem(id);
        shadowOf(main.getMainLooper()).idle();
    }

    static int count(MapView map, Class<? extends Overlay> type) {
        int n = 0;
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o)) n++;
        }
        // Zero when no overlay is of the given type.
        return n;
    }

    static List<Marker> markers(MapView map) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) out.add((Marker) o);
        }
        return out;
    }

    static List<String> titles(MapView map) {
        List<String> out = new ArrayList<>();
        // Titles come in marker overlay order, which is what the list comparisons in the tests
        // depend on.
        for (Marker m : markers(map)) out.add(m.getTitle());
        return out;
    }
}
