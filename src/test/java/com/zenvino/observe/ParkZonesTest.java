package com.zenvino.observe;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.sylevik.parkzone.config.ParkZonePrefs_;
import com.sylevik.parkzone.dao.ParkingZoneDao_;
import com.sylevik.parkzone.details.ParkZoneDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParkZonesTest {

    @Test
    public void zonesComeDownAndAZoneShowsItsDetails() throws Exception {
        Activity main = TestSupport.logIn("driver@fleet.test", "driver1");
        FleetServer server = TestSupport.server();
        TestSupport.await(() -> server.requests().stream().anyMatch(r -> r.contains("v1/parking/zones"))
                && ParkingZoneDao_.getInstance_(main).getParkZoneById("PZ-1001") != null);
        View zones = main.findViewById(R.id.park_zone_button);
        TestSupport.await(zones::hasOnClickListeners);

        // each sheet keeps its own peek height
        assertEquals((int) main.getResources().getDimension(R.dimen.poi_bottom_sheet_peek_height),
                BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet_view)).getPeekHeight());
        assertEquals((int) main.getResources().getDimension(R.dimen.parkzone_bottom_sheet_peek_height),
                BottomSheetBehavior.from(main.findViewById(R.id.park_zone_details_bottom_sheet)).getPeekHeight());

        // the POI layer turns the zones off for good, not until the next refresh
        if (!zones.isSelected()) {
            zones.performClick();
        }
        main.findViewById(R.id.poi_visibility_button).performClick();
        assertFalse(zones.isSelected());
        assertFalse(new ParkZonePrefs_(main).parkZoneVisibility().get());

        // a zone tapped on the map: its details sheet, rows filled the first time
        CommonMapFragment map = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            map = f instanceof CommonMapFragment ? (CommonMapFragment) f : map;
        }
        TestSupport.await(() -> server.requests().stream().anyMatch(r -> r.contains("getdevicelistref")));
        map.onParkZoneItemClick(ParkingZoneDao_.getInstance_(main).getParkZoneById("PZ-1001"));
        TestSupport.await(() -> true);
        RecyclerView rows = main.findViewById(R.id.park_zone_details_bottom_sheet).findViewById(com.sylevik.parkzone.R.id.recycler_view);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(main.findViewById(R.id.park_zone_details_bottom_sheet)).getState());
        assertTrue(rows.getAdapter().getItemCount() > 1);

        // the vehicle offered by position, its quote from the server, then the start
        rows.findViewById(com.sylevik.parkzone.R.id.prepare_button).performClick();
        TestSupport.await(() -> rows.findViewById(com.sylevik.parkzone.R.id.parking_start_layout).getVisibility() == View.VISIBLE);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("v1/parking/prepare") && r.contains("PZ-1001")));
        assertTrue(((TextView) rows.findViewById(com.sylevik.parkzone.R.id.parkzone_cost_value)).getText().toString().contains("150"));
        JsonArray parkings = server.data().getAsJsonArray("parkings");
        JsonArray kept = parkings.deepCopy();
        parkings.forEach(p -> p.getAsJsonObject().addProperty("status", "CLOSED"));
        try {
            rows.findViewById(com.sylevik.parkzone.R.id.start_button).performClick();
            TestSupport.await(() -> parkings.size() == kept.size() + 1 && ShadowDialog.getLatestDialog() != null);
            assertEquals("RUNNING", parkings.get(kept.size()).getAsJsonObject().get("status").getAsString());
        } finally {
            server.data().add("parkings", kept);
        }
    }
}
