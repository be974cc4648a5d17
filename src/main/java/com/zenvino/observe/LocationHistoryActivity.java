/*
 * Lets the user choose a from/to time range, then either request route history from the server or
 * open position graphs. fromDate and toDate are shared state. They get defaults in onAfterViews
 * and are changed by the date-time dialog, the preset buttons and the day-limit check. Each change
 * is mirrored into the two button labels. Get-history checks order and a day limit, then posts a
 * JSON request that can include a separation config stored in preferences. handlerHistoryLocations
 * then opens IntervalHistoryActivity with the response or shows an error toast. Show-graphs runs
 * the same checks with its own limit and starts PastPositionActivity_. onCreate prepares helpers
 * before the views exist; onAfterViews runs once they are bound.
 */
package com.zenvino.observe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylevik.separationconfigdialog.LocationHistoryLinesSeparationConfig;
import com.sylevik.separationconfigdialog.SeparationConfigDialog;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.PermissionHelper_;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDate;
import org.json.JSONObject;

@EActivity(resName="activity_location_history")
public class LocationHistoryActivity extends AppCompatActivity implements SeparationConfigDialog.SeparationEditedListener {
    private static final String TAG = LocationHistoryActivity.class.getSimpleName();
    
    //constants
    private static final int FROM_HOUR = 1; // hours

    /**
     * Tells the shared date-time dialog which field and button label to update.
     */
    private enum DateTarget {
        FROM,
        TO;
    }
    
    /**
     * Filled from the launching intent. deviceId goes into the request and to the graphs screen;
     * licencePlate, carType and vehicle are passed on to IntervalHistoryActivity.
     */
    @Extra
    protected int deviceId;
    
    @Extra
    protected String licencePlate;
    
    @Extra
    protected String carType;
    
    @Extra
    protected ArrayList<String> portTags;
    
    @Extra
    protected String vehicle;
    
    @Extra
    protected String deviceName;

    @ViewById
    protected Button fromDateButton;

    @ViewById
    protected Button toDateButton;
    
    @ViewById
    protected Button getHistoryButton;

    @ViewById
    protected Button showGraphsButton;

    private SimpleDateFormat dateFormat;

    private ProgressDialog progress;

    /**
     * The range is first set in onAfterViews; the validity checks and preset buttons read and
     * overwrite these fields.
     */
    private Date fromDate;

    private Date toDate;
    
    private PermissionHelper permissionHelper;

