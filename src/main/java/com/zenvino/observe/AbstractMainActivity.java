/*
 * Base screen for the app's main activity: it keeps the device list across recreation, runs
 * startup and per-resume checks, and hosts the overlay fragments opened from the options menu.
 * Subclasses must assign the protected helper fields before this class's lifecycle methods use
 * them, and must call setToolbars after their layout is set. A subscriber registered on the
 * default EventBus from onCreate to onDestroy reacts to invalid-session, accepted-document and
 * map-update events. Logging out, whether asked for from the menu or forced by an invalid session,
 * always goes through logoutHandler, which clears stored session data and returns to the login
 * screen.
 */
package com.zenvino.observe;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylevik.poilibrary.dao.POIDao;
import com.zenvino.observe.additionalinfo.AdditionalUsageInfoChecker;
import com.zenvino.observe.devicelist.DeviceListFragment;
import com.zenvino.observe.devicelist.DeviceListFragment_;
import com.zenvino.observe.documents.DocumentsFragment;
import com.zenvino.observe.event.OnAcceptedDocumentEvent;
import com.zenvino.observe.event.OnDeviceListChangedEvent;
import com.zenvino.observe.event.OnInvalidSessionEvent;
import com.zenvino.observe.event.OnUpdateMapRequestEvent;
import com.zenvino.observe.functions.UpgradeProcedures;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.parking.ParkingListFragment;
import com.zenvino.observe.parking.ParkingListFragment_;
import com.zenvino.observe.util.DocumentChecker;
import com.zenvino.observe.util.MaintenanceChecker;
import com.zenvino.observe.util.POIsDownloader;
import com.zenvino.observe.util.ParamsDownloader;
import com.zenvino.observe.util.ParkZoneAccessApi;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.ServerAccessHelper;
import com.sl.hola.web.rest.v2.authentication.responses.LogoutResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public abstract class AbstractMainActivity extends AppCompatActivity
        implements ProgressBarDelegate, DeviceListDelegate {

    private static final String LOG_TAG = AbstractMainActivity.class.getSimpleName();

    private Toolbar topToolbar;
    private Toolbar bottomToolbar;

    private ProgressBar progressBar;

    // bottom sheet stuff
    protected View bottomSheetView;

    /**
     * Set by the first back press on an empty back stack and cleared 2000 ms later, so only a
     * second press inside that window leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Each entry is one device as a JSON object; null means no list has been loaded, which the
     * device-list menu item treats as nothing to show.
     */
    protected List<JSONObject> deviceList;

    protected ParkZoneAccessApi parkZoneAccessApi;

    protected POIDao poiDao;

    private SharedPreferences sp;

    protected POIsDownloader poisDownloader;

    protected PermissionHelper permissionHelper;

    protected MaintenanceChecker maintenanceChecker;

    protected AdditionalUsageInfoChecker usageInfoChecker;

    protected CommonMapFragment mapFragment;

    protected ServerAccessHelper serverAccessHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the list written by onSaveInstanceState, parsing each saved string back into a
        // JSONObject in the same order.
        if(savedInstanceState != null) {
            try {
                String[] savedDeviceList = savedInstanceState.getStringArray("deviceList");
                if(savedDeviceList != null) {
                    this.deviceList = new ArrayList<>(savedDeviceList.length);

                    for(String deviceStr : savedDeviceList) {
                        this.deviceList.add(new JSONObject(deviceStr));
                    }
                }
            }
            catch (Exception e) {
                // A parse error stops the loop, so deviceList keeps only the entries parsed before
                // the bad one.
                Log.e("Error", e.getMessage(), e);
            }

        }

        UpgradeProcedures.upgradeProcedure(getBaseContext());

        this.sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // permissionHelper is read here, so it must already be assigned when this onCreate runs.
        FirebaseCrashlytics.getInstance()
                .setCustomKey("hasGoogleMap", permissionHelper.hasUserFunction(Function.GOOGLE_MAP));
        // Falls back to an empty user id when no login email is stored.
        FirebaseCrashlytics.getInstance().setUserId(sp.getString("loginEmail", ""));

        new ParamsDownloader(this).downloadParams();

        // Registered last, so events posted during the earlier setup steps do not reach this
        // activity; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so the checks and downloads repeat each time
        // the screen returns to the foreground.
        this.maintenanceChecker.checkMaintenanceAndRedirect();
        this.usageInfoChecker.checkAdditionalUsageInfo();

        if(this.permissionHelper.hasUserFunction(Function.EVALUATION_POI)) {
            this.poisDownloader.downloadPOIs();
        }

        if(this.permissionHelper.hasUserFunction(Function.PARKING_ZONES)) {
            this.parkZoneAccessApi.downloadParkZones();
        }

        // Documents are checked only when the stored flag is true; a missing flag counts as false.
        if(sp.getBoolean("hasUserDocuments", false)) {
            DocumentChecker.checkDocuments(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            List<JSONObject> deviceList = this.deviceList;
            if(deviceList != null) {
                int sz = deviceList.size();
                String[] deviceArr = new String[sz];
                for(int i = 0; i < sz; i++) {
                    JSONObject jo = deviceList.get(i);
                    // A null entry is skipped, leaving a null slot at the same index in the saved
                    // array.
                    if(jo == null) continue;
                    deviceArr[i] = jo.toString();
                }
                outState.putStringArray("deviceList", deviceArr);
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, e.toString(), e);

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setActionBarVisibilityByOrientation(newConfig.orientation);
    }

    @Override
    public void onBackPressed() {
        // With no fragments on the back stack, back needs two presses; for example, pressing at 0
        // ms shows the toast, and pressing again at 1500 ms exits, while at 2500 ms the flag is
        // already cleared and the toast shows again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.again_back_to_exit, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            // Closes the topmost overlay fragment and shows the tab layout that the menu items hid
            // when they opened it.
            getSupportFragmentManager().popBackStack();

            if (findViewById(R.id.tab_layout) != null) {
                findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_vis:

            // The device list fragment reads the list from this activity, so it is opened only
            // when a list has been set.
            if(getDeviceList() != null) {
                if (findViewById(R.id.tab_layout) != null) {
                    findViewById(R.id.tab_layout).setVisibility(View.INVISIBLE);
                }

                DeviceListFragment deviceListFragment = DeviceListFragment_.builder().build();

                // Added on top of the current content and put on the back stack so the back press
                // can remove it.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.devicelist_container, deviceListFragment, DeviceListFragment.TAG)
                        .addToBackStack(DeviceListFragment.TAG)
                        .commit();
            }
            else {
                Toast.makeText(this, R.string.no_item, Toast.LENGTH_SHORT).show();
            }

            return true;

        case R.id.menu_logout:

            // The logout request is sent only after the user confirms; choosing no just dismisses
            // the dialog.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.logout)
                    .setMessage(R.string.really_logout)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            serverAccessHelper.logout(logoutHandler);
                        }

                    })
                    .setNegativeButton(R.string.no, null)
                    .show();

            return true;

        case R.id.menu_documents:

            if (findViewById(R.id.tab_layout) != null) {
                findViewById(R.id.tab_layout).setVisibility(View.INVISIBLE);
            }

            DocumentsFragment fragment= new DocumentsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.devicelist_container, fragment, "DocumentsFragment")
                    .addToBackStack("DocumentsFragment")
                    .commit();

            return true;

        case R.id.menu_parking_list:

            if (findViewById(R.id.tab_layout) != null) {
                findViewById(R.id.tab_layout).setVisibility(View.INVISIBLE);
            }

            // The parking list goes into its own container but shares the device list tag and back
            // stack name.
            ParkingListFragment parkingFragment = ParkingListFragment_.builder().build();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.parkinglist_container, parkingFragment, DeviceListFragment.TAG)
                    .addToBackStack(DeviceListFragment.TAG)
                    .commit();

            // Breaks rather than returns, so the result of this case comes from the superclass
            // call below.
            break;

        case R.id.menu_change_password:

            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgressBar(final boolean show) {
        // Posted to the UI thread so background callers can toggle it; progressBar is set only by
        // setToolbars.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public List<JSONObject> getDeviceList() {
        return deviceList;
    }
    @Override
    public void setDeviceList(List<JSONObject> deviceList) {
        this.deviceList = deviceList;

       // Listeners receive the new list, which may be null.
       EventBus.getDefault().post(new OnDeviceListChangedEvent(deviceList));
    }

    @Subscribe
    public void onUpdateMapRequest(OnUpdateMapRequestEvent onUpdateMapRequestEvent) {
        // A map update request brings back the tab layout that the overlay fragments hide.
        if (findViewById(R.id.tab_layout) != null) {
            findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the success and the failure callback end the local session, so a failed server logout
     * still signs the user out on this device.
     */
    private ServerAccessHelper.RequestListener<LogoutResponse> logoutHandler =
            new ServerAccessHelper.RequestListener<LogoutResponse>() {

        @Override
        public void onSuccess(LogoutResponse response) {
            this.endLocalSession() ;
        }

        @Override
        public void onFailure(ErrorResponse response) {
            this.endLocalSession();
        }

        private void endLocalSession() {
            // Removes the session and selected group, plus the last-download times so parameters
            // and POIs are fetched again after the next login.
            sp.edit()
                    .remove("session")
                    .remove("selected_group")
                    .remove("lastDownloadParamsTime")
                    .remove("lastDownloadPOIsTime")
                    .apply();
            poiDao.deleteServerResponseTimestamp();
            poiDao.deleteAllPOIs();
            poiDao.deleteAllPOIGroups();

            // No login screen is started when the activity is already finishing.
            if(isFinishing()) return;
            // Clearing the task and starting a new one drops this activity and any others from the
            // back stack, so back from the login screen cannot return here.
            LoginActivity_.intent(AbstractMainActivity.this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        }

    };

    @Subscribe
    public void onInvalidSession(OnInvalidSessionEvent inSessionEvent) {
        // Uses the same logout path as the menu, so local data is cleared even if the server
        // rejects the call.
        this.serverAccessHelper.logout(this.logoutHandler);
    }

    @Subscribe
    public void onAcceptedDocument(OnAcceptedDocumentEvent acceptedDocumentEvent) {
        // Runs the document check again right after a document is accepted.
        DocumentChecker.checkDocuments(this);
    }

    /**
     * The support action bar is the bottom toolbar (see setToolbars); orientations other than
     * landscape and portrait leave it as it is.
     */
    private void setActionBarVisibilityByOrientation(int rotation) {
        if(rotation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        }
        else if(rotation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        }
    }

    /**
     * Needs the layout with both toolbars and the progress bar already set, since each view is
     * looked up by id.
     */
    protected void setToolbars() {
        this.topToolbar = findViewById(R.id.top_toolbar);
        this.topToolbar.setTitle(this.getTitle());
        this.topToolbar.setLogo(R.drawable.toolbar_logo);

        this.bottomToolbar = findViewById(R.id.bottom_toolbar);
        this.bottomToolbar.setTitle("");
        // Making the bottom toolbar the action bar puts the options menu items on it, while the
        // top toolbar only shows the title and logo.
        this.setSupportActionBar(bottomToolbar);
        // Applies the current orientation now, since onConfigurationChanged only handles later
        // changes.
        this.setActionBarVisibilityByOrientation(this.getResources().getConfiguration().orientation);

        this.progressBar = findViewById(R.id.general_toolbar_progress_bar);
    }

    public Toolbar getTopToolbar() {
        return topToolbar;
    }

    public Toolbar getBottomToolbar() {
        return bottomToolbar;
    }

    public View getBottomSheetView() {
        return bottomSheetView;
    }

}
