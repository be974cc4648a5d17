/*
 * Shows an alert dialog for editing the separation settings. The dialog loads the saved JSON from
 * default shared preferences, or uses a fresh config, and fills the widgets from it. On OK,
 * okAction checks the required number fields, copies the widgets back into the same config object,
 * saves it as JSON and notifies the listener. The config field is set in onCreateDialog and only
 * read or changed afterwards, so okAction depends on onCreateDialog having run first.
 */
package com.sylevik.separationconfigdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

public class SeparationConfigDialog extends DialogFragment {

    /**
     * The same key is read in onCreateDialog and written in okAction.
     */
    private final static String SEPARATION_CONFIG_PREFERENCE_KEY = "separation_config";
    private SeparationEditedListener listener;
    private RadioGroup typeSelectorGroup;
    private View separationMinutesContainer;
    private EditText etSeparationMinutes;
    private RadioButton rbSeparationIgnition;
    private RadioButton rbSeparationTime;
    private EditText etDistance;
    private CheckBox cbCountry;
    private CheckBox cbDays;
    /**
     * Loaded on each dialog creation, then changed in place and handed to the listener by
     * okAction.
     */
    private LocationHistoryLinesSeparationConfig separationConfig;

    /**
     * The listener lives only in a field and is lost when the fragment is recreated. okAction then
     * falls back to the activity if it implements the interface.
     */
    public static SeparationConfigDialog newInstance(SeparationEditedListener listener) {
        final SeparationConfigDialog d = new SeparationConfigDialog();
        d.setListener(listener);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.history_location_separation_settings)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        // The root is null because the builder attaches the view through setView below.
        View v = getActivity().getLayoutInflater().inflate(R.layout.separation_config_layout, null);

        rbSeparationIgnition = v.findViewById(R.id.separation_ignition);
        rbSeparationTime = v.findViewById(R.id.separation_time);
        etSeparationMinutes = v.findViewById(R.id.time_separation_minutes);
        // The filter only vets insertions. A deletion that leaves empty or out-of-range text still
        // goes through, because the empty result it returns matches the empty input of a deletion,
        // so okAction must check for empty fields.
        etSeparationMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000)});
        separationMinutesContainer = v.findViewById(R.id.time_separation_minutes_container);

        etDistance = v.findViewById(R.id.distance_separation);
        etDistance.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000000)});

        cbCountry = v.findViewById(R.id.separate_country);
        cbDays = v.findViewById(R.id.separate_days);

        typeSelectorGroup = v.findViewById(R.id.separation_type_selector);

        // A null or empty stored string falls back to a fresh config with its field defaults.
        String separationConfigsJSON = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext())
                .getString(SEPARATION_CONFIG_PREFERENCE_KEY, null);

        if (separationConfigsJSON == null || separationConfigsJSON.isEmpty()) {
            separationConfig = new LocationHistoryLinesSeparationConfig();
        } else {
            separationConfig = new Gson().fromJson(separationConfigsJSON, LocationHistoryLinesSeparationConfig.class);
        }

        typeSelectorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                separationMinutesContainer.setVisibility(i == R.id.separation_time ? View.VISIBLE : View.GONE);
            }
        });

        // If the stored type matches neither constant, neither button is checked. okAction then
        // skips the minutes check and saves WAITTIME, because the ignition button is not checked.
        rbSeparationIgnition.setChecked(LocationHistoryLinesSeparationConfig.TYPE_OF_SEPARATION_IGNITION == separationConfig.getTypeOfSeparation());
        rbSeparationTime.setChecked(LocationHistoryLinesSeparationConfig.TYPE_OF_SEPARATION_WAITTIME == separationConfig.getTypeOfSeparation());
        separationMinutesContainer.setVisibility(LocationHistoryLinesSeparationConfig.TYPE_OF_SEPARATION_WAITTIME == separationConfig.getTypeOfSeparation() ? View.VISIBLE : View.GONE);

        // setText runs through the filters, so a stored value outside the filter range is dropped.
        // For example, 5000 against 1..1000 returns "", leaving the field empty.
        etSeparationMinutes.setText(String.valueOf(separationConfig.getTimeOfSeparation()));
        etDistance.setText(String.valueOf(separationConfig.getMinimumDistance()));

        cbCountry.setChecked(separationConfig.isSeparateByCountry());
        cbDays.setChecked(separationConfig.isSeparateByMidnight());

        builder.setView(v);

        final AlertDialog dialog = builder.create();

        // Replace the positive button handler so the dialog stays open when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Buttons exist only once the dialog is shown, which is why the handler is
                // attached here and not on the builder.
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A failed check returns false and leaves the dialog open, with the user's
                        // edits intact.
                        if (okAction(dialog)) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return dialog;

    }

    /**
     * Returns true only after the config is saved and the listener called. It returns false with a
     * toast, and changes nothing, when a required field is empty.
     */
    private boolean okAction(DialogInterface dialog) {

        // Distance is always required. Minutes are required only when the time button is checked,
        // and && skips that check once distance has failed.
        boolean allFieldsValid = validateNumberTextFields(etDistance);
        if (rbSeparationTime.isChecked()) {
            allFieldsValid = allFieldsValid && validateNumberTextFields(etSeparationMinutes);
        }
        if (!allFieldsValid) {
            Toast.makeText(getActivity(), R.string.all_fields_required, Toast.LENGTH_LONG).show();
            return false;
        }

        separationConfig.setTypeOfSeparation(rbSeparationIgnition.isChecked() ? LocationHistoryLinesSeparationConfig.TYPE_OF_SEPARATION_IGNITION : LocationHistoryLinesSeparationConfig.TYPE_OF_SEPARATION_WAITTIME);
        // Minutes may be empty while ignition is selected. The earlier time value is then kept,
        // for example 3 stays 3 when the field was cleared.
        String separationMinutes = etSeparationMinutes.getText().toString().trim();
        if (!separationMinutes.isEmpty()) {
            separationConfig.setTimeOfSeparation(Integer.parseInt(separationMinutes));
        }
        // The check above rules out empty text, but deletions can still leave 0. For example,
        // deleting the 1 from 100 leaves "00", which is saved as 0.
        separationConfig.setMinimumDistance(Integer.parseInt(etDistance.getText().toString().trim()));
        separationConfig.setSeparateByCountry(cbCountry.isChecked());
        separationConfig.setSeparateByMidnight(cbDays.isChecked());

        // apply writes the change in the background. The new JSON is committed to the in-memory
        // preferences before the listener runs.
        PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext()).edit()
                .putString(SEPARATION_CONFIG_PREFERENCE_KEY, new Gson().toJson(separationConfig)).apply();

        // The activity found here is kept in the field, so later OK presses reuse it.
        if (listener == null && getActivity() instanceof SeparationEditedListener) {
            listener = (SeparationEditedListener) getActivity();
        }
        if (listener != null) {
            listener.separationEdited(separationConfig);
        }

        return true;

    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
    }

    private void setListener(SeparationEditedListener listener) {
        this.listener = listener;
    }

    /**
     * Trims each field and fails on any that is empty; called with no fields, it returns true.
     */
    private boolean validateNumberTextFields(EditText... fields) {
        boolean ok = true;
        for (EditText field : fields) {
            ok = ok && !field.getText().toString().trim().isEmpty();
        }
        return ok;
    }

    /**
     * The callback receives the dialog's own config instance, the one that was just saved.
     */
    public interface SeparationEditedListener {
        void separationEdited(final LocationHistoryLinesSeparationConfig updatedSeparationConfig);
    }

}
