/*
 * Drives the location-history flow under Robolectric. It opens device 101's details, follows its
 * location-history preference, picks an interval on the history screen, sends the route request
 * and builds the route list screen from the intent that gets started. It then turns that screen to
 * landscape to read the polylines drawn on its map. The helpers share only FleetServer's request
 * log: each records the log's size before acting so that it checks just the requests that follow.
 * The tests check the gethistorylocation request body, the toasts that refuse bad intervals, and
 * the separation choice being carried into the next request.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import fleetserver.FleetServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenvino.observe.TestSupport.await;
import static com.zenvino.observe.TestSupport.lastBody;
import static com.zenvino.observe.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location history from device details, and the separation settings it carries. */
@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest {

    /** Logs in and opens the details of the given device the way the device list does, refreshed from the server. */
    static DeviceDetailsActivity details(int id) throws Exception {
        // Each call logs in again, so every helper chain below can start from a fresh test.
        TestSupport.logIn("manager@fleet.test", "manager1");
        // Recording the log size here lets the wait below ignore the requests the login itself
        // made.
        int before = FleetServer.requests().size();
        // The device extra carries only the id and a plate, so the wait below depends on the
        // screen asking the server for the rest.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class)
                .putExtra("deviceId", id).putExtra("device", "{\"deviceId\":" + id + ",\"licencePlate\":\"ABC\"}");
        // setup() runs the activity through create, start and resume, which is what starts its
        // requests.
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, open).setup().get();
        // the refreshed device is shown, then its address is asked for
        await(() -> FleetServer.requests().subList(before, FleetServer.requests().size()).stream().anyMatch(r -> r.contains("geocode/reverse")));
        return details;
    }

    /**
     * Calls the preference's own click listener instead of clicking a view, then takes the intent
     * that listener started. The cast means only a DeviceDetailsActivity can be passed. A key
     * missing from its preferences gives a null preference, and the next line then fails with a
     * NullPointerException.
     */
    static Intent click(Activity activity, String key) {
        Preference pref = ((DeviceDetailsActivity) activity).findPreference(key);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        // This is null when the listener started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the first button in the window, in the order views() yields them, whose text begins
     * with the given prefix. For example, "2. " matches the label "2. ...".
     */
    static Button button(Activity activity, String text) {
        for (Button b : views(activity.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().startsWith(text)) {
                return b;
            }
        }
        // With no match the test fails, and the missing prefix is shown in the message.
        throw new AssertionError("no button " + text);
    }

    /** Opens the date dialog of the given button and moves its date daysBack days back (the time stays). */
    static void pickDate(LocationHistoryActivity history, int buttonId, int daysBack) {
        history.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = dialog.findViewById(R.id.datePicker);
        // The picker's own date is the base, so the helper works whatever day the test runs on.
        Calendar c = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        // The calendar takes care of month and year borders: the first day of a month minus 2 days
        // lands in the previous month. A negative daysBack moves the date forward, as the
        // future-date test does with -1.
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click handling and any toast finish before the
        // caller checks the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static LocationHistoryActivity history() throws Exception {
        Intent next = click(details(101), "location_history");
        // The generated LocationHistoryActivity_ subclass is built from the intent that the
        // details screen started.
        return (LocationHistoryActivity) Robolectric.buildActivity(LocationHistoryActivity_.class, next).setup().get();
    }

    static Activity routes(LocationHistoryActivity history) throws Exception {
        int before = FleetServer.requests().size();
        history.findViewById(R.id.getHistory).performClick();
        // The route screen is started only after the server replies, so the helper waits until an
        // intent is queued.
        await(() -> shadowOf(history).peekNextStartedActivity() != null);
        // The first request after the click must be the history request, so the click may not send
        // any other request ahead of it.
        assertTrue(FleetServer.requests().get(before).contains("gethistorylocation.jsp"));
        return Robolectric.buildActivity(IntervalHistoryActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
    }

    static List<String> routeLabels(Activity routes) {
        List<String> labels = new ArrayList<>();
        for (Button b : views(routes.findViewById(R.id.recent_history_linear_layout), Button.class)) {
            // Only route buttons are counted: their text is digits, a dot, a space and the rest,
            // as in "3. ...". Other buttons on the screen are left out.
            if (b.getText().toString().matches("\\d+\\. .*")) {
                labels.add(b.getText().toString());
            }
        }
        return labels;
    }

    /** Turns the route screen to landscape and returns the titles of the sections drawn on its map. */
    static List<String> drawnSections(Activity routes) {
        // "+land" adds landscape to the current qualifiers, and onConfigurationChanged is then
        // called by hand, so the same activity instance redraws rather than a new one being
        // created.
        RuntimeEnvironment.setQualifiers("+land");
        routes.onConfigurationChanged(routes.getResources().getConfiguration());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Titles are gathered from every MapView in the window, in overlay order. Markers and
        // other overlays are skipped.
        for (MapView map : views(routes.getWindow().getDecorView(), MapView.class)) {
            for (Overlay o : map.getOverlays()) {
                if (o instanceof Polyline) {
                    titles.add(((Polyline) o).getTitle());
                }
            }
        }
        return titles;
    }

    @Test
    public void anIntervalOfTwoDaysListsTheServersRoutesAndDrawsOneOnTheMapInLandscape() throws Exception {
        LocationHistoryActivity history = history();
        // This moves the from date two days back and keeps the time, so the interval is about 48
        // hours.
        pickDate(history, R.id.from_date, 2);

        Activity routes = routes(history);

        // the stand-in's track of device 101 has four drives in the last two days
        assertEquals(4, routeLabels(routes).size());
        JSONObject body = lastBody("gethistorylocation");
        assertEquals(101, body.getInt("deviceId"));
        // 47 * 3 600 000 ms is 47 hours, one hour under the two days picked, so the check holds
        // even if the time part shifts a little.
        assertTrue(body.getLong("to") - body.getLong("from") > 47 * 3600_000L);
        // Exactly one section is drawn in landscape, and it is the first one.
        assertEquals(List.of("Section 1"), drawnSections(routes));
    }

    /** The tapped route is the one drawn, also when a route before it has no start. */
    @Test
    public void theTappedRouteIsDrawnWhenAnEarlierRouteIsNotListed() throws Exception {
        TestSupport.host(RuntimeEnvironment.getApplication());
        // The two-point track is encoded once and attached to the first three routes only.
        String line = fleetserver.TrackCodec.encodeLatLon(List.of(new double[]{47.1, 17.2}, new double[]{47.2, 17.3}));
        // Route 1 is complete, route 2 has no fromDate, route 3 is complete and the fourth entry
        // carries only summary figures. The route without a start is not listed, so the button
        // labelled "2. " belongs to the third route, which is why "Section 3" is expected.
        JSONObject reply = new JSONObject("{\"routes\":[{\"fromDate\":\"2026-01-01 10:00:00\",\"toDate\":\"2026-01-01 11:00:00\"},"
                + "{\"toDate\":\"2026-01-01 12:00:00\"},{\"fromDate\":\"2026-01-01 13:00:00\",\"toDate\":\"2026-01-01 14:00:00\"},"
                + "{\"distance\":1000,\"travelTime\":60,\"stopTime\":0,\"maxSpeed\":10}]}");
        for (int i = 0; i < 3; i++) {
            reply.getJSONArray("routes").getJSONObject(i).put("lineString", line);
        }
        // The same reply goes to both screens. The bound on the class type means
        // IntervalHistoryActivity is a RecentHistoryActivity.
        for (Class<? extends RecentHistoryActivity> screen : List.of(RecentHistoryActivity.class, IntervalHistoryActivity.class)) {
            // Portrait is set again on every pass because drawnSections left the previous screen
            // in landscape.
            RuntimeEnvironment.setQualifiers("port");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("responseJSON", reply.toString())
                    .putExtra("carType", "N3").putExtra("vehicle", "Volvo").putExtra("licencePlate", "ABC-101");
            Activity routes = Robolectric.buildActivity(screen, open).setup().get();
            Button second = button(routes, "2. ");
            // The tap is sent as raw down and up touch events, so the button's touch handling runs
            // and not only its click listener.
            second.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            second.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));

            // The screen's name is the assertion message, so a failure shows which of the two
            // screens drew the wrong route.
            assertEquals(screen.getSimpleName(), List.of("Section 3"), drawnSections(routes));
        }
    }

    /** Future dates, more than 30 days of routes and more than 7 days of graphs are refused without a request. */
    @Test
    public void intervalsTheScreenRefuses() throws Exception {
        LocationHistoryActivity history = history();
        // The to date is noted first so that the refused pick can be shown to leave it unchanged.
        CharSequence to = ((TextView) history.findViewById(R.id.to_date)).getText();
        // A daysBack of -1 moves the date one day forward, which is into tomorrow.
        pickDate(history, R.id.to_date, -1);
        assertEquals("The date cannot be in the future.", ShadowToast.getTextOfLatestToast());
        assertEquals(to, ((TextView) history.findViewById(R.id.to_date)).getText());

        int before = FleetServer.requests().size();
        // 40 days back is over both the 30-day route limit and the 7-day graph limit, so each
        // button has a reason to refuse.
        pickDate(history, R.id.from_date, 40);
        history.findViewById(R.id.getHistory).performClick();
        assertEquals("The interval can be at most 30 days long.", ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.showGraphs).performClick();
        assertEquals("The interval can be at most 7 days long.", ShadowToast.getTextOfLatestToast());
        // Idling before the count makes sure that no request sent late by either click is missed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, FleetServer.requests().size());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /** The separation dialog stores its choice and the next history request carries it. */
    @Test
    public void theSeparationChosenInTheDialogShapesTheRoutes() throws Exception {
        LocationHistoryActivity history = history();
        // The menu item is handed to onOptionsItemSelected directly, and the idle lets the dialog
        // fragment show.
        history.onOptionsItemSelected(shadowOf(history).getOptionsMenu().findItem(R.id.menu_separation_settings));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) history
                .getSupportFragmentManager().findFragmentByTag("SeparationConfigDialog")).getDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.separation_time)).setChecked(true);
        TextView minutes = dialog.findViewById(R.id.time_separation_minutes);
        ((android.widget.EditText) minutes).getText().replace(0, minutes.length(), "999");   // typed over the whole value
        // This shows the field takes a typed value over its whole length before it is set to 120.
        assertEquals("999", minutes.getText().toString());
        minutes.setText("120");
        // Confirming stores the choice, and only after that is the interval picked and the request
        // sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pickDate(history, R.id.from_date, 2);

        Activity routes = routes(history);

        // a stop of 110 minutes no longer splits the first two drives of the two days
        assertEquals(3, routeLabels(routes).size());
        JSONObject separation = lastBody("gethistorylocation").getJSONObject("separationConfig");
        // Choosing the time radio button is sent as type 2, together with the minutes as entered.
        assertEquals(2, separation.getInt("typeOfSeparation"));
        assertEquals(120, separation.getInt("timeOfSeparation"));
    }
}
