/*
 * Shows the status details of one device, which arrives as a JSON string in the "device" intent
 * extra, and lets the user reload them from the server. onCreate parses the extra into deviceObj
 * and fills the rows through refreshUI. The refresh menu item runs loadData, whose worker thread
 * posts the device list request, swaps deviceObj for the returned entry with the same deviceId,
 * and signals the handler: message 1 redraws the rows, message 2 shows a connection error toast.
 * deviceObj is the state shared by the worker thread and the UI thread, and showProgressBar can be
 * called from either.
 */
package com.zenvino.observe;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.RequestHelper;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ProgressBarDelegate contract is met by showProgressBar, which toggles the toolbar's progress
 * bar from any thread.
 */
public class ObuMonitorActivity extends AppCompatActivity  implements ProgressBarDelegate {

    private ProgressBar progressBar;
    /**
     * Set once in onCreate, replaced by the worker thread in loadData, and read only by refreshUI
     * on the UI thread. It stays null if the extra fails to parse.
     */
    private JSONObject deviceObj;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obumonitor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the up arrow white with SRC_ATOP so it keeps its shape but takes the toolbar text
        // colour.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);

        progressBar = findViewById(R.id.general_toolbar_progress_bar);

        String deviceString = getIntent().getStringExtra("device");
        // Without the extra there is no device to show, so the activity closes before anything
        // reads deviceObj.
        if (deviceString == null) {
            finish();
            return;
        }
        try {
            deviceObj = new JSONObject(deviceString);
            refreshUI();
        } catch (Exception e) {
            // A parse failure leaves deviceObj null and the rows as the layout defines them. A
            // later refresh then throws in the worker on deviceObj.getLong, which is caught there
            // and ends in the error toast.
            Log.e("Error", e.toString(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets no id; its own click listener handles it, so onOptionsItemSelected never
        // has to recognise it.
        MenuItem refreshitem = menu.add(R.string.refresh);
        refreshitem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        refreshitem.setIcon(R.drawable.refresh);
        refreshitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                loadData();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The field initializer runs while the activity is constructed on the UI thread, so the
     * handler is bound to the main looper and handleMessage may touch views. Code 1 means fresh
     * data, code 2 means the request failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Once the activity is closing, replies from a late request are dropped, so no toast
            // or view update happens.
            if (isFinishing()) {
                return;
            }
            // Both result codes end the loading state before acting on it.
            showProgressBar(false);
            if (msg.what == 1) {
                refreshUI();
            } else if (msg.what == 2) {
                Toast.makeText(getBaseContext(), R.string.errorconn, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * The network call blocks, so it runs on a new thread, and only the handler touches the views
     * afterwards.
     */
    private void loadData() {
        showProgressBar(true);
        Thread thread = new Thread() {
            public void run() {
                try {

					// The same request body as in ObuMonitorListFragment. langCode is the language
					// part of the default locale, such as "de" for German.
					JSONObject postJsonObj = new JSONObject();
					postJsonObj.put("urh", false);
					postJsonObj.put("obu", true);
					postJsonObj.put("only_obu", true);
					postJsonObj.put("portList", true);
					postJsonObj.put("lineString", false);
					postJsonObj.put("langCode", Locale.getDefault().getLanguage());
					JSONObject jsonObj = RequestHelper.sendHTTPPost(ObuMonitorActivity.this, BeanLocator.getDeviceListUrl(), postJsonObj.toString());
                    // A response with an "error" key only stops the progress bar; the fields
                    // stay as they are.
                    if (jsonObj.has("error")) {
                        showProgressBar(false);
                        return;
                    }
                    // A response without "deviceList" throws JSONException here, which falls
                    // through to the catch and the error toast.
                    JSONArray deviceArray = jsonObj.getJSONArray("deviceList");

                    // Devices are matched by deviceId compared as long. The first match replaces
                    // deviceObj. If none matches, deviceObj keeps its old value and message 1
                    // still redraws the same data.
                    for (int i = 0; i < deviceArray.length(); i++) {
                        JSONObject device = deviceArray.getJSONObject(i);
                        if (deviceObj.getLong("deviceId") == device.getLong("deviceId")) {
                            deviceObj = device;
                            break;
                        }
                    }

                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // Any failure in the request, in parsing, or in a missing deviceId on either
                    // side ends here as message 2.
                    Message message = handler.obtainMessage(2);
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    /**
     * Each block shows its row, and its separator or value view, when the key is present and hides
     * them otherwise, so a field that drops out of a refresh disappears. All the blocks share one
     * try, so an exception, such as getInt on a non-numeric "gsmSignal", stops the later blocks
     * and leaves those rows as they were.
     */
    private void refreshUI() {
        try {
            if (CommonFunctions.has(deviceObj,"obu")) {
                findViewById(R.id.row_obuId).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_obuId).setVisibility(View.VISIBLE);
                String obuId = deviceObj.optString("obu");
                TextView view = (TextView) findViewById(R.id.tv_obuId);
                view.setText(obuId);
            } else {
                findViewById(R.id.row_obuId).setVisibility(View.GONE);
                findViewById(R.id.tv_obuId).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"licencePlateHugo")) {
                findViewById(R.id.row_licence_plate).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_licence_plate).setVisibility(View.VISIBLE);
                String licencePlate = deviceObj.optString("licencePlateHugo");
                TextView view = (TextView) findViewById(R.id.tv_licence_plate);
                view.setText(licencePlate);
            } else {
                findViewById(R.id.row_licence_plate).setVisibility(View.GONE);
                findViewById(R.id.tv_licence_plate).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"lastObuSendTime")) {
                findViewById(R.id.row_lastobu).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_lastobu).setVisibility(View.VISIBLE);
                // optLong gives 0 for a value that is not a number. The value is read as epoch
                // milliseconds.
                long lastobu = deviceObj.optLong("lastObuSendTime");
                TextView view = (TextView) findViewById(R.id.tv_lastobu);
                // Formats the time relative to now at second resolution, such as "5 minutes ago",
                // and switches to an absolute date once it is more than a day old, with the time
                // of day appended.
                view.setText(DateUtils.getRelativeDateTimeString(
                        this, lastobu, DateUtils.SECOND_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME));
            } else {
                findViewById(R.id.row_lastobu).setVisibility(View.GONE);
                findViewById(R.id.sep_lastobu).setVisibility(View.GONE);
            }

            // A present but negative strength hides the row too: -1 hides it, 0 is shown as "0".
            // The strength itself must be a number, or getInt throws.
            if (!CommonFunctions.has(deviceObj,"gsmSignal") || deviceObj.getInt("gsmSignal") <= -1) {
                findViewById(R.id.row_gsmsignal).setVisibility(View.GONE);
                findViewById(R.id.sep_gsmsignal).setVisibility(View.GONE);
            } else {
                findViewById(R.id.row_gsmsignal).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_gsmsignal).setVisibility(View.VISIBLE);
                int gsmsignal = deviceObj.getInt("gsmSignal");
                TextView view = (TextView) findViewById(R.id.tv_gsmsignal);
                view.setText(String.valueOf(gsmsignal));
            }

            if (CommonFunctions.has(deviceObj,"gsmOk")) {
                findViewById(R.id.row_gsm_status).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_gsm_status).setVisibility(View.VISIBLE);
                // getBoolean accepts true, false, or the strings "true" and "false"; anything else
                // throws and ends the method.
                boolean gsmok = deviceObj.getBoolean("gsmOk");
                TextView view = (TextView) findViewById(R.id.tv_gsmstatus);
                view.setText(getString((gsmok) ? R.string.isok : R.string.iserr));
            } else {
                findViewById(R.id.row_gsm_status).setVisibility(View.GONE);
                findViewById(R.id.sep_gsm_status).setVisibility(View.GONE);
            }

            // The same rule as for the GSM signal: values of -1 or less hide the row.
            if (!CommonFunctions.has(deviceObj,"gpsSignal") || deviceObj.getInt("gpsSignal") <= -1) {
                findViewById(R.id.row_gpssignal).setVisibility(View.GONE);
                findViewById(R.id.sep_gpssignal).setVisibility(View.GONE);
            } else {
                findViewById(R.id.row_gpssignal).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_gpssignal).setVisibility(View.VISIBLE);
                int gpssignal = deviceObj.getInt("gpsSignal");
                TextView view = (TextView) findViewById(R.id.tv_gpssignal);
                view.setText(String.valueOf(gpssignal));
            }

            if (CommonFunctions.has(deviceObj,"gpsOk")) {
                findViewById(R.id.row_gps_status).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_gps_status).setVisibility(View.VISIBLE);
                boolean gpsok = deviceObj.getBoolean("gpsOk");
                TextView view = (TextView) findViewById(R.id.tv_gpsstatus);
                view.setText(getString((gpsok) ? R.string.isok : R.string.iserr));
            } else {
                findViewById(R.id.row_gps_status).setVisibility(View.GONE);
                findViewById(R.id.sep_gps_status).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"category")) {
                findViewById(R.id.row_jdb).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_jdb).setVisibility(View.VISIBLE);
                String category = deviceObj.getString("category");
                TextView view = (TextView) findViewById(R.id.tv_actual_jdb);
                view.setText(String.valueOf(category));
            } else {
                findViewById(R.id.row_jdb).setVisibility(View.GONE);
                findViewById(R.id.sep_jdb).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"balanceStatus")) {
                findViewById(R.id.row_balance).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_balance).setVisibility(View.VISIBLE);
                // Raw values may be words, compared ignoring case, or digits: "normal" or "0"
                // shows the normal text, and "low" or "1" shows the low text.
                String balstatus = deviceObj.getString("balanceStatus");
                TextView view = (TextView) findViewById(R.id.tv_balance);
                if (balstatus.equalsIgnoreCase("normal") || balstatus.equals("0")){
                    balstatus = getString(R.string.balance_normal);
                } else if (balstatus.equalsIgnoreCase("low") || balstatus.equals("1")){
                    balstatus = getString(R.string.balance_low);
                }

                // This check is separate from the chain above and runs on the possibly translated
                // value, so "EMPTY" or "2" shows the empty text. Any other value, such as "3", is
                // shown unchanged.
                if (balstatus.equalsIgnoreCase("empty") || balstatus.equals("2")){
                    balstatus = getString(R.string.balance_empty);
                }

                view.setText(String.valueOf(balstatus));
            } else {
                findViewById(R.id.row_balance).setVisibility(View.GONE);
                findViewById(R.id.sep_balance).setVisibility(View.GONE);
            }

            // This row has no separator view to toggle, unlike its neighbours.
            if (CommonFunctions.has(deviceObj,"ignition")) {
                findViewById(R.id.row_ignition).setVisibility(View.VISIBLE);
                boolean ign = deviceObj.getBoolean("ignition");
                TextView view = (TextView) findViewById(R.id.tv_ignition);
                view.setText(getString((ign) ? R.string.IGNITION_ON : R.string.IGNITION_OFF));
            } else {
                findViewById(R.id.row_ignition).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"categoryChangeType")) {
                findViewById(R.id.row_changemode).setVisibility(View.VISIBLE);
                findViewById(R.id.sep_changemode).setVisibility(View.VISIBLE);
				// The value is compared in upper case, so "obu" counts as OBU. Every other value,
				// including an empty one, shows the web text.
				String devcatchange = deviceObj.optString("categoryChangeType","").toUpperCase();
				if (devcatchange.equals("OBU")) {
					devcatchange = getString(R.string.changemode_obu);
				} else {
					devcatchange = getString(R.string.changemode_web);
				}

				TextView view = (TextView) findViewById(R.id.tv_changemode);
                view.setText(devcatchange);
            } else {
                findViewById(R.id.row_changemode).setVisibility(View.GONE);
                findViewById(R.id.sep_changemode).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"lastPaySection")) {
                findViewById(R.id.row_lastPaySection).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_lastPaySection).setVisibility(View.VISIBLE);
                // Read as epoch milliseconds and formatted like the last OBU send time above.
                long lastPaySection = deviceObj.optLong("lastPaySection");
                TextView view = (TextView) findViewById(R.id.tv_lastPaySection);
                view.setText(DateUtils.getRelativeDateTimeString(
                        this, lastPaySection, DateUtils.SECOND_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME));
            } else {
                findViewById(R.id.row_lastPaySection).setVisibility(View.GONE);
                findViewById(R.id.tv_lastPaySection).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"lastPaySectionId")) {
                findViewById(R.id.row_lastPaySectionId).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_lastPaySectionId).setVisibility(View.VISIBLE);
                String lastPaySectionId = deviceObj.optString("lastPaySectionId");
                TextView view = (TextView) findViewById(R.id.tv_lastPaySectionId);
                // Shown as the server sent it. optString turns a number into its text form.
                view.setText(lastPaySectionId);
            } else {
                findViewById(R.id.row_lastPaySectionId).setVisibility(View.GONE);
                findViewById(R.id.tv_lastPaySectionId).setVisibility(View.GONE);
            }

            if (CommonFunctions.has(deviceObj,"lastPaySectionDirection")) {
                findViewById(R.id.row_lastPaySectionDirection).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_lastPaySectionDirection).setVisibility(View.VISIBLE);
                String lastPaySectionDirection = deviceObj.optString("lastPaySectionDirection");
                TextView view = (TextView) findViewById(R.id.tv_lastPaySectionDirection);
                view.setText(lastPaySectionDirection);
            } else {
                findViewById(R.id.row_lastPaySectionDirection).setVisibility(View.GONE);
                findViewById(R.id.tv_lastPaySectionDirection).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage(), e);
        }
    }

    @Override
    public void showProgressBar(final boolean show) {
        // runOnUiThread runs the body at once when called on the UI thread and posts it otherwise.
        // This is needed because loadData's worker calls showProgressBar directly when the
        // response has an error.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
        );
    }


}
