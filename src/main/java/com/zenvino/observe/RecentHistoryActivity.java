/*
 * Shows a vehicle's recent routes, parsed from the JSON string in the launching intent's extras,
 * as a scrolling list in portrait and as a map fragment in landscape. Each orientation change
 * rebuilds the whole content view through createPortrait or createLandscape. The portrait list has
 * a device-info button and a summary table built from the last route at the top. Below them come
 * one accordion button and one detail table for each remaining route, and tapping a button leaves
 * only its table open. selectedItemIndex and showAllSection are the shared state: the list and the
 * menu switch write them, and createLandscape hands both to the map fragment as arguments.
 */
package com.zenvino.observe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.util.DateUtils;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.model.RouteVO;
import com.zenvino.observe.util.MeasurementConverter;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.PermissionHelper_;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentHistoryActivity extends AppCompatActivity  {

    private String LOG_TAG = "RecentHistoryActivity";

    /**
     * Used only in createLandscape, to choose which map fragment is built.
     */
    protected PermissionHelper permissionHelper;

    /**
     * Parsed again from the "responseJSON" extra on each portrait build; the device-info dialog
     * reads the driver and keeper fields from it.
     */
    protected JSONObject responseJSON;

    /**
     * Holds every entry of the "routes" array in order; the last entry is the summary, not a real
     * route.
     */
    protected List<RouteVO> routeList;

    /**
     * Set only by createLandscape, so it is null until landscape has been shown and still holds
     * the old view after returning to portrait.
     */
    protected View bottomSheetView;

    protected Toolbar topToolbar;

    /**
     * Written by the menu switch and passed to the map fragment; it starts false and no rebuild
     * resets it.
     */
    protected boolean showAllSection;
    /**
     * Index into routeList of the route whose details are open; a tap in the list writes it, and
     * the map fragment receives it as an argument.
     */
    protected int selectedItemIndex;

    protected String carTypeString;
    /**
     * vehicleString and licencePlateString fill the last two rows of the device-info dialog.
     */
    protected String vehicleString;
    protected String licencePlateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.location_recent_history);

        permissionHelper = PermissionHelper_.getInstance_(this);

        // The launching intent must carry an extras bundle; any of these three keys may be absent
        // and then reads as null.
        carTypeString = getIntent().getExtras().getString("carType");
        vehicleString = getIntent().getExtras().getString("vehicle");
        licencePlateString = getIntent().getExtras().getString("licencePlate");

        // Opens the first route's details on the first portrait build.
        selectedItemIndex = 0;

        // Any orientation other than landscape or portrait builds no layout at all.
        switch(this.getResources().getConfiguration().orientation) {
            case(Configuration.ORIENTATION_LANDSCAPE):
                createLandscape();
                break;
            case(Configuration.ORIENTATION_PORTRAIT):
                createPortrait();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(LOG_TAG, "onConfigurationChanged");
        // This callback runs only when the activity handles the change itself instead of being
        // recreated, so fields such as selectedItemIndex carry across; the chosen layout replaces
        // the previous content view entirely.
        switch (newConfig.orientation) {
            case(Configuration.ORIENTATION_LANDSCAPE):
                createLandscape();
                break;
            case(Configuration.ORIENTATION_PORTRAIT):
                createPortrait();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.recent_history_activity_menu, menu);

        MenuItem mapModeMenuItem = menu.findItem(R.id.menu_map_mode);

        // The switch lives in the item's action view, so it is found there and not handled through
        // onOptionsItemSelected.
        Switch mapModeSwitch = (Switch) mapModeMenuItem.getActionView().findViewById(R.id.actionbar_switch);
        // A rebuilt menu gets a fresh switch, so it is set from the stored flag to show the
        // current value.
        mapModeSwitch.setChecked(this.showAllSection);
        mapModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only stores the flag; it takes effect when createLandscape next builds the map
                // fragment.
                showAllSection = checked;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Makes the up arrow enabled in createPortrait act like the back button.
        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void createPortrait() {
        try{
            // Uses a theme without its own action bar because the layout's Toolbar becomes the
            // support action bar below.
            setTheme(R.style.AppThemeNoActionBar);
            setContentView(R.layout.activity_recent_history);

            topToolbar = (Toolbar) findViewById(R.id.top_toolbar);
            setSupportActionBar(topToolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            final SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.datetime_mins));

            String responseString = getIntent().getExtras().getString("responseJSON");
            responseJSON = new JSONObject(responseString);
            // Ends the screen with a toast when the response has no usable routes, so the code
            // below can rely on at least one route.
            boolean validated = validateRoutes(responseJSON);

            if (!validated) {
                Toast toast = Toast.makeText(this, R.string.NO_DATA, Toast.LENGTH_LONG);
                toast.show();
                finish();
                return;
            }

            // Hints that turning the device to landscape shows the routes on the map.
            Toast toast = Toast.makeText(this, R.string.tilt_to_view_on_map, Toast.LENGTH_SHORT);
            toast.show();

            routeList = new ArrayList<RouteVO>();
            // Keeps the array order, so each route's routeList index equals its position in the
            // "routes" array.
            for (int i = 0; i < responseJSON.getJSONArray("routes").length(); i++)
            {
                routeList.add(new RouteVO(responseJSON.getJSONArray("routes").getJSONObject(i)));
            }

            final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.recent_history_linear_layout);
            final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView routesText = (TextView) inflater.inflate(R.layout.text_view, null);
            routesText.setText(getString(R.string.routes));

            // The 20-pixel top margin in these params is shared by the device-info button and
            // every accordion button.
            layoutParams.setMargins(0,20,0,0);

            Button driverInfoButton = new Button(this);
            driverInfoButton.setText(getString(R.string.device_info));
            driverInfoButton.setTextColor(Color.WHITE);
            driverInfoButton.setLayoutParams(layoutParams);
            linearLayout.addView(driverInfoButton);

            // the last route holds the summary of all routes
            linearLayout.addView(createSumHeaderView(routeList.get(routeList.size() - 1)));
            linearLayout.addView(routesText);

            driverInfoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog is built fresh from responseJSON on every tap.
                    createDriverInfoDialog(inflater, responseJSON);
                }
            });

            // ind numbers only the routes actually listed, so labels stay consecutive when routes
            // are skipped; openView below keeps the real routeList index.
            int ind = 0;
            for (RouteVO route : routeList) {
                // A reference comparison skips the summary entry; with a single route in the
                // array, nothing is listed below the header.
                if (route == routeList.get(routeList.size() - 1))
                {
                    continue;
                }
                // A route without a start date gets neither a button nor a table, because its
                // label is built from that date.
                if (route.getFromDate() == null) {
                    continue;
                }
                TableLayout tableLayout = new TableLayout(this);
                TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                tableLayoutParams.setMargins(20,20,20,10);
                // Column 1 holds the values; letting it shrink makes long addresses wrap instead
                // of running past the screen edge.
                tableLayout.setColumnShrinkable(1, true);
                tableLayout.setLayoutParams(tableLayoutParams);


                final Button buttonText = (Button) inflater.inflate(R.layout.accordion_button, null);



                // Only the route at selectedItemIndex starts expanded; the others stay hidden
                // until their button is tapped.
                if (route != routeList.get(selectedItemIndex)) {
                    tableLayout.setVisibility(View.GONE);
                }

                // The route's place in routeList, which is what the map reads selectedItemIndex as.
                final int openView = routeList.indexOf(route);

                if (route.getUserName() != null) {
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.driver_name), route.getUserName()));
                }
                if (route.getFromDate() != null) {
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.from), formatter.format(route.getFromDate())));
                }
                if (route.getToDate() != null) {
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.to), formatter.format(route.getToDate())));
                }
                // Private trips show the private-journey text in place of both addresses.
                if (route.isPrivateUse()) {
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.from_address), getString(R.string.private_journey)));
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.to_address), getString(R.string.private_journey)));
                } else {
                    if (route.getFromAddress() != null) {
                        tableLayout.addView(createTableRow(getStringWithColon(R.string.from_address), route.getFromAddress()));
                    }
                    if (route.getToAddress() != null) {
                        tableLayout.addView(createTableRow(getStringWithColon(R.string.to_address), route.getToAddress()));
                    }
                }
                if (route.getDistance() != null) {
                    // The distance is divided by 1000 and printed with one decimal, e.g. 15000
                    // becomes "15.0 km".
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.route_distance), String.format("%.1f", route.getDistance()/1000) +" km"));
                }
                // A CAN odometer value takes precedence over the plain one, so at most one
                // odometer row appears.
                if (route.getOdometer() != null && route.getOdometerCAN() == null) {
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.odometer_value), String.format("%.1f", route.getOdometer()) +" km"));
                }
                if (route.getOdometerCAN() != null) {
                    tableLayout.addView(createTableRow(getStringWithColon(R.string.odometer_value), String.format("%.1f", route.getOdometerCAN()) +" km"));
                }

                // When the trip ends on its start date, only the end time is appended, e.g. the
                // third listed route ending at 14:05 gives "3. <start> - 14:05". Otherwise the
                // full end date-time is appended, or nothing when it is missing.
                if (route.getToDate() != null && DateUtils.isSameDate(route.getFromDate(), route.getToDate())) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(route.getToDate());

                    buttonText.setText(String.format("%d. %s - %02d:%02d",ind+1, formatter.format(route.getFromDate()), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                }
                else {
                    buttonText.setText(String.format("%d. %s - %s", ind + 1, formatter.format(route.getFromDate()), route.getToDate() != null ? formatter.format(route.getToDate()) : ""));
                }


                buttonText.setLayoutParams(layoutParams);
                buttonText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming ACTION_DOWN is what makes the view receive the matching
                        // ACTION_UP; returning false there would lose the rest of the gesture.
                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            return true;
                        } else if(event.getAction() == MotionEvent.ACTION_UP) {

                            // Stored so that a later switch to landscape opens the map on this
                            // route.
                            selectedItemIndex = openView;
                            setTableLayoutVisible(tableLayout);
                            setSelectedButton(buttonText);

                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                linearLayout.addView(buttonText);

                // Must run after the button is added, because setSelectedButton looks for it among
                // the layout's children.
                if (tableLayout.getVisibility() == View.VISIBLE)
                {
                    setSelectedButton(buttonText);
                }

                linearLayout.addView(tableLayout);

                ind++;
            }

        } catch (JSONException | NullPointerException e) {
            // Malformed JSON or missing data stops the build here; the error is only logged, and
            // views already added stay on screen.
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Accordion behaviour: shows the given route table and hides every other TableLayout in the
     * list.
     */
    public void setTableLayoutVisible(TableLayout tableLayout) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.recent_history_linear_layout);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof TableLayout) {
                // The summary table is a TableLayout as well, and its tag keeps it from being
                // hidden.
                if ("SUM_HEADER_VIEW".equals(view.getTag())) {
                    continue;
                }
                if (view == tableLayout) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Marks the given Button as selected and clears all other Buttons, the device-info button
     * included, so only the tapped route stays highlighted.
     */
    public void setSelectedButton(Button button) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.recent_history_linear_layout);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof Button) {
                if (view == button) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }
    }

    /**
     * Swaps the list for the map layout; the fragment's arguments carry only the selected index
     * and the section flag, no route data.
     */
    protected void createLandscape() {

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_history_map);

        bottomSheetView = findViewById(R.id.bottom_sheet_view);

        Fragment mapFragment = null;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Users with the GOOGLE_MAP function get the Google map fragment; everyone else gets the
        // osmdroid one.
        if (permissionHelper.hasUserFunction(Function.GOOGLE_MAP)) {
            mapFragment = HistoryGoogleMapFragment_.builder().build();
        }
        else {
            mapFragment = HistoryOsmdroidFragment_.builder().build();
        }

        Bundle args = new Bundle();
        args.putBoolean("showAllSection", showAllSection);
        args.putInt("selectedItemIndex", selectedItemIndex);

        mapFragment.setArguments(args);

        // replace removes any map fragment left from an earlier landscape build before adding the
        // new one.
        fragmentTransaction.replace(R.id.history_map_content, mapFragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds a two-column row: a bold, white, single-line label with 20 px right padding, followed
     * by a value that may wrap.
     */
    protected TableRow createTableRow(String textTitle, String textData) {
        TableRow tableRow = new TableRow(this);
        TextView title = new TextView(this);
        TextView data = new TextView(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        title.setSingleLine(true);
        title.setLayoutParams(params);
        title.setText(textTitle);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextColor(Color.WHITE);
        title.setPadding(0,0,20,0);

        data.setText(textData);
        data.setLayoutParams(params);
        data.setSingleLine(false);

        tableRow.addView(title);
        tableRow.addView(data);

        return tableRow;
    }

    /**
     * Driver and keeper fields come from the response JSON, while vehicle and licence plate come
     * from the intent extras.
     */
    protected void createDriverInfoDialog(LayoutInflater inflater, JSONObject response) {
        View alertView = inflater.inflate(R.layout.alert_dialog_driver_info, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.device_info));
        builder.setView(alertView);
        builder.setPositiveButton(R.string.isok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        TextView driverNameTextView = (TextView) alertView.findViewById(R.id.driverName);
        driverNameTextView.setSingleLine(false);
        TextView operatorNameTextView = (TextView) alertView.findViewById(R.id.operatorName);
        operatorNameTextView.setSingleLine(false);
        TextView operatorAddressTextView = (TextView) alertView.findViewById(R.id.operatorAddress);
        operatorAddressTextView.setSingleLine(false);

        TextView licencePlateTextView = (TextView) alertView.findViewById(R.id.licencePlate);
        operatorAddressTextView.setSingleLine(false);

        TextView carTypeTextView = (TextView) alertView.findViewById(R.id.carType);
        operatorAddressTextView.setSingleLine(false);

        try {

            // A missing key and an empty string both show NO_DATA.
            if (CommonFunctions.has(response, "driverName") && !response.getString("driverName").equals("")) {
                driverNameTextView.setText(response.getString("driverName"));
            } else {
                driverNameTextView.setText(R.string.NO_DATA);
            }

            if (CommonFunctions.has(response, "keeperName") && !response.getString("keeperName").equals("")) {
                operatorNameTextView.setText(response.getString("keeperName"));
            } else {
                operatorNameTextView.setText(R.string.NO_DATA);
            }

            if (CommonFunctions.has(response, "keeperAddress") && !response.getString("keeperAddress").equals("")) {
                operatorAddressTextView.setText(response.getString("keeperAddress"));
            } else {
                operatorAddressTextView.setText(R.string.NO_DATA);
            }

            // The literal text "null" is treated the same as an empty value.
            if (!"".equals(this.vehicleString) && !"null".equals(this.vehicleString))
            {
                carTypeTextView.setText(this.vehicleString);
            }
            else {
                carTypeTextView.setText(R.string.NO_DATA);
            }

            if (!this.licencePlateString.equals("") && ! "null".equals(this.licencePlateString))
            {
                licencePlateTextView.setText(this.licencePlateString);
            }
            else {
                licencePlateTextView.setText(R.string.NO_DATA);
            }
        } catch (Exception e) {
            // Any failure is only logged; fields set before it keep their text, and the dialog is
            // still shown.
            Log.e(LOG_TAG, e.toString());
        }

        builder.create();
        builder.show();
    }

    /**
     * Formats seconds as hours:minutes:seconds, e.g. 3725 gives 1, 2 and 5, so "01:02:05"; hours
     * do not wrap at 24.
     */
    protected String timeConversion(int seconds) {

        String hours,minutes,sec;

        hours = timeFormatter(seconds/3600);
        minutes = timeFormatter((seconds/60) % 60);
        sec = timeFormatter(seconds % 60);

        return hours + ":" + minutes + ":" + sec;
    }

    /**
     * Pads single digits with a leading zero, so 7 becomes "07", while 123 stays "123".
     */
    protected String timeFormatter(int units) {
        if (units < 10) {
            return '0'+ Integer.toString(units);
        }
        return Integer.toString(units);
    }

    /**
     * True only when "routes" is a non-empty array whose first object has a "fromDate" entry; a
     * missing key makes org.json throw, which yields false.
     */
    protected boolean validateRoutes(JSONObject jsonObject) {
        boolean result = false;

        try {
            JSONArray routeArray = jsonObject.getJSONArray("routes");
            if (routeArray != null && routeArray.length() > 0 && routeArray.getJSONObject(0).getString("fromDate") != null) {
                result = true;
            }

        } catch (JSONException ex){
            result = false;
        }

        return result;
    }

    /**
     * Builds the summary table from the last routeList entry: total distance, travel and stop
     * times as hh:mm:ss, and maximum speed passed through MeasurementConverter.mpsToKmph.
     */
    protected View createSumHeaderView(RouteVO sumRoute) {
        TableLayout tableLayout = new TableLayout(this);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(20,20,20,10);
        tableLayout.setColumnShrinkable(1, true);
        tableLayout.setLayoutParams(tableLayoutParams);

        tableLayout.addView(createTableRow(getStringWithColon(R.string.route_distance), String.format("%.1f km", sumRoute.getDistance()/1000)));
        tableLayout.addView(createTableRow(getStringWithColon(R.string.travel_time), timeConversion(sumRoute.getTravelTime())));
        tableLayout.addView(createTableRow(getStringWithColon(R.string.stop_time), timeConversion(sumRoute.getStopTime())));
        tableLayout.addView(createTableRow(getStringWithColon(R.string.max_speed), String.format("%.1f km/h", MeasurementConverter.mpsToKmph(sumRoute.getMaxSpeed()))));
        tableLayout.setTag("SUM_HEADER_VIEW");

        return tableLayout;
    }

    /**
     * Appends a colon and a space to the resource text; every row label uses it.
     */
    protected String getStringWithColon(int id) {
        return String.format("%s: ", getString(id));
    }

    /**
     * Returns null until createLandscape has run.
     */
    public View getBottomSheetView() {
        return bottomSheetView;
    }
}
