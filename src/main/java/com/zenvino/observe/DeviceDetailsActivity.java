/*
 * Shows one tracked device's details as a preference screen and offers actions on it. The device
 * JSON comes from an intent extra or from saved state and is rendered at once by displayValues.
 * The no-argument loadData then fetches a fresh record on a worker thread and hands it to a
 * main-thread Handler, which re-renders it and starts reverse geocoding. updateLocationPreference
 * writes the geocoding result into the location summary. The recent-history action uses the
 * four-argument loadData to fetch history, first asking for an odometer reading when the port tags
 * lack ODOMETER. It then opens the history screen with the response attached; the device field is
 * shared by all of these steps and is replaced on each successful refresh.
 */
package com.zenvino.observe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylevik.places.PlacesClient;
import com.sylevik.places.listener.GeocodeListener;
import com.norbelor.places.v1.GeoLocation;
import com.norbelor.places.v1.PlacesApi;
import com.lb.material_preferences_library.PreferenceActivity;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.util.MeasurementConverter;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.PermissionHelper_;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailsActivity extends PreferenceActivity {

    private static final String TAG = DeviceDetailsActivity.class.getSimpleName();

    /**
     * Bundle key under which the device JSON string survives recreation; it is read back only when
     * the intent supplied no device.
     */
    private static final String KEY_DEVICE = "key_actual_position";

    /**
     * Source tag placed in the src field of every reverse-geocode request.
     */
    private static final String REVERSE_GEOCODE_REASON = "HOLAZAUTO_HOLAZAUTO";

    /**
     * Default shared preferences, read here only for the places client URL override.
     */
    private SharedPreferences sp;

    /**
     * Current device record, null until parsed; the rendering and request code dereferences it
     * directly, so those paths run only after onCreate has set it.
     */
    private JSONObject device;

    /**
     * Start of the recent-history window: one day before this activity instance was built, i.e.
     * now minus 86,400,000 ms; it is fixed at construction and not renewed on later clicks.
     */
    private Date recentHistoryFromDate = new Date(System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
    /**
     * End of the recent-history window, reset to the current time on each recent-history click.
     */
    private Date currentDate;

    /**
     * Gates the history actions and the choice of geocoding accuracy.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        permissionHelper = PermissionHelper_.getInstance_(this);

        getToolbar().setTitle(getTitle());
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // get device details
            String dev = getIntent().getStringExtra("device");
            if (dev != null)
                device = new JSONObject(dev);

            if (savedInstanceState != null) {
                dev = savedInstanceState.getString(KEY_DEVICE);
                if (device == null && dev != null)
                    device = new JSONObject(dev);
            }
            if (device != null) {
                // Cached values are shown immediately, then refreshed from the server; loadData
                // must run after device is set because it reads deviceId from it.
                displayValues(null);
                // The extra is removed once used, so a later read of this intent no longer carries
                // it.
                getIntent().removeExtra("device");

                loadData();
            }
        } catch (Exception e) {
            // A parse failure only logs, leaving the screen with the static preference defaults
            // and no refresh.
            Log.e("Error", e.getMessage(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back button.
        if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // A refresh action built in code; each click reruns the full server refresh.
        MenuItem item = menu.add(R.string.refresh);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item.setIcon(R.drawable.refresh);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                loadData();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getPreferencesXmlId() {
        return R.xml.preferences;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as the JSON string form, and only when a device is known, so restore can find it
        // under KEY_DEVICE.
        if (device != null)
            outState.putString(KEY_DEVICE, device.toString());
    }

    /**
     * Fetches the latest record for the current deviceId on a plain thread. The Handler is created
     * here on the main thread, so handleMessage runs there: what 1 means success and re-renders,
     * what 2 means an exception and shows a toast, and any other code, such as the one sent for an
     * error response, only hides the progress indicator.
     */
    private void loadData() {
        setProgressBarIndeterminateVisibility(true);
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                setProgressBarIndeterminateVisibility(false);
                if (msg.what == 1) {
                    displayValues(msg);
                    // Geocoding needs coordinates and a name; speed is passed as the accuracy
                    // argument, and optDouble yields NaN when it is missing.
                    if (CommonFunctions.has(device, "latitude") && CommonFunctions.has(device, "longitude")
                            && CommonFunctions.has(device, "deviceName")) {
                        try {
                            reverseGeocode(device.getDouble("latitude"),
                                    device.getDouble("longitude"),
                                    device.getString("deviceName"), device
                                    .optDouble("speed"));
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                } else if (msg.what == 2)
                    Toast.makeText(DeviceDetailsActivity.this, R.string.errorconn, Toast.LENGTH_SHORT).show();
            }
        };
        new Thread() {
            public void run() {
                try {
                    // Request body: feature flags, the device language code and the deviceId of
                    // the current record.
                    JSONObject jsonFields = new JSONObject();
                    jsonFields.put("obu", false);
                    jsonFields.put("urh", false);
                    jsonFields.put("portList", true);
                    jsonFields.put("lineString", false);
                    jsonFields.put("langCode", Locale.getDefault().getLanguage());
                    jsonFields.put("portTypeTagList", true);
                    jsonFields.put("deviceId", device.getInt("deviceId"));
                    JSONObject response = RequestHelper.sendHTTPPost(DeviceDetailsActivity.this,
                            BeanLocator.getDeviceListUrl(), jsonFields.toString());
                    // A response carrying an error key ends the run with message code 3.
                    if (response.has("error")) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    JSONArray devices = response.getJSONArray("deviceList");
                    // The first deviceList entry replaces the shared record; it is written on this
                    // worker thread and read on the main thread after the message arrives.
                    device = devices.getJSONObject(0);
                    Message msg = handler.obtainMessage(1);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception, including a network failure, a missing deviceList or an empty
                    // array, is reported as code 2.
                    Message msg = handler.obtainMessage(2);
                    handler.sendMessage(msg);
                    Log.e("Error", e.getMessage(), e);
                }
            }
        }
                .start();
    }

    private void reverseGeocode(final double latitude, final double longitude,
                                final String deviceName, double acc) {
        final PlacesApi.LatLonAccSrc latLonAccSrc = new PlacesApi.LatLonAccSrc();
        // HIGH only when both user functions are granted and acc is at most 0.1; e.g. acc 0 gives
        // HIGH, while 5.2 or NaN (NaN <= 0.1 is false) gives MEDIUM.
        latLonAccSrc.acc = permissionHelper.hasUserFunction(Function.GOOGLE_MAP)
                && permissionHelper.hasUserFunction(Function.ACTUAL_POSITION_GOOGLE_GEOCODING) && acc <= 0.1
                ? PlacesApi.LookupAccuracy.HIGH
                : PlacesApi.LookupAccuracy.MEDIUM;
        latLonAccSrc.lat = latitude;
        latLonAccSrc.lon = longitude;
        latLonAccSrc.src = REVERSE_GEOCODE_REASON;
        try {
            // The endpoint can be overridden by the places_client_url preference, otherwise the
            // build-config default is used; on a malformed URL the error is logged and reported,
            // and the request is still sent.
            URL url = new URL(sp.getString("places_client_url", BuildConfig.PLACES_CLIENT_URL));
            PlacesClient.PlacesClient().setUrl(url.getProtocol(), url.getHost(), url.getPort(), url.getPath());
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Both listener outcomes go through updateLocationPreference, with status telling them
        // apart; results are requested in the current locale's language.
        PlacesClient.PlacesClient().reverseGeocode(new GeocodeListener() {
            @Override
            public void onSuccessEvent(PlacesApi.LatLonAccSrc geoJson, GeoLocation address) {
                updateLocationPreference(address, latitude, longitude, deviceName, true);
            }

            @Override
            public void onFailure(PlacesApi.LatLonAccSrc latLonAccSrc) {
                updateLocationPreference(null, latitude, longitude, deviceName, false);
            }

        }, latLonAccSrc, CommonFunctions.getCurrentLocale(this).getLanguage());
    }

    /**
     * Makes the location entry open a map at the device's coordinates and sets its summary to the
     * formatted address, or to the failure text when status is false; it does nothing if the entry
     * was removed earlier.
     */
    private void updateLocationPreference(GeoLocation geoJson, final double latitude, final double longitude, final String deviceName, boolean status) {
        Preference pref = findPreference("location");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(
                        Preference preference) {
                    try {
                        // An English locale forces '.' as the decimal mark, so 47.5 and 19.04
                        // become "geo:0,0?q=47.500000,19.040000(Name)" even when the device locale
                        // uses a decimal comma.
                        final Intent intent = new Intent(
                                android.content.Intent.ACTION_VIEW, Uri
                                .parse(String
                                        .format(
                                                new Locale("en"),
                                                "geo:0,0?q=%f,%f(%s)",
                                                latitude,
                                                longitude,
                                                deviceName)));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                    }
                    return true;
                }
            });
            // Hungarian users get country-first ordering; every other language gets the
            // house-number-first ordering.
            String value = "hu".equals(CommonFunctions.getCurrentLocale(this).getLanguage())
                    ? PlacesClient.formatGeolocation(geoJson, "${country}, ${postcode} ${city}, ${road} ${number}")
                    : PlacesClient.formatGeolocation(geoJson, "${number} ${road}, ${postcode} ${city}, ${country}")
            ;
            pref.setSummary(!status ? getString(R.string.geocode_fail_message) : value);
        }
    }

    /**
     * Fills each preference from the current device record and removes entries whose data is
     * absent. Everything after the title shares one try block, so the first failing field stops
     * the remaining updates.
     */
    private void displayValues(Message msg) {
        try {
            // A missing name keeps the existing title.
            getSupportActionBar().setTitle(device.getString("deviceName"));
        } catch (Exception e) {
            //ignore
        }

        try {
            // actual column
            final PreferenceCategory actual = (PreferenceCategory) getPreferenceScreen()
                    .findPreference("actualCat");
            final PreferenceCategory actionsCat = (PreferenceCategory) getPreferenceScreen()
                    .findPreference("actionsCat");
            if (CommonFunctions.has(device, "speed")) {
                Preference pref = findPreference("speed");
                // Speed arrives in metres per second and is shown in km/h with at most two
                // decimals, trailing zeros dropped.
                pref.setSummary(new DecimalFormat("#.##")
                        .format(MeasurementConverter.mpsToKmph(device
                                .getDouble("speed"))) + " km/h");
            }
            Preference pref = findPreference("ignition");
            if (pref != null) {
                if (CommonFunctions.has(device, "ignition"))
                    pref.setSummary(device.optBoolean("ignition") ? R.string.IGNITION_ON
                            : R.string.IGNITION_OFF);
            }
            pref = findPreference("downtime");
            if (pref != null) {
                // Downtime is shown only when ignition is off, with a missing ignition counting as
                // off via optBoolean, and a lastIgnition time exists; otherwise the entry is
                // removed.
                if (!device.optBoolean("ignition")
                        && CommonFunctions.has(device, "lastIgnition")) {
                    pref.setSummary(DateUtils.getRelativeDateTimeString(
                            this,
                            Math.min(device.getLong("lastIgnition"), System
                                    .currentTimeMillis()), DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
                } else {
                    actual.removePreference(pref);
                }
            }
            if (CommonFunctions.has(device, "measureDate")) {
                pref = findPreference("measuredate");
                pref.setSummary(DateUtils.getRelativeDateTimeString(this,
                        Math.min(device.getLong("measureDate"), System.currentTimeMillis()), DateUtils.SECOND_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
            }
            // The last communication time falls back to the measurement time when the server sent
            // none.
            pref = findPreference("communicationdate");
            if (CommonFunctions.has(device, "lastCommunication")) {
                pref.setSummary(DateUtils.getRelativeDateTimeString(this,
                        Math.min(device.getLong("lastCommunication"), System.currentTimeMillis()), DateUtils.SECOND_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
            } else if (CommonFunctions.has(device, "measureDate")) {
                pref.setSummary(DateUtils.getRelativeDateTimeString(this,
                        Math.min(device.getLong("measureDate"), System.currentTimeMillis()), DateUtils.SECOND_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
            }
            pref = findPreference("location");
            if (pref != null) {
                // A progress summary stays until reverse geocoding answers; without coordinates
                // the entry is removed, and the later geocode update finds nothing.
                if (CommonFunctions.has(device, "latitude") && CommonFunctions.has(device, "longitude"))
                    pref.setSummary(R.string.geocode_progress);
                else
                    actionsCat.removePreference(pref);
            }
            pref = findPreference("battery");
            if (pref != null) {
                // Zero or absent removes the entry. Values up to 100 are shown as a percentage and
                // larger ones are taken as millivolts: 85 gives "85%", 12600 gives "12.6 V".
                if (!CommonFunctions.has(device, "battery")
                        || device.getInt("battery") == 0) {
                    actual.removePreference(pref);
                } else {
                    final int value = device.getInt("battery");
                    if (value <= 100)
                        pref.setSummary(value + (value != 0 ? "%" : ""));
                    else
                        pref.setSummary(new StringBuilder().append(
                                new DecimalFormat("#.##").format(value / (double) 1000)).append(" V").toString());
                }
            }
            pref = findPreference("carBattery");
            if (pref != null) {
                // Same rules as battery: up to 100 is a percentage, above that millivolts shown as
                // volts.
                if (!CommonFunctions.has(device, "carBattery") || device.getInt("carBattery") == 0) {
                    actual.removePreference(pref);
                } else {
                    final int value = device.getInt("carBattery");
                    if (value <= 100)
                        pref.setSummary(value + (value == 0 ? "" : "%"));
                    else
                        pref.setSummary(new StringBuilder().append(
                                new DecimalFormat("#.##").format(value / (double) 1000)).append(" V").toString());
                }
            }

            pref = findPreference("licencePlate");
            if (pref != null) {
                if (CommonFunctions.has(device, "licencePlate"))
                    pref.setSummary(device.getString("licencePlate"));
                else
                    actual.removePreference(pref);
            }

            // The navigation action reads the coordinates at click time, so it follows the latest
            // refresh.
            if ((pref = findPreference("direction")) != null) {
                if (CommonFunctions.has(device, "latitude") && CommonFunctions.has(device, "longitude"))
                    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(
                                Preference preference) {
                            try {
                                final Intent intent = new Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("google.navigation:q="
                                                + device.getDouble("latitude")
                                                + ","
                                                + device.getDouble("longitude")));
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Error", e.getMessage(), e);
                            }
                            return true;
                        }
                    });
                else
                    actionsCat.removePreference(pref);
            }
            // The share text is the position-link string followed by "lat,lon" from the current
            // record.
            if ((pref = findPreference("sendposition")) != null) {
                if (CommonFunctions.has(device, "latitude") && CommonFunctions.has(device, "longitude"))
                    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(
                                Preference preference) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent
                                        .setAction(android.content.Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                        getString(R.string.positionsubj));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(
                                        getString(R.string.positionlink))
                                        .append(device.get("latitude"))
                                        .append(",")
                                        .append(device.get("longitude"))
                                        .toString());

                                startActivity(Intent.createChooser(sendIntent, getString(R.string.sendorshare)));
                            } catch (Exception e) {
                                Log.e("Error", e.getMessage(), e);
                            }
                            return true;
                        }
                    });
                else
                    actionsCat.removePreference(pref);
            }
            if ((pref = findPreference("location_history")) != null) {
                // History is offered when either the route-evaluation or the past-positions
                // function is granted.
                if (!permissionHelper.hasUserFunction(Function.CLIENT_ROUTE_EVALUATION_MENU)
                        && !permissionHelper.hasUserFunction(Function.CLIENT_PAST_POSITIONS_MENU))
                    actionsCat.removePreference(pref);
                else
                    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(
                                Preference preference) {
                            // portTypeTagList is a comma-separated string; an empty or absent
                            // value leaves portTagList null.
                            String portTypeTagList = device.optString("portTypeTagList", null);
                            ArrayList<String> portTagList = null;
                            if (!StringUtils.isEmpty(portTypeTagList)) {
                                String[] tagList = portTypeTagList.split(",");
                                if (tagList.length > 0)
                                    portTagList = new ArrayList<>(Arrays.asList(tagList));
                            }

                            LocationHistoryActivity_.intent(DeviceDetailsActivity.this)
                                    .deviceId(device.optInt("deviceId"))
                                    .deviceName(device.optString("deviceName"))
                                    .licencePlate(device.optString("licencePlate"))
                                    .carType(device.optString("carType"))
                                    .vehicle(device.optString("vehicle"))
                                    .portTags(portTagList)
                                    .start();

                            return true;
                        }
                    });
            }
            if ((pref = findPreference("location_recent_history")) != null) {
                // Recent history requires the e-log-book function.
                if (!permissionHelper.hasUserFunction(Function.CLIENT_E_LOG_BOOK_MENU))
                    actionsCat.removePreference(pref);
                else
                    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(
                                Preference preference) {
                            // Sets the window end used by whichever request path follows.
                            currentDate = new Date();
                            final Intent intent = new Intent(DeviceDetailsActivity.this, RecentHistoryActivity.class);
                            intent.putExtra("licencePlate", device.optString("licencePlate"));
                            intent.putExtra("carType", device.optString("carType"));
                            intent.putExtra("vehicle", device.optString("vehicle"));
                            // Devices without an ODOMETER tag need a user-entered reading before
                            // the request is sent.
                            if (!hasOdometer())
                                getOdometer(intent);
                            else
                                loadData(recentHistoryFromDate, currentDate, intent, null);
                            return true;
                        }
                    });
            }

            final PreferenceCategory actionsCategory = (PreferenceCategory) findPreference("actionsCat");
            // Each port is a [title, value] pair such as ["Temp","21"]. An entry in the actual
            // category with the same title is reused, so repeated refreshes update it instead of
            // adding duplicates.
            JSONArray portList = device.optJSONArray("portList");
            if (portList != null && portList.length() > 0) {
                for (int i = 0; i < portList.length(); i++) {
                    JSONArray port = portList.getJSONArray(i);
                    Preference preference = null;
                    for (int k = 0; k < actual.getPreferenceCount(); k++)
                        if (actual.getPreference(k).getTitle().equals(port.getString(0))) {
                            preference = actual.getPreference(k);
                            break;
                        }
                    if (preference == null) {
                        preference = new Preference(this);
                        preference.setLayoutResource(R.layout.custom_preference);
                        preference.setTitle(port.getString(0));
                        actual.addPreference(preference);
                    }
                    preference.setSummary(port.getString(1));
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage(), e);
        }
    }

    /**
     * Asks for an odometer value in a dialog. A valid integer starts the history request with it;
     * empty or non-numeric input only shows a toast, and the dialog closes without a request.
     */
    private void getOdometer(final Intent intent) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_odometer, null);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);

        final EditText odometerEdit = (EditText) view.findViewById(R.id.odometerEdit);
        alertBuilder.setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (odometerEdit.getText().length() != 0) {
                    try {
                        // Input beyond 2147483647 also throws NumberFormatException and is
                        // reported as an invalid number.
                        Integer odometerValue = Integer.parseInt(odometerEdit.getText().toString());
                        loadData(recentHistoryFromDate, currentDate, intent, odometerValue);
                    } catch (NumberFormatException ex) {
                        Log.e("", ex.getMessage());
                        Toast.makeText(getBaseContext(), R.string.invalid_number, Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getBaseContext(), R.string.field_empty, Toast.LENGTH_LONG).show();
            }
        });

        alertBuilder.setNegativeButton(R.string.cancel, null);
        alertBuilder.create();
        alertBuilder.show();
    }

    /**
     * Posts a history request for the given window on an AsyncTask. On success it attaches the raw
     * response as the responseJSON extra and starts the prepared intent.
     */
    private void loadData(final Date fromDate, final Date toDate, final Intent intent, final Integer odometerValue) {
        ProgressDialog progressDial = ProgressDialog.show(this, "TITLE", "MESSAGE");
        try {
            // Indeterminate and cancelable; onPostExecute dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.wait), getString(R.string.loading), true, true);

            AsyncTask<URL, Integer, JSONObject> asyncTask = new AsyncTask<URL, Integer, JSONObject>() {
                @Override
                protected JSONObject doInBackground(URL... params) {
                    try {
                        JSONObject jsonFields = new JSONObject();
                        // The body carries the deviceId, the window as epoch milliseconds and
                        // flags; odometer is added only when the user entered one.
                        jsonFields.put("compressed", true);
                        jsonFields.put("deviceId", device.getInt("deviceId"));
                        jsonFields.put("from", fromDate.getTime());
                        jsonFields.put("to", toDate.getTime());
                        jsonFields.put("eMenetlevel", true);
                        if (odometerValue != null)
                            jsonFields.put("odometer", odometerValue);
                        Log.e("REQJSON: ", jsonFields.toString());
                        return RequestHelper.sendHTTPPost(DeviceDetailsActivity.this,
                                BeanLocator.getHistoryLocation(), jsonFields.toString());
                    } catch (JSONException e) {
                        // A JSON build failure returns null, so onPostExecute only dismisses the
                        // dialog and opens nothing.
                        Log.e("fetchHistoryLocations: ", e.getMessage());
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(JSONObject response) {
                    super.onPostExecute(response);

                    // Nothing is shown or started once the activity is finishing.
                    if (isFinishing())
                        return;

                    progressDialog.dismiss();
                    if (response == null)
                        return;

                    intent.putExtra("responseJSON", response.toString());
                    startActivity(intent);
                }
            };
            // Building the URL first means a malformed history URL throws here, is logged, and no
            // task runs.
            asyncTask.execute(new URL(BeanLocator.getHistoryLocation()));
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        progressDial.dismiss();
    }

    /**
     * True only when one comma-separated token equals ODOMETER exactly. A missing tag list gives
     * "", which splits to [""] and yields false.
     */
    private boolean hasOdometer() {
        String portTypeList = device.optString("portTypeTagList");
        List<String> portList = Arrays.asList(portTypeList.split(","));
        return portList.contains("ODOMETER");
    }
}
