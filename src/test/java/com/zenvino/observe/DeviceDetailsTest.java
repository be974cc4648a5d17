/*
 * Opens a device's details from a map marker's info window. It checks the summaries against the
 * local server's device data and exercises refresh and the location, direction and share
 * preferences through the intents they start. The second test points the places URL at a path with
 * no geocoder and expects the failure summary, restoring the URL in finally.
 */
package com.zenvino.observe;

import android.content.Intent;
import android.preference.Preference;
import android.view.Menu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import fleetserver.FleetServer;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's details opened from the map: values, address, refresh, maps app, navigation, share. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    @Test
    public void detailsShowTheServersValuesAndAddressAndHandThePositionOn() throws Exception {
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        MapView map = main.findViewById(R.id.osmdroid_map_view);
        // Waits for all three markers, so index 0 is the truck with device 101.
        TestSupport.await(() -> MapTest.count(map, Marker.class) == 3);
        Marker truck = MapTest.markers(map).get(0);
        truck.showInfoWindow();
        // Clicking the info window starts the details screen with the device as a JSON extra,
        // checked here by its deviceId.
        truck.getInfoWindow().getView().performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(101, new JSONObject(open.getStringExtra("device")).getInt("deviceId"));
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, open).setup().get();
        Preference location = details.findPreference("location");
        // The location summary is first empty and then shows a progress text during the lookup, so
        // the wait skips both.
        TestSupport.await(() -> !"".equals(String.valueOf(location.getSummary()))
                && !details.getString(R.string.geocode_progress).equals(String.valueOf(location.getSummary())));

        // The regex fixes only postcode, city and country, and accepts any number and single word
        // before utca.
        assertTrue(String.valueOf(location.getSummary()).matches("\\d+ \\w+ utca, 8200 Veszprem, Hungary"));
        assertTrue(String.valueOf(details.findPreference("speed").getSummary()).matches("[\\d.]+ km/h"));
        assertEquals("87%", details.findPreference("battery").getSummary());
        assertEquals("12.6 V", details.findPreference("carBattery").getSummary());
        assertEquals("ABC-101", details.findPreference("licencePlate").getSummary());
        // Counting requests before the refresh lets the wait look only at calls made after it, for
        // one naming device 101.
        int asked = FleetServer.requests().size();
        Menu menu = shadowOf(details).getOptionsMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        TestSupport.await(() -> FleetServer.requests().size() > asked
                && String.join("\n", FleetServer.requests().subList(asked, FleetServer.requests().size())).contains("\"deviceId\":101"));

        location.getOnPreferenceClickListener().onPreferenceClick(location);
        // The geo URI puts 0,0 in the position part and the device's coordinates and name in the
        // query.
        assertTrue(shadowOf(details).getNextStartedActivity().getDataString().matches("geo:0,0\\?q=[\\d.]+,[\\d.]+\\(Truck 1\\)"));
        Preference direction = details.findPreference("direction");
        direction.getOnPreferenceClickListener().onPreferenceClick(direction);
        assertTrue(shadowOf(details).getNextStartedActivity().getDataString().startsWith("google.navigation:q="));
        Preference share = details.findPreference("sendposition");
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // Sharing wraps a send intent in a chooser, so the text is read from the inner intent
        // under EXTRA_INTENT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("https://maps.google.com/?q="));
    }

    @Test
    public void anAddressLookupTheGeocoderRefusesShowsTheFailureMessage() throws Exception {
        JsonObject params = TestSupport.server().data().getAsJsonObject("params");
        String key = "com.sl.observeclient.placesclient.url";
        JsonElement places = params.get(key);
        // a places URL where no geocoder answers: the stand-in refuses the lookup with a 404
        String nowhere = "http://127.0.0.1:" + BuildConfig.PROXY_API_BASE_PORT + "/nowhere/";
        params.addProperty(key, nowhere);
        try {
            TestSupport.logIn("manager@fleet.test", "manager1");
            // The places URL arrives with login and is kept in preferences; waiting for it there
            // ensures the details screen uses the new URL.
            TestSupport.await(() -> nowhere.equals(TestSupport.prefs().getString("places_client_url", null)));
            // The device is passed directly as extras instead of through the map, with only an id
            // and a position.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class)
                    .putExtra("deviceId", 101).putExtra("device", "{\"deviceId\":101,\"latitude\":47.1,\"longitude\":17.9}");
            DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, open).setup().get();
            Preference location = details.findPreference("location");

            TestSupport.await(() -> details.getString(R.string.geocode_fail_message).equals(String.valueOf(location.getSummary())));
        } finally {
            params.add(key, places);
        }
    }
}
