package com.zenvino.observe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.sylevik.parkzone.config.ParkZonePrefs_;
import com.sylevik.parkzone.dao.ParkingZoneDao_;
import com.sylevik.parkzone.details.ParkZoneDetailsFragment;
import com.sylevik.parkzone.dto.VehicleDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

        // the (driver's only) vehicle chosen in the searchable spinner, its quote from the server, then the
        // start with a renewal date picked
        Spinner vehicles = rows.findViewById(com.sylevik.parkzone.R.id.asset_spinner);
        vehicles.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        String vehicle = ((VehicleDto) vehicles.getSelectedItem()).getId();
        rows.findViewById(com.sylevik.parkzone.R.id.prepare_button).performClick();
        TestSupport.await(() -> rows.findViewById(com.sylevik.parkzone.R.id.parking_start_layout).getVisibility() == View.VISIBLE);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("v1/parking/prepare") && r.contains("PZ-1001")
                && r.contains("\"deviceId\":" + vehicle)));
        rows.findViewById(com.sylevik.parkzone.R.id.renewal_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
        assertEquals(main.getString(com.sylevik.parkzone.R.string.renewal_till, DateFormat.getDateInstance(DateFormat.SHORT).format(new Date())),
                ((TextView) rows.findViewById(com.sylevik.parkzone.R.id.renewal_button)).getText().toString());
        assertTrue(((TextView) rows.findViewById(com.sylevik.parkzone.R.id.parkzone_cost_value)).getText().toString().contains("150"));
        JsonArray parkings = server.data().getAsJsonArray("parkings");
        JsonArray kept = parkings.deepCopy();
        parkings.forEach(p -> p.getAsJsonObject().addProperty("status", "CLOSED"));
        try {
            rows.findViewById(com.sylevik.parkzone.R.id.start_button).performClick();
            TestSupport.await(() -> parkings.size() == kept.size() + 1 && ShadowDialog.getLatestDialog() != null);
            assertEquals("RUNNING", parkings.get(kept.size()).getAsJsonObject().get("status").getAsString());
            assertTrue(parkings.get(kept.size()).getAsJsonObject().has("plannedEndOfParking"));
        } finally {
            server.data().add("parkings", kept);
        }
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
