package com.zenvino.observe;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;

/**
 * The additional usage info each time the main screen comes up, and the full POI refresh it can ask for: the
 * stored POI timestamp is dropped, so the next POI download asks for everything.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalUsageInfoTest {

    @Test
    public void theUsageInfoShowsTheOpenDebitAndAFullPoiRefreshDropsThePoiTimestamp() throws Exception {
        FleetServer server = TestSupport.server();
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        TestSupport.await(() -> String.valueOf(message.getText()).contains("INV-2026-0042"));
        assertEquals("Invoice INV-2026-0042: 12500.0 HUF to pay.\nContract C-7 of Observe Fleet Ltd. awaits your acceptance. Open\n",
                message.getText().toString());
        TestSupport.await(() -> main.poiDao.getServerResponseTimestamp() != null && main.poiDao.getServerResponseTimestamp() > 0);
        JsonObject manager = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        manager.addProperty("fullRefreshPOIData", true);
        try {
            main.usageInfoChecker.checkAdditionalUsageInfo();   // as on every resume
            TestSupport.await(() -> main.poiDao.getServerResponseTimestamp() == 0);
        } finally {
            manager.addProperty("fullRefreshPOIData", false);
        }
    }
}
