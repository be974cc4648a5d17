/*
 * Base fragment that lets the user pick a from/to date range, keeps it in configResult and shows
 * both ends as button labels in the format from R.string.datetimeformat. Dates come either from a
 * combined date and time dialog, which rejects future moments, or from four preset ranges computed
 * with Joda-Time. A subclass binds the button fields and then calls onAfterViews; dateFormat is
 * set earlier in onAttach, and configResult may already hold restored values.
 */
package com.zenvino.observe.parking;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zenvino.observe.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;

public abstract class AbstractFromDateToDateFragment extends Fragment {

    /**
     * Entry point once views are bound: ensures a range object exists and shows whichever ends are
     * set, leaving the other label untouched.
     */
    public void onAfterViews() {
        if (getContext() == null) {
            return;
        }

        if (configResult == null) {
            configResult = new FromDateToDateResult();
        }

        if (configResult.getFrom() != null) {
            fromDateButton.setText(dateFormat.format(configResult.getFrom()));
        }
        if (configResult.getTo() != null) {
            toDateButton.setText(dateFormat.format(configResult.getTo()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here because getString needs an attached context; every label formatting call
        // depends on it.
        dateFormat = new SimpleDateFormat(getString(R.string.datetimeformat));
    }

    protected FromDateToDateResult configResult;
    protected SimpleDateFormat dateFormat;

    private void createDateAlertDialog(Date date, DateTarget target) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The calendar starts at now when no date is chosen yet and is reused in the OK handler,
        // which overwrites its fields.
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        View v = getLayoutInflater().inflate(R.layout.dialog_datetimepicker, null);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker);

        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged.
        datePicker.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(v)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        calendar.set(Calendar.YEAR, datePicker.getYear());
                        calendar.set(Calendar.MONTH, datePicker.getMonth());
                        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                        // Seconds and milliseconds are cleared, so a picked moment always falls on
                        // a whole minute.
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // A future pick only shows a warning; the dialog still closes and the
                        // stored range and labels stay as they were.
                        if(calendar.getTimeInMillis() > System.currentTimeMillis()) {
                            showSnackbar(R.string.future_date_warning);
                            return;
                        }
                        switch (target) {
                            case FROM:
                                configResult.setFrom(calendar.getTime());
                                fromDateButton.setText(dateFormat.format(configResult.getFrom()));
                                break;
                            case TO:
                                configResult.setTo(calendar.getTime());
                                toDateButton.setText(dateFormat.format(configResult.getTo()));
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        builder.create().show();
    }

    protected void onClickFromDateButton(View view) {
        // Needs configResult to be non-null, which onAfterViews guarantees once it has run.
        createDateAlertDialog(configResult.getFrom(), DateTarget.FROM);
    }

    protected void onClickToDateButton(View view) {
        createDateAlertDialog(configResult.getTo(), DateTarget.TO);
    }

    protected void onClickTodayButton(View view) {
        // From local midnight today to the current moment.
        configResult.setFrom(new LocalDate().toDateTimeAtStartOfDay().toDate());
        configResult.setTo(new Date());
        onDateSelected();
    }

    protected void onClickYesterdayButton(View view) {
        // From midnight yesterday to midnight today, so the range covers exactly one calendar day.
        configResult.setFrom(new LocalDate().minusDays(1).toDateTimeAtStartOfDay().toDate());
        configResult.setTo(new LocalDate().toDateTimeAtStartOfDay().toDate());
        onDateSelected();
    }

    protected void onClickThisWeekButton(View view) {
        // Joda's ISO week starts on Monday, so this runs from Monday midnight of the current week
        // to now.
        configResult.setFrom(new LocalDate().dayOfWeek().withMinimumValue().toDate());
        configResult.setTo(new Date());
        onDateSelected();
    }

    protected void onClickLastWeekButton(View view) {
        // Takes the week one week back. Example on a Wednesday: from the Monday nine days earlier
        // to that week's Sunday plus one day, which is this week's Monday at midnight, two days
        // earlier.
        LocalDate.Property dayOfWeek = new LocalDate().minusWeeks(1).dayOfWeek();
        configResult.setFrom(dayOfWeek.withMinimumValue().toDate());
        configResult.setTo(dayOfWeek.withMaximumValue().plusDays(1).toDate());
        onDateSelected();
    }

    /**
     * Does nothing while the fragment has no view, as Snackbar needs one to attach to.
     */
    protected void showSnackbar(int resId) {
        if (getView() == null) {
            return;
        }
        Snackbar.make(getView(), resId, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Both ends must be set, as formatting a null date throws; the preset handlers set both before
     * calling it.
     */
    protected void adjustDateButtons() {
        fromDateButton.setText(dateFormat.format(configResult.getFrom()));
        toDateButton.setText(dateFormat.format(configResult.getTo()));
    }

    /**
     * The subclass can overwrite this method to do something else on top of just adjusting the button labels.
     */
    public void onDateSelected() {
        adjustDateButtons();
    }

    protected AppCompatButton fromDateButton;
    protected AppCompatButton toDateButton;
    protected Button todayButton;
    protected Button yesterdayButton;
    protected Button thisWeekButton;
    protected Button lastWeekButton;

    /**
     * Tells the shared dialog which end of the range its result belongs to.
     */
    private enum DateTarget {
        FROM, TO;
    }

}
