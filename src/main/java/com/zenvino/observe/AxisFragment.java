/*
 * Lets the user type a licence plate, finds the matching device in a device list fetched from the
 * server, and offers a category picker when that device allows an OBU-type category change.
 * onClickOkPlateButton calls fetchDevices and stores the match in hitDevice.
 * onClickChangeCategoryButton asks for confirmation, and performChangeAxis then posts the new
 * category from a worker thread and reports back through a Handler. The view fields and im are
 * filled in by the subclass AxisFragment_ before onAfterViews or any click handler runs.
 */
package com.zenvino.observe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.model.Group;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AxisFragment extends Fragment {

    /**
     * Log tag used by the catch blocks in performChangeAxis and fetchDevices.
     */
    private final static String TAG = AxisFragment.class.getSimpleName();

    /**
     * Plate input; its text is upper-cased and trimmed for the lookup, and it is cleared once a
     * changeable device is found.
     */
    protected EditText plateTF;

    /**
     * Container for the category picker; shown after a changeable match and hidden again after a
     * successful change.
     */
    protected View changeCategoryLL;

    /**
     * Shows the matched plate, the OBU value and a prompt to pick a category.
     */
    protected TextView deviceHitTV;

    /**
     * Category picker; preselected with the device's current category, and its selected item is
     * sent as the new category.
     */
    protected Spinner jdbSelect;

    /**
     * Shows the keyboard when the views are ready and hides it once a match is displayed.
     */
    protected InputMethodManager im;

    /**
     * Default preferences, set in onCreate; getSelectedGroup reads from it, so fetchDevices needs
     * onCreate to have run.
     */
    private SharedPreferences sp;

    /**
     * Device matched by the last plate lookup, or null; it is cleared at the start of every
     * lookup, and the change flow refuses to continue while it is null.
     */
    private JSONObject hitDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    protected void onAfterViews() {
        // Shows the keyboard, then focuses the plate field again after a 666 ms delay; if the
        // views were released in the meantime, the exception from plateTF is swallowed.
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        plateTF.clearFocus();
        plateTF.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    plateTF.requestFocus();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }, 666);
    }

    protected void onClickOkPlateButton() {
        showProgressBar(true);
        fetchDevices(new FetchDevicesCallback() {
            @Override
            public void onFetchedDevices(final JSONArray devices) {
                showProgressBar(false);
                final String alternatePlate;
                // Upper-cased and trimmed so the comparison with licencePlateHugo ignores case and
                // surrounding spaces.
                final String typedPlate = plateTF.getText().toString().toUpperCase().trim();
                // Builds a second spelling of the plate: all dashes removed, or a dash inserted
                // before the first digit. For example, "ABC-123" gives "ABC123" and "abc123" gives
                // "ABC-123"; a plate with no digit leaves alternatePlate null.
                if (typedPlate.indexOf('-') > -1) {
                    alternatePlate = typedPlate.replaceAll("-", "");
                } else {
                    int i = 0;
                    String plateWithDash = null;
                    for (; i < typedPlate.length(); i++) {
                        if (typedPlate.charAt(i) >= '0' && typedPlate.charAt(i) <= '9') {
                            plateWithDash = typedPlate.substring(0, i).trim().concat("-").concat(typedPlate.substring(i).trim());
                            break;
                        }
                    }
                    alternatePlate = plateWithDash;
                }
                // Cleared before each search, so a failed lookup never leaves the previous match
                // in place.
                hitDevice = null;
                if (devices != null) {
                    // The first device whose licencePlateHugo equals either spelling wins; later
                    // devices with the same plate are ignored.
                    for (int i = 0; i < devices.length(); i++) {
                        final JSONObject device = devices.optJSONObject(i);
                        if (device != null) {
                            final String licencePlateHugo = device.optString("licencePlateHugo");
                            if (typedPlate.equals(licencePlateHugo) ||
                                    alternatePlate != null && alternatePlate.equals(licencePlateHugo)) {
                                hitDevice = device;
                                break;
                            }
                        }
                    }
                }
                // After a search there are four outcomes: no match, a match without an "obu"
                // field, a match whose categoryChangeType upper-cases to "OBU", or any other
                // match, which cannot be changed.
                if (hitDevice == null) {
                    showWarningDialog(getString(R.string.nodevicefound) + ": " + typedPlate);
                } else if (!CommonFunctions.has(hitDevice, "obu")) {
                    showWarningDialog(getString(R.string.nohugodevicefound) + ": " + typedPlate);
                } else if (CommonFunctions.has(hitDevice, "categoryChangeType") &&
                        hitDevice.optString("categoryChangeType", "").toUpperCase().equals("OBU")) {
                    // Hides the keyboard before the picker is revealed.
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    changeCategoryLL.setVisibility(View.VISIBLE);
                    String deviceDetails = hitDevice.optString("licencePlateHugo") + "\n";
                    deviceDetails += "OBU: " + hitDevice.optString("obu") + "\n\n";
                    deviceDetails += getString(R.string.selectcategory);
                    deviceHitTV.setText(deviceDetails);
                    String currentCategory = hitDevice.optString("category");
                    String[] jdbSet = getResources().getStringArray(R.array.categoryitems);
                    // Falls back to index 0 when the device's category is not among
                    // R.array.categoryitems.
                    int sel = 0;
                    for (int i = 0; i < jdbSet.length; i++) {
                        if (jdbSet[i].equals(currentCategory)) {
                            sel = i;
                            break;
                        }
                    }
                    jdbSelect.setSelection(sel);
                    // Only the input is cleared; hitDevice stays set for the change step.
                    plateTF.setText("");
                } else {
                    showWarningDialog(getString(R.string.nochangeavailable) + ": " + typedPlate);
                }
            }

            @Override
            public void onFailed() {
                // The progress bar is hidden on failure as well as on success.
                showProgressBar(false);
                showWarningDialog(getString(R.string.error_network));
            }
        });
    }

    protected void onClickChangeCategoryButton() {
        // Guards against a press before any successful lookup.
        if (hitDevice == null) {
            showWarningDialog(getString(R.string.error_unknown));
            return;
        }
        // The cast requires the spinner's adapter to hold Strings.
        String selectedJdb = (String) jdbSelect.getSelectedItem();
        AlertDialog.Builder builder;
        String message = getString(R.string.confirmaxischange) + "\n\n";
        message += getString(R.string.licencePlate) + ": " + hitDevice.optString("licencePlateHugo") + "\n";
        message += "OBU: " + hitDevice.optString("obu") + "\n";
        message += getString(R.string.oldcategory) + ": " + hitDevice.optString("category") + "\n";
        message += getString(R.string.newcategory) + ": " + selectedJdb;
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.warning)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The change is sent only after the user confirms; "no" just closes the
                        // dialog.
                        performChangeAxis();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void performChangeAxis() {
        final ProgressDialog progress =
                ProgressDialog.show(getActivity(),
                        getActivity().getString(R.string.wait),
                        getActivity().getString(R.string.sending), true, true);
        // Read here on the calling thread, so the worker receives only this String and does not
        // touch the spinner.
        final String newJdb = (String) jdbSelect.getSelectedItem();
        // Message codes: 100 = success, -4 = server reported an error, -5 = request failed
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                progress.dismiss();
                // 0x64 is 100. Only that value is shown as success; -4 and any other value fall to
                // the internal-error message.
                if (msg.what == 0x64) {
                    changeCategoryLL.setVisibility(View.GONE);
                    showWarningDialog(getString(R.string.successjdbmod));
                } else if (msg.what == -5) {
                    showWarningDialog(getString(R.string.errorconn));
                } else {
                    showWarningDialog(getString(R.string.internalerr));
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject response = null;
                    JSONObject requestParams = new JSONObject();
                    // getString throws if "obu" or "licencePlateHugo" is missing, and that ends in
                    // the -5 message.
                    requestParams.put("obu", hitDevice.getString("obu"));
                    requestParams.put("licencePlate", hitDevice.getString("licencePlateHugo"));
                    requestParams.put("jdb", newJdb);
                    response = RequestHelper.sendHTTPPost(getActivity(), BeanLocator.getModifyJDBUrl(),
                            requestParams.toString());
                    // A null response would throw a NullPointerException here, which also ends in
                    // the -5 message.
                    if (response.has("error")) {
                        handler.sendEmptyMessage(-4);
                    } else {
                        // The server's "success" value becomes the message code, so a reply counts
                        // as success only when it is 100.
                        handler.sendEmptyMessage(response.getInt("success"));
                    }
                } catch (Exception e) {
                    android.util.Log.e(TAG, e.toString(), e);
                    Message msg = handler.obtainMessage(-5);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    protected void showWarningDialog(String message) {
        // Does nothing once the fragment is detached or its activity is finishing, because results
        // can arrive after the user has left.
        if (!isAliveFragment()) return;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.warning)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Blocks the calling thread on the HTTP request; AxisFragment_ overrides it so that the
     * request runs on a background thread.
     */
    protected void fetchDevices(FetchDevicesCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("urh", false);
            params.put("obu", true);
            params.put("portList", false);
            params.put("portTypeTagList", false);
            // Two-letter language code from the device locale, for example "en".
            params.put("langCode", Locale.getDefault().getLanguage());
            final Group selectedGroup = getSelectedGroup();
            // groupId is sent only when a group is stored in preferences; otherwise the field is
            // left out.
            if (selectedGroup != null) {
                params.put("groupId", selectedGroup.getGroupId());
            }
            params.put("lineString", false);
            JSONObject response = RequestHelper.sendHTTPPost(getActivity(), BeanLocator.getDeviceListUrl(), params.toString());
            if (response != null) {
                // A missing "deviceList" throws and ends in onFailed.
                callback.onFetchedDevices(response.getJSONArray("deviceList"));
            } else {
                callback.onFailed();
            }
        } catch (Throwable t) {
            // Any failure is logged and reported through onFailed, including a JSON error or an
            // exception thrown by onFetchedDevices itself.
            Log.e(TAG, t.toString(), t);
            callback.onFailed();
        }
    }

    private Group getSelectedGroup() {
        // The group is stored as a Gson JSON string under "selected_group"; if the key is absent,
        // the method returns null.
        String groupJson = sp.getString("selected_group", null);
        if (groupJson != null) {
            return new Gson().fromJson(groupJson, Group.class);
        }
        return null;
    }

    protected void showProgressBar(final boolean showProgressBar) {
        // The host activity must implement ProgressBarDelegate, or the cast throws
        // ClassCastException.
        if (!isAliveFragment()) return;
        ((ProgressBarDelegate) getActivity()).showProgressBar(showProgressBar);
    }

    private boolean isAliveFragment() {
        // The fragment counts as alive only while it is added, not detached, and its activity is
        // present and not finishing.
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }

    /**
     * Result of fetchDevices: either the device array or a failure signal.
     */
    interface FetchDevicesCallback {
        void onFetchedDevices(JSONArray devices);

        void onFailed();
    }

}
