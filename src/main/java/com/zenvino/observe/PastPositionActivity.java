/*
 * Shows a device's past positions over a time range by hosting a library fragment and feeding it
 * server responses. onCreate must run first because it sets sp and loads the cached ports, which
 * onAfterViews then reads. When no fragment with the tag exists yet, onAfterViews builds an
 * InitConfig from preferences and the user's functions, adds the fragment, and requests positions
 * for "VIRTUAL_SPEED". While resumed, the activity listens on the default EventBus: choosing a
 * port starts another request, and each success is posted back as an update event tagged with that
 * port.
 */
package com.zenvino.observe;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.event.OnPortSelectEvent;
import com.sylevik.pastpositionlibrary.event.OnUpdatePastPositionResponseEvent;
import com.sylevik.pastpositionlibrary.ui.PastPositionMainFragment;
import com.sylevik.pastpositionlibrary.ui.PastPositionMainFragment_;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.ServerAccessHelper;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PastPositionActivity extends AppCompatActivity {

    private static final String TAG = "PastPositionActivity";

    /**
     * Filled from the launching intent's extras by PastPositionActivity_ before the base onCreate
     * runs; fromDate and toDate are passed unchanged to every request.
     */
    protected long deviceId;
    protected String deviceName;
    protected ArrayList<String> portTags;
    protected Date fromDate;
    protected Date toDate;

    /**
     * Assigned by the subclass in init_, so they are set before onAfterViews uses them.
     */
    protected ServerAccessHelper serverAccessHelper;
    protected PermissionHelper permissionHelper;

    protected void onAfterViews() {
        // A fragment kept by the fragment manager across recreation is found here, and then
        // neither the configuration nor the initial request is repeated.
        mainFragment = (PastPositionMainFragment) getSupportFragmentManager().findFragmentByTag(PastPositionMainFragment.TAG);
        if (mainFragment == null) {
            // Each preference falls back to a build default or a literal when the key has never
            // been saved.
            int osmMaxZoom = sp.getInt("osm_max_zoom", BuildConfig.OSM_MAX_ZOOM);
            String osmUrl = sp.getString("osm_url", BuildConfig.OSM_URL);
            String osmType = sp.getString("osm_type", "pretty");
            String osmVersion = sp.getString("osm_version", "DefaultVersion1");
            int mapResolution = sp.getInt("map_resolution", CommonFunctions.getDefaultOSMResolution(getBaseContext()));
            InitConfig initConfig = new InitConfig();
            initConfig.setMetricMeasurement(true);
            // Google Maps is offered only when the user has the GOOGLE_MAP function.
            initConfig.setAllowedGoogleMaps(permissionHelper.hasUserFunction(Function.GOOGLE_MAP));
            initConfig.setOsmMaxZoom(osmMaxZoom);
            initConfig.setOsmUrl(osmUrl);
            initConfig.setOsmType(osmType);
            initConfig.setOsmVersion(osmVersion);
            initConfig.setOsmResolution(mapResolution);
            // Input speeds are declared as meters per second; output is metric because of the call
            // above.
            initConfig.setInputSpeedUom(InitConfig.SpeedUom.MPS);
            // portsResponse is null when no "ports" JSON was cached.
            mainFragment = PastPositionMainFragment_.builder().deviceName(deviceName)
                    .portsResponse(portsResponse).portTags(portTags).initConfig(initConfig).build();
            getSupportFragmentManager().beginTransaction().replace(R.id.past_position_frame, mainFragment, PastPositionMainFragment.TAG).commit();

            // The first request uses the "VIRTUAL_SPEED" port tag and runs only when the fragment
            // was just created.
            fetchPastPositions("VIRTUAL_SPEED");
        }
    }

    private PastPositionMainFragment mainFragment;
    private SharedPreferences sp;
    private PortsResponse portsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The ports list is cached as JSON in the default preferences; a missing key leaves
        // portsResponse null.
        String portsResponseJson = sp.getString("ports", null);
        if (portsResponseJson != null) {
            portsResponse = new Gson().fromJson(portsResponseJson, PortsResponse.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration in onResume and removal in onPause are paired, so this activity receives
        // port-select events only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here directly, because hideProgressDialog does nothing once isFinishing() is true.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // Cleared so a late hideProgressDialog finds nothing to dismiss.
        progress = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Progress dialog
    private ProgressDialog progress;

    protected void showProgressDialog() {
        // The dialog is indeterminate and cancelable; each call replaces the stored reference.
        progress = ProgressDialog.show(this, getString(R.string.wait), getString(R.string.loading), true, true);
    }

    protected void hideProgressDialog() {
        // While finishing, dismissal is left to onDestroy.
        if (!isFinishing()) {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
                progress = null;
            }
        }
    }

    @Subscribe
    public void onPortSelect(OnPortSelectEvent event) {
        // Null events, null tags and the "NOT_SELECTED" sentinel start no request.
        if (event != null && event.getPortTag() != null && !"NOT_SELECTED".equals(event.getPortTag())) {
            fetchPastPositions(event.getPortTag());
        }
    }

    private void fetchPastPositions(final String portTag) {
        showProgressDialog();
        serverAccessHelper.fetchPastPositions(Arrays.asList(deviceId, null), fromDate, toDate, Arrays.asList(portTag, null),
                new ServerAccessHelper.RequestListener<PastPositionsResponse>() {

                    @Override
                    public void onSuccess(final PastPositionsResponse response) {
                        // A response arriving after finish is dropped: nothing is posted and the
                        // dialog is left for onDestroy.
                        if (isFinishing()) {
                            return;
                        }
                        // The port tag travels with the response so the receiver can tell which
                        // port the data belongs to.
                        EventBus.getDefault().post(new OnUpdatePastPositionResponseEvent(response, portTag));
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(final ErrorResponse errorResponse) {
                        // Failure only hides the dialog; nothing is posted to the bus.
                        hideProgressDialog();
                    }
                });
    }
}
