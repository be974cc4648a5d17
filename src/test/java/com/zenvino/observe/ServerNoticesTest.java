/*
 * Tests how the client reacts to flags in the server's data. It flips maintenance, minimum-version
 * and latest-version values in the shared JSON and resets each one in a finally block. It counts
 * shown dialogs whose message contains a given text. A third test checks that login stores the
 * server parameters and that a new tile version empties osmdroid's tile cache.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zenvino.observe.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerNoticesTest {

    private static JsonObject server() throws Exception {
        // The returned object is live server data; any property set on it changes the server's
        // next answers.
        return TestSupport.server().data().getAsJsonObject("server");
    }

    /** The messages of the dialogs shown so far that contain the text. */
    private static long shown(String text) {
        // Counts across every dialog shown so far whose standard message view contains the text;
        // dialogs without that view are skipped.
        return ShadowDialog.getShownDialogs().stream().map(d -> (TextView) ((Dialog) d).findViewById(android.R.id.message))
                .filter(m -> m != null && m.getText().toString().contains(text)).count();
    }

    @Test
    public void maintenanceSendsTheUserBackToTheLoginScreenWithTheMaintenanceDialog() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        server().addProperty("maintenance", 1);
        // a JSP call of the same resume may find the session gone and start a second login screen
        Intent[] login = new Intent[1];
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            // Pausing and resuming the screen runs its resume-time checks against the server,
            // which now reports maintenance.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            TestSupport.await(() -> {
                // Each poll drains all started intents and keeps the one with the maintenance
                // extra; other starts, such as a second login screen, are dropped.
                for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
                    if (next.getBooleanExtra(LoginActivity_.MAINTENANCE_EXTRA, false)) {
                        login[0] = next;
                    }
                }
                return login[0] != null;
            });
        } finally {
            server().addProperty("maintenance", 0);
        }
        assertNull(prefs().getString("session", null));
        // Building the login screen from the kept intent must show the maintenance dialog exactly
        // once.
        Robolectric.buildActivity(LoginActivity_.class, login[0]).setup();
        assertEquals(1, shown(main.getString(R.string.maintenance_message)));
    }

    @Test
    public void anUnsupportedClientMustUpdateAndAnOldOneIsToldOnceADayWithTheExpiryDate() throws Exception {
        // A very large minimum version makes any client unsupported.
        server().addProperty("minSupportedClient", 1_000_000_000);
        try {
            Activity login = TestSupport.loginScreen();
            TestSupport.await(() -> shown(login.getString(R.string.versionnotsupported)) == 1);
        } finally {
            server().addProperty("minSupportedClient", 0);
        }
        // Removing the last download time lets the once-a-day check run again during this login.
        prefs().edit().remove("lastDownloadParamsTime").apply();
        server().addProperty("latestClient", 1_000_000_000);
        try {
            Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
            // The expiry is formatted in the default locale's LONG style from the server's
            // milliseconds, as the message is expected to show it.
            String expiry = DateFormat.getDateInstance(DateFormat.LONG).format(new Date(server().get("oldClientExpiry").getAsLong()));
            assertEquals(1, shown(main.getString(R.string.newversiononplay_opt_message, expiry)));
            assertEquals(1, shown(main.getString(R.string.newversiononplay)));
        } finally {
            server().addProperty("latestClient", 0);
        }
    }

    @Test
    public void theServerParametersAreStoredAndANewTileVersionClearsTheTileCache() throws Exception {
        SqlTileWriter tiles = new SqlTileWriter();
        long tile = MapTileIndex.getTileIndex(1, 0, 0);
        // A tile is cached before login, so its removal can show the cache was cleared.
        tiles.saveFile(TileSourceFactory.MAPNIK, tile, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        assertTrue(tiles.exists(TileSourceFactory.MAPNIK, tile));

        TestSupport.logIn("manager@fleet.test", "manager1");
        // The saved osm_version marks that the server parameters have been stored.
        TestSupport.await(() -> prefs().contains("osm_version"));
        // The URLs are expected to point back at the local server's port from BuildConfig.
        String self = "http://127.0.0.1:" + BuildConfig.PROXY_API_BASE_PORT;
        assertEquals(self + "/osm_tiles", prefs().getString("osm_url", null));
        assertEquals(19, prefs().getInt("osm_max_zoom", 0));
        assertEquals(self + "/services/", prefs().getString("places_client_url", null));
        assertTrue(prefs().getBoolean("hasUserDocuments", false));
        assertFalse(tiles.exists(TileSourceFactory.MAPNIK, tile));
    }
}
