/*
 * Fetches remote client parameters under a fixed prefix and copies them into default shared
 * preferences: map tile server settings, whether user documents exist and the places client URL.
 * Requests are throttled to one per 30 seconds, and the network call runs on a new thread, so
 * downloadParams returns at once.
 */
package com.zenvino.observe.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenvino.observe.BeanLocator;
import com.zenvino.observe.BuildConfig;
import com.zenvino.observe.functions.OsmdroidHelper;
import com.zenvino.observe.functions.RequestHelper;

import org.json.JSONObject;

public class ParamsDownloader {

    private final String LOG_TAG = getClass().getSimpleName();

    private static final String PARAM_MAPTILESERVER_URL = "com.sl.observeclient.maptileserver.url";
    private static final String PARAM_PLACESCLIENT_URL = "com.sl.observeclient.placesclient.url";
    private static final String PARAM_USER_DOCUMENTS_AVAILABLE = "com.sl.observeclient.user_documents_available";

    private static final int DOWNLOAD_PARAMS_FREQUENCY_LIMIT = 30 * 1000;

    private Activity activity;
    private SharedPreferences sp;

    public ParamsDownloader(Activity activity) {
        this.activity = activity;
        this.sp = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * synchronized keeps the throttle check and timestamp write together per instance.
     */
    public synchronized void downloadParams() {
        long lastDownloadParamsTime = sp.getLong("lastDownloadParamsTime", 0);
        if (System.currentTimeMillis() - lastDownloadParamsTime < DOWNLOAD_PARAMS_FREQUENCY_LIMIT) {
            Log.d(LOG_TAG, "A downloadParams kérés elvetése (flood defense)");
            return;
        }
        // The time is stamped before the thread starts, so failed requests also count against the
        // 30-second window.
        sp.edit().putLong("lastDownloadParamsTime", System.currentTimeMillis()).apply();

        new Thread() {

            @Override
            public void run() {

                // All values go through one editor, so they land together; if an exception comes
                // after some puts, the catch block still applies the values already put.
                Editor editor = sp.edit();

                try {

                    JSONObject params = new JSONObject();
                    params.put("prefix", "com.sl.observeclient");
                    JSONObject jsonRet = RequestHelper.sendHTTPPost(activity, BeanLocator.getParamsUrl(), params.toString());

                    // A null response leaves every stored parameter unchanged.
                    if (jsonRet != null) {

                        String osmParam = jsonRet.optString(PARAM_MAPTILESERVER_URL);
                        // The tile value is pipe-separated as max zoom, type, url and an optional
                        // version; a missing key gives an empty string, which splits into one
                        // element and is ignored.
                        String[] osmParams = osmParam.split("\\|");
                        parseOsmParams(osmParams, editor);

                        boolean userDocumentsAvailable = jsonRet.optBoolean(PARAM_USER_DOCUMENTS_AVAILABLE, false);
                        editor.putBoolean("hasUserDocuments", userDocumentsAvailable);

                        // Falls back to the build-time URL when the response lacks the key.
                        String placesClientUrl = jsonRet.optString(PARAM_PLACESCLIENT_URL, BuildConfig.PLACES_CLIENT_URL);
                        editor.putString("places_client_url", placesClientUrl);

                    }

                    editor.apply();
                } catch (Exception ex) {
                    Log.e(LOG_TAG, ex.getMessage(), ex);
                    // Besides the log, the exception is recorded in Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    editor.apply();
                }

            }

        }.start();

    }

    private void parseOsmParams(String[] osmParams, Editor editor) {
        // Arrays of other lengths are skipped; a non-numeric zoom throws NumberFormatException
        // before any put here, and the caller's catch handles it.
        if ((osmParams.length == 3) || (osmParams.length == 4)) {
            editor.putInt("osm_max_zoom", Integer.parseInt(osmParams[0]))
                    .putString("osm_type", osmParams[1])
                    .putString("osm_url", osmParams[2]);
            if (osmParams.length == 4) {
                String oldOsmVersion = sp.getString("osm_version", null);
                String newOsmVersion = osmParams[3];
                // A never-stored version is null, which also differs, so the tile cache is deleted
                // on first receipt or any change; e.g. stored 3, received 4 deletes the cache,
                // then 4 is saved.
                if (!newOsmVersion.equals(oldOsmVersion)) {
                    OsmdroidHelper.deleteTileCache(null, activity);
                }
                editor.putString("osm_version", newOsmVersion);
            }
        }
    }

}
