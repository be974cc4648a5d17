/*
 * Screen that lists the routes in the JSON passed under the "responseJSON" extra as an accordion:
 * one button per route, each followed by a table of that route's details. createPortrait parses
 * the routes into RouteVO objects in order. It adds a device-info button and a summary header
 * built from the last route, then a button and table for every other route that has a from-date.
 * Only the table of the route at selectedItemIndex starts visible. Tapping a button stores that
 * route's routeList index and hands the table and button to the parent's setTableLayoutVisible and
 * setSelectedButton. JSON and null-pointer failures are logged and leave the screen partly built.
 */
package com.zenvino.observe;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenvino.observe.util.DateUtils;
import com.zenvino.observe.model.RouteVO;
import com.zenvino.observe.util.MeasurementConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class IntervalHistoryActivity extends RecentHistoryActivity {

    private static String LOG_TAG = IntervalHistoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.route_history);
    }


    @Override
    protected void createPortrait() {
        try {
            // The theme must be set before setContentView so the layout is inflated with it; this
            // theme has no action bar, so the toolbar below takes that role.
            setTheme(R.style.AppThemeNoActionBar);
            setContentView(R.layout.activity_recent_history);

            topToolbar = (Toolbar) findViewById(R.id.top_toolbar);
            setSupportActionBar(topToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            final SimpleDateFormat dateFormat = new SimpleDateFormat(this.getString(R.string.datetime_mins));
            // A missing extra or malformed JSON ends in the catch blocks at the bottom, and only a
            // log entry is written.
            responseJSON = new JSONObject(getIntent().getExtras().getString("responseJSON"));

            // With invalid routes the activity shows a toast and finishes before any view is
            // added.
            if(!validateRoutes(responseJSON)){
                Toast.makeText(this, R.string.NO_DATA, Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                Toast.makeText(this, R.string.tilt_to_view_on_map, Toast.LENGTH_LONG).show();
            }

            // Routes are added in array order, so routeList indices match positions in the JSON
            // array.
            int numOfJSONArrayValues = responseJSON.getJSONArray("routes").length();
            routeList = new ArrayList<>();
            for (int i=0; i<numOfJSONArrayValues; i++){
                routeList.add(new RouteVO(responseJSON.getJSONArray("routes").getJSONObject(i)));
            }

            final LinearLayout recentHistoryLayout = (LinearLayout)findViewById(R.id.recent_history_linear_layout);
            final LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so its layout comes only from what the code sets.
            TextView info = (TextView)inflater.inflate(R.layout.text_view, null);
            info.setText(getString(R.string.routes));
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These 20 px top-margin params are shared by the device-info button and every route
            // button.
            mParams.setMargins(0, 20, 0, 0);

            Button driverInfoButton = new Button(this);
            driverInfoButton.setText(getString(R.string.device_info));
            driverInfoButton.setTextColor(Color.WHITE);
            driverInfoButton.setLayoutParams(mParams);
            recentHistoryLayout.addView(driverInfoButton);

            View headerView = createSumHeaderView(routeList.get(routeList.size()-1));
            recentHistoryLayout.addView(headerView);

            // Resulting order in the layout: device-info button, summary header, "routes" label,
            // then the route entries.
            recentHistoryLayout.addView(info);

            driverInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDriverInfoDialog(inflater, responseJSON);
                }
            });

            // Counts the routes actually shown; it numbers the button labels.
            int openView = 0;
            for(RouteVO route: routeList){
                // the last route holds the summary shown in the header
                if(route == routeList.get(routeList.size()-1)){
                    continue;
                }

                // Routes without a from-date get no button and do not advance openView, so the
                // labels stay numbered 1, 2, 3 with no gaps.
                if(route.getFromDate() != null){
                    TableLayout tableLayout = new TableLayout(this);
                    TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tableParams.setMargins(20, 20, 20, 10);
                    // The second column may shrink, so long values such as addresses wrap instead
                    // of widening the table past the screen.
                    tableLayout.setColumnShrinkable(1, true);
                    tableLayout.setLayoutParams(tableParams);

                    Button button = (Button)inflater.inflate(R.layout.accordion_button, null);

                    // Final copies let the touch listener below capture this iteration's table and
                    // button.
                    final TableLayout tl = tableLayout;
                    final Button b = button;
                    // The route's place in routeList, stored when the button is tapped: the map reads
                    // selectedItemIndex as a routeList index.
                    final int closeOpenView = routeList.indexOf(route);
                    final RouteVO r = route;

                    // Reference comparison: only the route at selectedItemIndex starts expanded.
                    // For example, with selectedItemIndex 0 the first route's table is shown and
                    // the others are hidden.
                    if(r != routeList.get(selectedItemIndex)){
                        tl.setVisibility(LinearLayout.GONE);
                    }
                    if(r.getUserName() != null){
                        tl.addView(createTableRow(getStringWithColon(R.string.driver_name), r.getUserName()));
                    }
                    if(r.getFromDate() != null){
                        tl.addView(createTableRow(getStringWithColon(R.string.from), dateFormat.format(r.getFromDate())));
                    }
                    if(r.getToDate() != null){
                        tl.addView(createTableRow(getStringWithColon(R.string.to), dateFormat.format(r.getToDate())));
                    }

                    // For private journeys both address rows show the private-journey text instead
                    // of the real addresses.
                    if(r.isPrivateUse()){
                        tl.addView(createTableRow(getStringWithColon(R.string.from_address), getString(R.string.private_journey)));
                        tl.addView(createTableRow(getStringWithColon(R.string.to_address), getString(R.string.private_journey)));
                    } else {
                        if(r.getFromAddress() != null){
                            tl.addView(createTableRow(getStringWithColon(R.string.from_address), r.getFromAddress()));
                        }
                        if(r.getToAddress() != null){
                            tl.addView(createTableRow(getStringWithColon(R.string.to_address), r.getToAddress()));
                        }
                    }
                    if(r.getTravelTime() != null){
                        tl.addView(createTableRow(getStringWithColon(R.string.travel_time), timeConversion(r.getTravelTime().intValue())));
                    }
                    if(r.getDistance() != null){
                        // The distance is divided by 1000 and printed with one decimal, so 12345
                        // shows as "12.3 km"; the decimal mark follows the default locale.
                        tl.addView(createTableRow(getStringWithColon(R.string.route_distance), String.format("%.1f", r.getDistance().doubleValue() / 1000.0) + " km"));
                    }
                    if(r.getMaxSpeed() != null){
                        // The speed goes through mpsToKmph, then gets one decimal and a km/h
                        // suffix.
                        tl.addView(createTableRow(getStringWithColon(R.string.max_speed), String.format("%.1f", MeasurementConverter.mpsToKmph(r.getMaxSpeed().doubleValue())) + " km/h"));
                    }
                    if(r.getStopTime() != null){
                        tl.addView(createTableRow(getStringWithColon(R.string.stop_time), timeConversion(r.getStopTime().intValue())));
                    }

                    // When start and end fall on the same date, the end is shown only as hours and
                    // minutes, e.g. "1. <from> - 14:05". Otherwise the full end date is shown, or
                    // nothing if it is missing.
                    if(r.getToDate() != null && DateUtils.isSameDate(r.getFromDate(), r.getToDate())){
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(r.getToDate());
                        b.setText(String.format("%d. %s - %02d:%02d", openView+1, dateFormat.format(r.getFromDate()), cal.get(Calendar.HOUR_OF_DAY),  cal.get(Calendar.MINUTE)));
                    } else {
                        b.setText(String.format("%d. %s - %s", openView+1, dateFormat.format(r.getFromDate()), r.getToDate() != null ? dateFormat.format(r.getToDate()) : ""));
                    }
                    b.setLayoutParams(mParams);

                    button.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // DOWN must return true so this view keeps receiving the gesture; the
                            // selection happens only on UP, and other actions are not consumed.
                            if(event.getAction() == MotionEvent.ACTION_DOWN) return true;
                            else if(event.getAction() == MotionEvent.ACTION_UP) {
                                selectedItemIndex = closeOpenView;
                                setTableLayoutVisible(tl);
                                setSelectedButton(b);
                                return true;
                            } else return false;
                        }
                    });

                    recentHistoryLayout.addView(button);
                    // The route that starts expanded also starts with its button highlighted.
                    if(tl.getVisibility() == LinearLayout.VISIBLE)
                        setSelectedButton(b);
                    recentHistoryLayout.addView(tl);
                    openView++;
                }
            }
        } catch (JSONException e) {
            // Concatenation turns a null exception message into the text "null".
            Log.e(LOG_TAG, "" + e.getMessage());
        } catch (NullPointerException e){
            Log.e(LOG_TAG, "" + e.getMessage());
        }
    }
}
