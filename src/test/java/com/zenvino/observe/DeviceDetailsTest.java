package com.zenvino.observe;

import android.content.Intent;
import android.preference.Preference;
import android.view.Menu;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's details opened from the map: values, address, refresh, maps app, navigation, share. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    @Test
    public void detailsShowTheServersValuesAndAddressAndHandThePositionOn() throws Exception {
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        TestSupport.await(() -> main.getDeviceList() != null);
        JSONObject truck = main.getDeviceList().get(0);
        main.mapFragment.showDetails(truck);
        Intent open = shadowOf(main).getNextStartedActivity();
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, open).setup().get();
        Preference location = details.findPreference("location");
        TestSupport.await(() -> !"".equals(String.valueOf(location.getSummary()))
                && !details.getString(R.string.geocode_progress).equals(String.valueOf(location.getSummary())));

        System.out.println("DETAILS " + location.getSummary() + " | " + details.findPreference("speed").getSummary()
                + " | " + details.findPreference("battery").getSummary() + " | " + details.findPreference("carBattery").getSummary()
                + " | " + details.findPreference("licencePlate").getSummary() + " | " + details.findPreference("ignition").getSummary());
        fleetserver.FleetServer server = TestSupport.server();
        int asked = server.requests().size();
        Menu menu = shadowOf(details).getOptionsMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        TestSupport.await(() -> server.requests().size() > asked);
        assertTrue(server.requests().get(asked).contains("\"deviceId\":" + truck.getInt("deviceId")));

        location.getOnPreferenceClickListener().onPreferenceClick(location);
        System.out.println("GEO " + shadowOf(details).getNextStartedActivity().getData());
        Preference direction = details.findPreference("direction");
        direction.getOnPreferenceClickListener().onPreferenceClick(direction);
        System.out.println("NAV " + shadowOf(details).getNextStartedActivity().getData());
        Preference share = details.findPreference("sendposition");
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        System.out.println("SHARE " + ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
