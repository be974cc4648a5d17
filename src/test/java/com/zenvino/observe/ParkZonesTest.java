/*
 * Logs in as a driver and walks through the parking-zone flow on the map. It waits for zone
 * PZ-1001 to be stored, checks each bottom sheet's peek height, and checks that switching the POI
 * layer also turns the zones off in both the button and the preferences. It then pans until the
 * zone polygon is drawn, taps it, and checks the selected colour and the details sheet. Next it
 * picks a vehicle, asks for a quote and picks a renewal date. Last, it starts a parking and reads
 * the new record from the server's JSON. The parkings array is edited in place and restored in the
 * finally block.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.sylevik.parkzone.config.ParkZonePrefs_;
import com.sylevik.parkzone.dao.ParkingZoneDao_;
import com.sylevik.parkzone.dto.VehicleDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkZonesTest {

    @Test
    public void zonesComeDownAndAZoneShowsItsDetails() throws Exception {
        Activity main = TestSupport.logIn("driver@fleet.test", "driver1");
        FleetServer server = TestSupport.server();
        // The wait needs both the request and the stored zone, because the button handlers read
        // zones from the DAO.
        TestSupport.await(() -> TestSupport.requestsWith("v1/parking/zones") > 0
                && ParkingZoneDao_.getInstance_(main).getParkZoneById("PZ-1001") != null);
        View zones = main.findViewById(R.id.park_zone_button);
        TestSupport.await(zones::hasOnClickListeners);

        // each sheet keeps its own peek height
        assertEquals((int) main.getResources().getDimension(R.dimen.poi_bottom_sheet_peek_height),
                BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet_view)).getPeekHeight());
        // Each sheet is compared with its own dimension, so one sheet's peek height overwriting
        // the other's would fail here.
        assertEquals((int) main.getResources().getDimension(R.dimen.parkzone_bottom_sheet_peek_height),
                BottomSheetBehavior.from(main.findViewById(R.id.park_zone_details_bottom_sheet)).getPeekHeight());

        // the POI layer turns the zones off for good, not until the next refresh
        if (!zones.isSelected()) {
            // The zones are turned on first, so that the POI click has something to turn off.
            zones.performClick();
        }
        main.findViewById(R.id.poi_visibility_button).performClick();
        assertFalse(zones.isSelected());
        // The preference is checked as well as the button, because it is what a later refresh
        // would read.
        assertFalse(new ParkZonePrefs_(main).parkZoneVisibility().get());

        // zones on again, the pin pressed so that device-list answers leave the camera where the user pans it,
        // the user pans over Veszprem: its zone is drawn (the zone list loads in the background)
        zones.performClick();
        View pin = main.findViewById(R.id.map_pin_button);
        // The pin is clicked only when it is not yet selected, so its state ends up selected
        // either way.
        if (!pin.isSelected()) {
            pin.performClick();
        }
        MapView map = main.findViewById(R.id.osmdroid_map_view);
        // The zoom is set once; the loop below changes only the centre.
        map.getController().setZoom(15.0);
        // A one-element array lets the lambda change the longitude, because lambdas capture only
        // effectively final locals. Each poll adds 1e-6 degrees, so the first pan goes to
        // 17.262501 and every poll is a new pan.
        double[] east = {17.2625};
        TestSupport.await(() -> {
            map.getController().setCenter(new GeoPoint(47.14, east[0] += 1e-6));
            return zone(map) != null;
        });

        // the zone tapped on the map: it shows as selected, its details sheet opens with its rows filled the first time
        // (the map is drawn before each tap, as a screen does; a tap confirmed after the zone layer was rebuilt
        // from a pan's refresh, before a frame drew it, misses, and the user taps again)
        View sheet = main.findViewById(R.id.park_zone_details_bottom_sheet);
        TestSupport.await(() -> {
            // Drawing into an off-screen bitmap of the map's size brings the overlays up to date
            // for the current projection before the tap is hit-tested.
            map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
            // The projection turns the zone's point into screen pixels; passing null makes it
            // return a new Point.
            Point inside = map.getProjection().toPixels(new GeoPoint(47.14, 17.2625), null);
            long now = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, inside.x, inside.y, 0));
            // A DOWN and an UP at the same pixel, 50 ms apart, make a tap; the meta state is 0.
            map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, inside.x, inside.y, 0));
            // One simulated second gives delayed tap handling time to run before the sheet's state
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The loop draws and taps again until the details sheet is no longer hidden.
            return BottomSheetBehavior.from(sheet).getState() != BottomSheetBehavior.STATE_HIDDEN;
        });
        int selected = main.getColor(com.sylevik.parkzone.R.color.parkzone_selected_color);
        // The fill colour is polled, because it may be applied after the sheet opens.
        TestSupport.await(() -> zone(map) != null && zone(map).getFillPaint().getColor() == selected);
        RecyclerView rows = sheet.findViewById(com.sylevik.parkzone.R.id.recycler_view);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());
        // A collapsed sheet holding more than one row shows the details were filled on the first
        // tap.
        assertTrue(rows.getAdapter().getItemCount() > 1);

        // the (driver's only) vehicle chosen in the searchable spinner, its quote from the server, then the
        // start with a renewal date picked
        Spinner vehicles = rows.findViewById(com.sylevik.parkzone.R.id.asset_spinner);
        vehicles.performClick();
        // The spinner opens a dialog; row 0 of the first ListView in it is picked, because the
        // driver has one vehicle.
        TestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        // The id is read back so the prepare request can be matched to this vehicle.
        String vehicle = ((VehicleDto) vehicles.getSelectedItem()).getId();
        rows.findViewById(com.sylevik.parkzone.R.id.prepare_button).performClick();
        TestSupport.await(() -> rows.findViewById(com.sylevik.parkzone.R.id.parking_start_layout).getVisibility() == View.VISIBLE);
        // The logged request must carry the zone id and the deviceId key followed directly by the
        // id, with no quotes around it.
        assertTrue(FleetServer.requests().stream().anyMatch(r -> r.contains("v1/parking/prepare") && r.contains("PZ-1001")
                && r.contains("\"deviceId\":" + vehicle)));
        rows.findViewById(com.sylevik.parkzone.R.id.renewal_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(com.sylevik.parkzone.R.string.renewal_till, DateFormat.getDateInstance(DateFormat.SHORT).format(new Date())),
                ((TextView) rows.findViewById(com.sylevik.parkzone.R.id.renewal_button)).getText().toString());
        // The cost row must include 150, the value taken from the server's quote.
        assertTrue(((TextView) rows.findViewById(com.sylevik.parkzone.R.id.parkzone_cost_value)).getText().toString().contains("150"));
        // This is the server's live data, so edits to it change what the server answers.
        JsonArray parkings = server.data().getAsJsonArray("parkings");
        JsonArray kept = parkings.deepCopy();
        // Every existing record is set to CLOSED, so none is RUNNING when start is pressed.
        parkings.forEach(p -> p.getAsJsonObject().addProperty("status", "CLOSED"));
        try {
            rows.findViewById(com.sylevik.parkzone.R.id.start_button).performClick();
            // Exactly one appended record and a shown dialog mark the start as handled.
            TestSupport.await(() -> parkings.size() == kept.size() + 1 && ShadowDialog.getLatestDialog() != null);
            // The appended record sits at index kept.size(), just past the old records.
            assertEquals("RUNNING", parkings.get(kept.size()).getAsJsonObject().get("status").getAsString());
            assertTrue(parkings.get(kept.size()).getAsJsonObject().has("plannedEndOfParking"));
        } finally {
            // Putting back the copy undoes both the status edits and the new record for later
            // tests that share the server.
            server.data().add("parkings", kept);
        }
    }

    /**
     * Walks exactly two folder levels: top-level overlays, then their folder items, then the
     * shapes in those. It returns the first Polygon titled PZ-1001, or null. A polygon placed at
     * any other depth is not found.
     */
    private static Polygon zone(MapView map) {
        for (Overlay layer : map.getOverlays()) {
            for (Overlay placemark : layer instanceof FolderOverlay ? ((FolderOverlay) layer).getItems() : new ArrayList<Overlay>()) {
                for (Overlay shape : placemark instanceof FolderOverlay ? ((FolderOverlay) placemark).getItems() : new ArrayList<Overlay>()) {
                    if (shape instanceof Polygon && "PZ-1001".equals(((Polygon) shape).getTitle())) {
                        return (Polygon) shape;
                    }
                }
            }
        }
        return null;
    }
}
