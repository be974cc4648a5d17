/*
 * Polls a maintenance endpoint and, when it reports an update flag, removes the stored session and
 * opens the login screen in maintenance mode; it can also show a plain maintenance alert. The
 * activity field is filled by the generated subclass, which also moves the blocking network check
 * off the main thread and the redirect onto it.
 */
package com.zenvino.observe.util;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvino.observe.BuildConfig;
import com.zenvino.observe.LoginActivity_;
import com.zenvino.observe.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MaintenanceChecker {

    private static final String LOG_TAG = "MaintenanceChecker";

    protected AppCompatActivity activity;

    public MaintenanceChecker() {
    }

    public void checkMaintenanceAndRedirect() {
        if (checkMaintenance()) {
            redirectToLoginActivity();
        }
    }

    /**
     * Returns true only when the JSON field update is a nonzero integer; a network error,
     * malformed JSON or a missing field is logged and read as no maintenance.
     */
    private boolean checkMaintenance() {
        try {
            URL url = new URL(BuildConfig.MAINTENANCE_URL);
            URLConnection connection = url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                String json = IOUtils.toString(in);
                JSONObject jso = new JSONObject(json);
                return jso.getInt("update") != 0;
            } finally {
                // Disconnect runs after the stream is closed, whether parsing succeeded or threw.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return false;
        }
    }

    protected void redirectToLoginActivity() {
        // Without a live activity nothing happens; the session entry is removed before the login
        // screen starts, and the current activity is finished so it is left behind.
        if (activity != null && !activity.isFinishing()) {
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .remove("session")
                    .apply();
            LoginActivity_.intent(activity).maintenance(true).start();
            activity.finish();
        }
    }

    public void showMaintenanceDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.general_attention)
                .setMessage(R.string.maintenance_message)
                .setPositiveButton(R.string.general_okay, null)
                .show();
    }

}