    private SharedPreferences sp;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences, formatter and permission helper are created here because onAfterViews and
        // the request code depend on them.
        sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        dateFormat = new SimpleDateFormat(getString(R.string.datetime_mins));
        permissionHelper = PermissionHelper_.getInstance_(this);
    }
    
    @AfterViews
    protected void onAfterViews() {
        try {
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.location_history);
            }

            // The default range is the last FROM_HOUR hours: now minus 3,600,000 ms up to now.
            fromDate = new Date( System.currentTimeMillis()-TimeUnit.MILLISECONDS.convert(FROM_HOUR, TimeUnit.HOURS));
            toDate = new Date();
            fromDateButton.setText(dateFormat.format(fromDate));
            toDateButton.setText(dateFormat.format(toDate));
            
            // Each action button is shown only if the user has its function: route evaluation for
            // get-history, past positions for graphs.
            boolean hasRM = permissionHelper.hasUserFunction(Function.CLIENT_ROUTE_EVALUATION_MENU);
            getHistoryButton.setVisibility(hasRM ? View.VISIBLE : View.GONE);

            boolean hasPPM = permissionHelper.hasUserFunction(Function.CLIENT_PAST_POSITIONS_MENU);
            showGraphsButton.setVisibility(hasPPM ? View.VISIBLE : View.GONE);
            
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), e.getMessage());
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location_history_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These are two separate ifs, but the ids differ, so at most one branch runs; the parent
        // handler is called every time.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } if (item.getItemId() == R.id.menu_separation_settings) {
            showSeparationOptions();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSeparationOptions() {
        // This activity is passed in as the dialog's listener; the request reads the stored config
        // from preferences under "separation_config".
        SeparationConfigDialog.newInstance(this)
                .show(getSupportFragmentManager(), SeparationConfigDialog.class.getSimpleName());
    }

    private void createDateAlertDialog(Date date, final DateTarget target) {
        // Switches the activity's theme to Holo Dialog before the picker layout is inflated, so
        // the pickers take that style.
        int theme = android.R.style.Theme_Holo_Dialog;
        setTheme(theme);
        final Calendar calendar = Calendar.getInstance();
        // The calendar starts from the current value, so the pickers open on it, and seconds and
        // milliseconds keep their old values after OK.
        calendar.setTime(date);
        View dateTimeDialogView = getLayoutInflater().inflate(R.layout.activity_datetimepicker, null);
        final DatePicker datePicker = (DatePicker) dateTimeDialogView.findViewById(R.id.datePicker);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = (TimePicker) dateTimeDialogView.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dateTimeDialogView);
        builder.setPositiveButton(R.string.isok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // OK writes the picked date and time back into the same calendar.
                calendar.set(Calendar.YEAR, datePicker.getYear());
                calendar.set(Calendar.MONTH, datePicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                // A future time is rejected with a warning; the dialog still closes, and the field
                // and label stay unchanged.
                if(calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    Toast.makeText(LocationHistoryActivity.this, R.string.future_date_warning, Toast.LENGTH_SHORT).show();
                    return;
                }
                switch(target) {
                    case FROM: {
                        fromDateButton.setText(dateFormat.format(calendar.getTime()));
                        fromDate = calendar.getTime();
                        break;
                    }
                    case TO: {
                        toDateButton.setText(dateFormat.format(calendar.getTime()));
                        toDate = calendar.getTime();
                        break;
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel,null);
        builder.create();
        builder.show();
    }

    /**
     * Status codes: 1 means a response arrived, 2 means no response, 3 means an exception was
     * thrown. A finishing activity gets no dialog dismissal, toast or new activity.
     */
    protected void handlerHistoryLocations(int status, JSONObject responseJson) {
        if(isFinishing()) {
            return;
        }
        hideProgressDialog();
        switch (status) {
            case 1: {
                Intent intent = new Intent(this, IntervalHistoryActivity.class);
                intent.putExtra("licencePlate", licencePlate);
                intent.putExtra("carType", carType);
                intent.putExtra("vehicle", vehicle);
                // The response travels as a string, and IntervalHistoryActivity parses it again
                // from this extra.
                intent.putExtra("responseJSON", responseJson.toString());
                startActivity(intent);
                break;
            }
            case 2: {
                Toast.makeText(getBaseContext(), R.string.errorconn, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                Toast.makeText(getBaseContext(), R.string.internalerr, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /**
     * Runs on the calling thread: the progress dialog is shown, and sendHTTPPost returns the
     * response object directly before it is handled here.
     */
    protected void fetchHistoryLocations(Date fromDate, Date toDate) {
        try {
            showProgressDialog();
            JSONObject request = new JSONObject();

            request.put("compressed", true);
            request.put("deviceId", deviceId);
            // Both ends are sent as epoch milliseconds.
            request.put("from", fromDate.getTime());
            request.put("to", toDate.getTime());
            request.put("eMenetlevel", true);

            String separationConfigJson = sp.getString("separation_config", null);
            // The config is added only for a non-empty stored string; a string that does not parse
            // throws and is reported as status 3.
            if (separationConfigJson != null && ! separationConfigJson.isEmpty()) {
                JSONObject separationConfig = new JSONObject(separationConfigJson);
                request.put("separationConfig", separationConfig);
            }

            JSONObject responseJson = RequestHelper.sendHTTPPost(this, BeanLocator.getHistoryLocation(), request.toString());
            if (responseJson != null) {
                handlerHistoryLocations(1, responseJson);
            }
            else{
                handlerHistoryLocations(2, null);
            }
        }
        catch (Throwable e){
            handlerHistoryLocations(3, null);
            Log.e(TAG, e.toString(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void onClickFromDateButton(View view) {
        createDateAlertDialog(fromDate, DateTarget.FROM);
    }

    public void onClickToDateButton(View view) {
        createDateAlertDialog(toDate, DateTarget.TO);
    }


    /**
     * Beállítja a date intervallumot a mai nap 0 órájától mostanáig.
     */
    public void onClickTodayButton(View view) {
        // Joda LocalDate uses the default time zone, so the range runs from local midnight today
        // up to now.
        fromDate = new LocalDate()
                .toDateTimeAtStartOfDay()
                .toDate();
        toDate = new Date();
        adjustDateButtons();
    }

    /**
     * Beállítja a date intervallumot tegnaptól a mai 0 óráig.
     */
    public void onClickYesterdayButton(View view) {
        // Runs from local midnight yesterday up to, but not past, local midnight today.
        fromDate = new LocalDate()
                .minusDays(1)
                .toDateTimeAtStartOfDay()
                .toDate();
        toDate = new LocalDate()
                .toDateTimeAtStartOfDay()
                .toDate();
        adjustDateButtons();
    }

    /**
     * Beállítja a date intervallumot a hét első napjától mostanáig.
     */
    public void onClickThisWeekButton(View view) {
        // The lowest day-of-week value is Monday, and LocalDate.toDate gives that day's midnight;
        // so on a Thursday the range runs from this Monday 00:00 up to now.
        fromDate = new LocalDate()
                .dayOfWeek()
                .withMinimumValue()
                .toDate();
        toDate = new Date();
        adjustDateButtons();
    }

    /**
     * Beállítja a date intervallumot az előző hétre.
     */
    public void onClickLastWeekButton(View view) {
        // The same date one week back; its Monday gives the start, and its Sunday plus one day
        // gives the end at the next Monday's midnight. On a Wednesday this is last week's Monday
        // 00:00 to this Monday 00:00, so last Sunday is fully included.
        LocalDate.Property dayOfWeek = new LocalDate()
                .minusWeeks(1)
                .dayOfWeek();
        fromDate = dayOfWeek.withMinimumValue()
                .toDate();
        toDate = dayOfWeek.withMaximumValue()
                .plusDays(1)
                .toDate();
        adjustDateButtons();
    }

    /**
     * Keeps both button labels in line with the fields after a preset sets them.
     */
    private void adjustDateButtons() {
        fromDateButton.setText(dateFormat.format(fromDate));
        toDateButton.setText(dateFormat.format(toDate));
    }
    
    @Click({R.id.getHistoryButton})
    protected void onClickGetHistoryButton() {
        if( ! isValidDateInterval() ) {
            Toast.makeText(this, R.string.wrong_date, Toast.LENGTH_LONG).show();
            return;
        }
        // Too long a range is not sent: from is moved to exactly the limit before toDate and the
        // label updated, so the user must tap again. With a limit of 7 this is toDate minus
        // 604,800,000 ms.
        if( ! isWithinDateInterval(BuildConfig.GETHISTORYLOCATION_DAYS_LIMIT) ) {
            Toast.makeText(this, getString(R.string.wrong_date_only_x_days, BuildConfig.GETHISTORYLOCATION_DAYS_LIMIT), Toast.LENGTH_LONG).show();
            fromDate = new Date(toDate.getTime() - TimeUnit.MILLISECONDS.convert(BuildConfig.GETHISTORYLOCATION_DAYS_LIMIT, TimeUnit.DAYS));
            fromDateButton.setText(dateFormat.format(fromDate));
            return;
        }
        fetchHistoryLocations(fromDate, toDate);
    }

    /**
     *  Click a grafikon megjelenítés gombra.
     */
    @Click({R.id.showGraphsButton})
    protected void onClickShowGraphsButton() {
        if( ! isValidDateInterval() ) {
            Toast.makeText(this, R.string.wrong_date, Toast.LENGTH_LONG).show();
            return;
        }
        if( ! isWithinDateInterval(BuildConfig.GETPASTPOSITIONS_DAYS_LIMIT) ) {
            Toast.makeText(this, getString(R.string.wrong_date_only_x_days, BuildConfig.GETPASTPOSITIONS_DAYS_LIMIT), Toast.LENGTH_LONG).show();
            fromDate = new Date(toDate.getTime() - TimeUnit.MILLISECONDS.convert(BuildConfig.GETPASTPOSITIONS_DAYS_LIMIT, TimeUnit.DAYS));
            fromDateButton.setText(dateFormat.format(fromDate));
            return;
        }
        // Starts the graphs screen with the checked range, the device and the port tags.
        PastPositionActivity_.intent(this)
                .deviceId(deviceId)
                .deviceName(deviceName)
                .fromDate(fromDate)
                .toDate(toDate)
                .portTags(portTags)
                .start();
    }

    @Override
    public void separationEdited(LocationHistoryLinesSeparationConfig config) {
        //Nothing to do here
        Log.d(TAG, "Call separationEdited, nothing happens");
    }

    protected void showProgressDialog() {
        // The dialog is indeterminate and cannot be cancelled by the user; it stays open until
        // hideProgressDialog dismisses it.
        progress = ProgressDialog.show(this, getString(R.string.wait), getString(R.string.loading),
                true, false);
    }

    protected void hideProgressDialog() {
        // Skips dismissing while the activity is finishing.
        if(isFinishing()) {
            return;
        }
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private boolean isValidDateInterval() {
        // Strict comparison: equal from and to times count as invalid.
        return fromDate.getTime() < toDate.getTime();
    }

    private boolean isWithinDateInterval(int daysCount) {
        // The range must be valid and start no earlier than daysCount days before toDate; a range
        // of exactly daysCount days passes.
        return isValidDateInterval() && fromDate.getTime() >= toDate.getTime() - TimeUnit.MILLISECONDS.convert(daysCount, TimeUnit.DAYS);
    }

}
