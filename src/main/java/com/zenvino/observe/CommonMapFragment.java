/*
 * Abstract base fragment for a map screen that polls a server for the device (GPS unit) list,
 * merges incremental answers into a JSON list, passes that list to the hosting activity and then
 * asks the subclass to redraw through updateMap. Polling is driven by a Handler loop that runs
 * between onResume and onPause. It also runs on the refresh menu item, on EventBus requests and
 * after a group change, and a generation counter plus a request timestamp guarded by the
 * fragment's monitor decide which answers get published. The fragment is the delegate of the POI
 * and parking-zone helpers, turning one layer off when the other is turned on, and it hosts a
 * parking-zone details fragment inside a bottom sheet whose state survives activity re-creation.
 * Helpers draw marker bitmaps, build info-window text and show group and date pickers.
 */
package com.zenvino.observe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylevik.parkzone.ParkZoneRequestListener;
import com.sylevik.parkzone.dao.ParkingZoneDao;
import com.sylevik.parkzone.details.ParkZoneDetailsFragment;
import com.sylevik.parkzone.details.ParkZoneDetailsFragment_;
import com.sylevik.parkzone.details.ParkZoneUtil;
import com.sylevik.parkzone.dto.VehicleDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.LatLon;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.utility.BaseParkingZoneHelper;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIGroupRO;
import com.sylevik.poilibrary.utility.BasePOIHelper;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.zenvino.observe.event.OnRefreshDeviceListRequestEvent;
import com.zenvino.observe.event.OnSuccessPOIsDownloadEvent;
import com.zenvino.observe.event.OnSuccessParkZonesDownloadEvent;
import com.zenvino.observe.event.OnUpdateBadgeEvent;
import com.zenvino.observe.event.OnUpdateMapRequestEvent;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.model.Device;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.model.GetGroupsResponse;
import com.zenvino.observe.model.Group;
import com.zenvino.observe.util.DateUtils;
import com.zenvino.observe.util.MeasurementConverter;
import com.zenvino.observe.util.ParkZoneAccessApi;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.PermissionHelper_;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two type parameters let subclasses plug in their own POI and parking-zone helper types.
 * poiHelper and parkingZoneHelper must already be assigned when onAttach runs, because it
 * registers this fragment as their delegate.
 */
abstract public class CommonMapFragment<POIHelperType extends BasePOIHelper, ParkingZoneHelperType extends BaseParkingZoneHelper> extends Fragment
        implements View.OnClickListener, BasePOIHelper.POIHelperDelegate, BaseParkingZoneHelper.ParkZoneHelperDelegate, ParkZoneDetailsFragment.ParkZoneDetailsDelegate {

    /**
     * Minimum gap in milliseconds between two downloads: once a device list exists, loadDevices
     * drops any call that arrives less than 5000 ms after the last accepted one.
     */
    private static final int LOAD_DEVICES_FREQUENCY_LIMIT = 5000;
    /**
     * Message code of the polling loop in mHandler, also used to cancel pending polls with
     * removeMessages.
     */
    protected static final int GET_LOCATION = 1;
    /**
     * Upper bound for showDateTimePicker: the picker allows dates up to today plus 5 days.
     */
    private static final int MAXIMUM_RENEWAL_DAYS = 5;
    /**
     * initPOIUI waits at most INIT_POI_UI_ATTEMPT_LIMIT times this delay, 10 × 100 ms, which is
     * about one second, for mapReady.
     */
    private static final int INIT_POI_UI_ATTEMPT_DELAY = 100;
    private static final int INIT_POI_UI_ATTEMPT_LIMIT = 10;

    /**
     * Uses the runtime subclass's simple name, so log lines show the concrete map fragment.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Default shared preferences, assigned in onCreate; holds the "group", "selected_group",
     * "tracked_device_id" and "hasUserDocuments" keys read and written below.
     */
    protected SharedPreferences sp;
    /**
     * Overwritten by every successful download from the response's "showArrows" flag; a missing
     * flag yields false.
     */
    protected boolean showArrows = false;
    protected boolean hasTouch = false;
    /**
     * Source of all park zones for handleParkingDevice; it is not assigned in this class.
     */
    protected ParkingZoneDao parkingZoneDao;
    /**
     * A telepített POI-kat kezelő logika
     */
    protected POIHelperType poiHelper;
    /**
     * A parkolási zónákat kezelő logika
     */
    protected ParkingZoneHelperType parkingZoneHelper;
    /**
     * A mapReady flagje
     * Addig marad false, ameddig a kezdeti inicializáció be nem fejeződik
     */
    protected volatile boolean mapReady = false;
    /**
     * Obtained in onCreate; gates the parking list menu item and the park-zone details sheet.
     */
    protected PermissionHelper permissionHelper;
    protected Button mapPinButton;
    protected Button mapZoomResetButton;
    /**
     * Document count from the last OnUpdateBadgeEvent; 0 means the badge shows no text.
     */
    private int documentMenuBadge;
    /**
     * Handed to the details fragment as its request delegate in afterInjects.
     */
    protected ParkZoneAccessApi parkZoneAccessApi;
    /**
     * Kept from onCreateOptionsMenu so the group dialog can retitle the group item; it stays null
     * until the menu has been created.
     */
    protected Menu menu;
    /**
     * Created once in onAttach and reused if the fragment is attached again.
     */
    private ParkZoneDetailsFragment parkZoneDetailsFragment;
    /**
     * Bound to the activity's bottom sheet view in onActivityCreated.
     */
    private BottomSheetBehavior parkZoneBottomSheetBehavior;

    /**
     * Self-rescheduling poll loop: each GET_LOCATION message loads devices and queues the next
     * one. It keeps going until onPause removes the pending message.
     */
    protected final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == GET_LOCATION) {
                Log.d("mHandler", "GET_LOCATION");
                loadDevices();
                // Queuing the next poll from inside the handler keeps the cycle running; the
                // manual refresh and onPause both remove the queued message first.
                mHandler.sendEmptyMessageDelayed(GET_LOCATION, BuildConfig.REFRESH_RATE);
            }
            return true;
        }
    });
    /**
     * Last state reported by the bottom sheet callback. onActivityCreated applies it again, so a
     * re-created activity shows the sheet as it was.
     */
    protected int parkZoneDetailsBottomSheetState = BottomSheetBehavior.STATE_HIDDEN;

    /**
     * Defaults to an empty array, so getVisibleCities returns null only if setVisibleCities was
     * given null.
     */
    protected String[] visibleCities = new String[0];
    /**
     * Last value actually applied by showProgressBar; also passed as the initial flag when the
     * details fragment is built.
     */
    protected boolean showProgressBar;

    /**
     * Initializes the views.
     *
     * @param rootView the root view
     */
    protected void onCreateView(View rootView) {
        // Both buttons must exist in the root view, because their click listener and visibility
        // are set without a null check.
        mapPinButton = rootView.findViewById(R.id.map_pin_button);
        mapPinButton.setOnClickListener(this);
        mapPinButton.setVisibility(View.VISIBLE);
        mapZoomResetButton = rootView.findViewById(R.id.map_zoom_reset_button);
        mapZoomResetButton.setOnClickListener(this);
        mapZoomResetButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sheet is looked up in the activity layout, not in this fragment's view, so the host
        // layout must contain park_zone_details_bottom_sheet.
        parkZoneBottomSheetBehavior = BottomSheetBehavior.from(getActivity().findViewById(R.id.park_zone_details_bottom_sheet));
        parkZoneBottomSheetBehavior.addBottomSheetCallback(parkZoneDetailsBottomSheetCallback);
        // Restores the remembered sheet state, which is hidden on first creation.
        parkZoneBottomSheetBehavior.setState(parkZoneDetailsBottomSheetState);
        // Needs the details fragment that onAttach created, since onAttach runs before
        // onActivityCreated.
        parkZoneDetailsFragment.setBottomSheetBehavior(parkZoneBottomSheetBehavior);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        permissionHelper = PermissionHelper_.getInstance_(getContext());
        // Registration is paired with the unregister in onDestroy; every @Subscribe method below
        // depends on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both helpers must be set before attach; each delegate callback below comes from one of
        // them.
        poiHelper.setDelegate(this);
        parkingZoneHelper.setDelegate(this);

        // The null check makes sure the details fragment is built and committed into the bottom
        // sheet container only once per fragment instance.
        if (parkZoneDetailsFragment == null) {
            parkZoneDetailsFragment = ParkZoneDetailsFragment_.builder()
                    .locale(Locale.getDefault())
                    .showProgressBar(showProgressBar)
                    .compatibilityMode(true)
                    .build();
            getFragmentManager().beginTransaction()
                    .replace(R.id.park_zone_details_bottom_sheet, parkZoneDetailsFragment).commit();
        }
        // Set on every attach, so a reused details fragment always reports back to the current
        // instance.
        parkZoneDetailsFragment.setDelegate(this);
    }

    /**
     * Must run after parkZoneAccessApi is assigned and after onAttach, because it uses the details
     * fragment that onAttach creates.
     */
    protected void afterInjects() {
        parkZoneDetailsFragment.setRequestDelegate(parkZoneAccessApi);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Empties the cached device list in place; the field keeps the same list object.
        if (actualLocationList != null) actualLocationList.clear();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first automatic poll comes one REFRESH_RATE after resuming, not immediately.
        mHandler.sendEmptyMessageDelayed(GET_LOCATION, BuildConfig.REFRESH_RATE);

        // Runs on the thread that calls onResume, so the readiness wait in initPOIUI happens on
        // that thread.
        initPOIUI();
    }

    @Override
    public void onPause() {
        // Removing queued GET_LOCATION messages stops the poll loop while the fragment is not
        // visible.
        mHandler.removeMessages(GET_LOCATION);
        super.onPause();
    }

    /**
     * Initializes the menu buttons.
     *
     * @param menu     the menu
     * @param inflater the inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Group selectedGroup = getSelectedGroup();
        // Without a stored group, the item keeps the title from the menu resource.
        if (selectedGroup != null) menu.findItem(R.id.menu_group).setTitle(selectedGroup.getGroupName());
        // The documents item is shown only when the "hasUserDocuments" preference is true, and it
        // defaults to hidden.
        menu.findItem(R.id.menu_documents).setVisible(sp.getBoolean("hasUserDocuments", false));
        menu.findItem(R.id.menu_parking_list).setVisible(permissionHelper.hasUserFunction(Function.PARKING_LIST_VIEW));
        this.menu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_documents);
        // The item can be missing from the menu, in which case the badge is left alone.
        if (menuItem != null) {
            boolean hasUserDocuments = sp.getBoolean("hasUserDocuments", false);
            if (hasUserDocuments) {
                Drawable d = getResources().getDrawable(R.drawable.contract_docs_icon);
                ActionItemBadge.update(getActivity(), menuItem, d,
                        ActionItemBadge.BadgeStyles.DARK_GREY, documentMenuBadge != 0 ? String.valueOf(documentMenuBadge) : null);
                // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS and 0 is SHOW_AS_ACTION_NEVER, so
                // a positive count pins the item to the action bar and a zero or negative count
                // moves it to the overflow.
                menuItem.setShowAsAction(documentMenuBadge > 0 ? 2 : 0);
            }
        }
    }


    /**
     * Triggers the corresponding actions for the buttons in the menu.
     *
     * @param item the item
     * @return the boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.menu_group:
                showGroupSelectorMenu();
                return true;

            case R.id.menu_refresh:
                // Restarts the poll timer so the next automatic poll comes a full REFRESH_RATE
                // after this manual one. loadDevices can still drop the manual call if the last
                // download started less than 5 s ago.
                mHandler.removeMessages(GET_LOCATION);
                mHandler.sendEmptyMessageDelayed(GET_LOCATION, BuildConfig.REFRESH_RATE);
                loadDevices();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Triggers the corresponding actions for map buttons.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.map_pin_button:
                // Toggles the pin button; selecting it also clears the tracked device in
                // setSelectedMapPinButton.
                setSelectedMapPinButton(!mapPinButton.isSelected());
                break;
            case R.id.map_zoom_reset_button:
                // Reset always deselects the pin and forgets the tracked device, whatever the pin
                // state was.
                setSelectedMapPinButton(false);
                sp.edit().remove("tracked_device_id").apply();//remove last known '>' position
                break;
        }
    }

    @Override
    public void onClickPOIVisibilityButton(boolean poiLayerEnabled) {
        // Turning the POI layer on turns the parking-zone layer off;
        // onClickParkZoneVisibilityButton does the reverse, so only one of the two layers is on
        // after a click.
        if (poiLayerEnabled) {
            if (parkingZoneHelper.isEnabled()) {
                parkingZoneHelper.setEnabled(false);
            }
        }
    }

    @Override
    public void onClickPOIListButton() {


    }

    @Override
    public void onClickPOIGroupButton() {

    }

    @Override
    public void onPOIItemClick(POIDataRO poiData) {
        // Choosing a POI or a POI group selects the pin button, which also removes
        // "tracked_device_id".
        setSelectedMapPinButton(true);
    }

    @Override
    public void onPOIGroupItemClick(POIGroupRO poiGroupData) {
        setSelectedMapPinButton(true);
    }

    /**
     * Marks the map as ready.
     */
    protected void onMapReady() {
        // mapReady is volatile, so this write is seen by the wait loop in initPOIUI even when the
        // two run on different threads.
        mapReady = true;
    }

    /**
     * A POI-hoz tartozó UI komponensek inicializálását végzi el.
     * <p>
     * A mapReady flag fogadja a jelzést, hogy a térkép és maga az activity
     * is betöltött már. Ameddig ez a flag nem true addig nem fut neki semmilyen
     * POI-hoz köthető UI-ot frissítő logikának.
     */
    protected void initPOIUI() {

        // Button layout is adjusted even if the map never becomes ready within the wait.
        adjustPoiButtonsLayout();

        // Counts attempts with a post-increment: checks at 0 to 9 pass and the check at 10 fails,
        // so there are at most 10 sleeps of 100 ms.
        int attempts = 0;
        while (!mapReady && attempts++ < INIT_POI_UI_ATTEMPT_LIMIT) {
            // Thread.interrupted also clears the interrupt flag, and a pending interrupt ends the
            // wait early.
            if (Thread.interrupted()) {
                break;
            }
            try {
                Thread.sleep(INIT_POI_UI_ATTEMPT_DELAY);
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, e.toString(), e);
            }
        }

        // If the map is still not ready, the refresh is skipped here; onSuccessPOIsDownload
        // refreshes the POI UI again after a download.
        if (mapReady) {
            poiHelper.refreshPOIUI();
        }
    }

    protected void adjustPoiButtonsLayout() {
        // Skipped before the view exists or when no activity is attached; getMainActivity casts,
        // so the host must be an AbstractMainActivity.
        if (getMainActivity() != null && getView() != null) {
            View mapFragment = getView().findViewById(R.id.map_overlay_layout);
            View bottomSheet = getMainActivity().getBottomSheetView();
            poiHelper.adjustPoiButtonsLayout(mapFragment, R.id.poi_visibility_button, R.id.poi_group_button, R.id.poi_list_button, bottomSheet);
            // The parking-zone button is laid out against the park-zone details sheet, while the
            // POI buttons use the main bottom sheet.
            parkingZoneHelper.adjustParkZoneButtonsLayout(mapFragment, R.id.park_zone_button, getActivity().findViewById(R.id.park_zone_details_bottom_sheet));
        }
    }

    /**
     * Delivered on the main thread, so the helper can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessPOIsDownload(OnSuccessPOIsDownloadEvent e) {
        poiHelper.refreshPOIUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessParkZoneDownload(OnSuccessParkZonesDownloadEvent event) {
        parkingZoneHelper.refreshParkZoneUI();
    }

    /**
     * Called on the main thread after each successful download, and on the posting thread for
     * OnUpdateMapRequestEvent.
     */
    protected abstract void updateMap();

    /**
     * Event to update all markers in the map
     *
     * @param ev
     */
    @Subscribe
    public void onUpdateMapRequest(OnUpdateMapRequestEvent ev) {
        // This subscriber has no threadMode, so EventBus uses the default POSTING mode and
        // updateMap runs on whatever thread posted the event.
        updateMap();
    }

    /**
     * Posting OnRefreshDeviceListRequestEvent runs the same download path, with the same 5 s
     * throttle.
     */
    @Subscribe
    public void onRequestPositionsRequest(OnRefreshDeviceListRequestEvent ev) {
        loadDevices();
    }

    /**
     * Set custom count to menu item
     *
     * @param onUpdateBadgeEvent
     */
    @Subscribe
    public void onUpdateBadge(OnUpdateBadgeEvent onUpdateBadgeEvent) {
        // Events that arrive while no live activity is attached are dropped, and the badge count
        // is left unchanged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Storing the count and invalidating the menu makes onPrepareOptionsMenu redraw the badge.
        documentMenuBadge = onUpdateBadgeEvent.getBadge();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Draws a semi-transparent circle with a black border. If iconAsText is set the given
     * bitmap is drawn in the middle, otherwise a center point is drawn.
     *
     * @param bitmap marker bitmap
     * @return the circle bitmap
     */
    protected Bitmap drawCircleBitmap(Bitmap bitmap, boolean iconAsText, int color) {
        Paint paint;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(33, 33, 33));

        // The marker is always 60 × 60 pixels, whatever the size of the source bitmap.
        int circleSize = 60;
        // Reuses the source's pixel config and falls back to ARGB_8888 when getConfig returns
        // null.
        Bitmap.Config bc = bitmap.getConfig(); // see other conf types
        if (bc == null) {
            bc = Bitmap.Config.ARGB_8888;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(circleSize, circleSize, bc);
        Canvas newcanvas = new Canvas(resultBitmap);
        // Centres the icon with (60 − size) >> 1; for example, a 40 × 40 icon is drawn at (10,
        // 10). An icon larger than 60 gets a negative offset and is cropped.
        if (iconAsText) newcanvas.drawBitmap(bitmap, (circleSize - bitmap.getWidth()) >> 1, (circleSize - bitmap.getHeight()) >> 1, paint);

        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(color);
        // Alpha is set after the colour, so the fill always ends up at (int) (255 × 0.3) = 76 out
        // of 255, whatever alpha the colour argument carried.
        circlePaint.setAlpha((int) (255 * 0.3));
        // Integer halves of 60 give a radius of 30, so the circle touches the bitmap edges.
        float radius = Math.min(resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2);
        newcanvas.drawCircle(resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2, radius, circlePaint);

        Paint circleBoarderPaint = new Paint();
        circleBoarderPaint.setStyle(Paint.Style.STROKE);
        circleBoarderPaint.setAlpha(255);
        circleBoarderPaint.setColor(Color.BLACK);
        circleBoarderPaint.setStrokeWidth(1f);
        newcanvas.drawCircle(resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2, radius, circleBoarderPaint);

        /* draw center point */
        if (!iconAsText) {
            // A 5-pixel stroke turns drawPoint into a visible dot at the centre when no icon is
            // drawn.
            circleBoarderPaint.setStrokeWidth(5f);
            newcanvas.drawPoint(resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2, circleBoarderPaint);
        }

        return resultBitmap;
    }

    /**
     * Returns { labelled bitmap, anchor }: the icon on top and a white, black-framed text strip
     * below it. The second element is a Float giving the icon centre's height as a fraction of the
     * result's height, and callers must cast both elements. Example at density 2: text size 28,
     * text measuring 100 px and a 48 × 48 icon give width 104 + 4 = 108, height 76 and anchor 24 /
     * 76 ≈ 0.316.
     */
    protected Object[] drawTextToBitmap(Context context, Bitmap bitmap, String text) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Paint paint;

        Bitmap.Config conf = bitmap.getConfig(); // see other conf types
        if (conf == null) {
            conf = Bitmap.Config.ARGB_8888; // see other conf types
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(33, 33, 33));
        // Text size is 14 density-independent pixels, truncated to whole pixels.
        paint.setTextSize((int) (14 * scale));

        // The label gets 4 dp of padding on top of the measured text width, and the result is
        // never narrower than the icon.
        float width = 4 * scale + paint.measureText(text);
        if (width <= bitmap.getWidth()) {
            width = bitmap.getWidth();
        }

        Bitmap bmp = Bitmap.createBitmap((int) width, (int) (bitmap.getHeight() + paint.getTextSize()), conf);
        Canvas canvas = new Canvas(bmp);

        // The icon is centred horizontally in the top part of the result.
        canvas.drawBitmap(bitmap, (bmp.getWidth() - bitmap.getWidth()) / 2, 0, paint);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setARGB(0xff, 255, 255, 255);
        // The label rectangle runs from the bottom of the icon to the last pixel row and column,
        // so its stroked frame stays inside the bitmap.
        RectF r = new RectF(0, bitmap.getHeight(), bmp.getWidth() - 1, bmp.getHeight() - 1);
        canvas.drawRect(r, p);

        p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setARGB(0xff, 0, 0, 0);
        canvas.drawRect(r, p);

        // Centre-aligned text whose baseline sits 2 dp above the bottom edge.
        canvas.drawText(text, bmp.getWidth() / 2, bmp.getHeight() - scale * 2, paint);

        return new Object[]{bmp, bitmap.getHeight() / 2f / bmp.getHeight()};
    }

    /**
     * Rotates about the origin, and Bitmap.createBitmap with the matrix sizes the result to the
     * rotated bounds. Filtering is on, so angles other than multiples of 90 are smoothed.
     */
    protected static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Show details by device
     *
     * @param o is - gps device properties
     */
    protected void showDetails(JSONObject o) {
        // A JSON object without an integer "deviceId" only logs the JSONException and opens no
        // details screen.
        try {
            Intent i = new Intent(this.getActivity(), DeviceDetailsActivity.class);
            i.putExtra("deviceId", o.getInt("deviceId"));
            i.putExtra("device", o.toString());
            startActivity(i);
        } catch (JSONException e) {
            Log.e("error", e.getMessage(), e);
        }
    }

    /**
     * A GPS adatokat lekéri a szerverről az actualLocationList-be
     * <p>
     * lastRequestTimestamp - az utoljára lekéredezett gpsadat timestamp (az első lekérdezéskor null)
     * actualLocationList - az akutálisan detektált gps pontok szerveren tárolt listája
     */
    protected volatile Long lastRequestTimestamp;
    /**
     * Null until the first successful download. Each download publishes a new list object,
     * replacing the old one rather than editing it, under the fragment's monitor.
     */
    protected volatile List<JSONObject> actualLocationList;
    /**
     * Start time of the last accepted download, used by the throttle; a group change resets it to
     * 0.
     */
    private long lastLoadDevicesTime;
    /**
     * Incremented on each group change. A download thread captures the value when it starts and
     * publishes only if the value is still the same.
     */
    private int loadGeneration;

    /**
     * Synchronized on the fragment, the same monitor used by the publish step and by the
     * group-change reset, so the throttle check and timestamp update happen together.
     */
    protected synchronized void loadDevices() {
        // The throttle applies only once a list exists, so retries before the first success always
        // go through. Example: with a list present, calls at 0 ms and 3000 ms let only the first
        // one through, and a call at 5000 ms starts a new download.
        if (System.currentTimeMillis() - lastLoadDevicesTime < LOAD_DEVICES_FREQUENCY_LIMIT
                && actualLocationList != null) {
            Log.d(LOG_TAG, "A loadDevices kérés elvetése (flood defense)");
            return;
        }
        lastLoadDevicesTime = System.currentTimeMillis();

        showProgressBar(true);

        // new Handler() binds to the Looper of the thread calling loadDevices, and results are
        // delivered on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Results that arrive after the fragment lost its activity are dropped.
                if (isDetached() ||
                        getActivity() == null || getActivity().isFinishing()) return;

                showProgressBar(false);

                // Code 1 means a new list was published, code 2 a connection or processing failure
                // with a toast. Code 3, a server "error" answer, only hides the progress bar.
                if (msg.what == 1) {
                    ((DeviceListDelegate) getActivity()).setDeviceList(actualLocationList);
                    updateMap();
                } else if (msg.what == 2) {
                    Toast.makeText(getActivity(), R.string.errorconn, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Captured before the thread starts, so a group change made during the request marks this
        // answer as stale.
        final int generation = loadGeneration;
        Thread t = new Thread() {
            public void run() {
                try {

                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("urh", false);
                    jsonRequest.put("obu", false);
                    jsonRequest.put("portList", false);
                    jsonRequest.put("portTypeTagList", false);
                    jsonRequest.put("langCode", Locale.getDefault().getLanguage());
                    // With no timestamp yet, the request omits it and the server answers with the
                    // complete list; after that, requests are incremental.
                    if (lastRequestTimestamp != null) {
                        jsonRequest.put("lastRequestTimestamp", lastRequestTimestamp);
                    }
                    Group selectedGroup = getSelectedGroup();
                    // Without a selected group, no groupId is sent.
                    if (selectedGroup != null) {
                        jsonRequest.put("groupId", selectedGroup.getGroupId());
                    }
                    jsonRequest.put("lineString", true);
                    JSONObject reqres = RequestHelper.sendHTTPPost(getActivity(),
                            BeanLocator.getDeviceListUrl(), jsonRequest.toString());

                    // A null reply from RequestHelper is reported as a connection failure.
                    if (reqres == null) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    //status: getRequestError
                    if (reqres.has("error")) {
                        // An "error" key in the reply ends the download without changing the list
                        // or the timestamp.
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    //if lastRequestTimestamp null response contains complete list, otherwise only the changed items
                    JSONArray result = reqres.getJSONArray("deviceList");
                    // This is an incremental merge. Each returned device replaces the entry with
                    // the same deviceId. Returned devices whose deviceId is not already in the
                    // list are appended.
                    List<JSONObject> newList;
                    List<JSONObject> oldList = actualLocationList;
                    // Merges only when a timestamp is known and the old list is non-empty, and
                    // otherwise rebuilds from the reply. Example: old [A(1), B(2)] and reply
                    // [B′(2), C(3)] give [A, B′, C].
                    if (lastRequestTimestamp != null && oldList != null && oldList.size() != 0) {
                        //modify only changed item and save request time
                        newList = new ArrayList<>(oldList);
                        // If the reply repeats a new deviceId, the first copy is appended and the
                        // second then replaces it, because the appended entry is already in
                        // newList.
                        for (int i = 0; i < result.length(); i++) {
                            boolean found = false;
                            for (int j = 0; j < newList.size(); j++) {
                                if (newList.get(j).getInt("deviceId") ==
                                        result.getJSONObject(i).getInt("deviceId")) {
                                    newList.set(j, result.getJSONObject(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) newList.add(result.getJSONObject(i));
                        }
                    } else {
                        // A full reply replaces everything, in the order the server sent.
                        newList = new ArrayList<>(result.length());
                        for (int i = 0; i < result.length(); i++) {
                            newList.add(result.getJSONObject(i));
                        }
                    }

                    synchronized (CommonMapFragment.this) {
                        // An answer started before a group change is thrown away and not
                        // published.
                        if (generation != loadGeneration) return;
                        actualLocationList = newList;
                        // The timestamp advances only when the reply carries one, so the next
                        // request stays at the old timestamp otherwise.
                        if (CommonFunctions.has(reqres, "lastRequestTimestamp"))
                            lastRequestTimestamp = reqres.getLong("lastRequestTimestamp");
                    }

                    // Updated outside the lock, after the new list has been published.
                    if (reqres.optBoolean("showArrows", false)) {
                        showArrows = true;
                    } else {
                        showArrows = false;
                    }

                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    // Any exception, such as a network error, bad JSON or a missing "deviceId", is
                    // reported as failure code 2.
                    Log.e("Error", e.getMessage(), e);
                    Message msg = handler.obtainMessage(2);
                    handler.sendMessage(msg);
                }
            }
        };
        t.start();

    }

    protected List<JSONObject> getDeviceList() {
        // Reads the list held by the activity, so the host must implement DeviceListDelegate.
        return ((DeviceListDelegate) getActivity()).getDeviceList();
    }

    protected void showGroupSelectorMenu() {
        // The "group" preference holds a Gson-serialized GetGroupsResponse; without it no dialog
        // is shown.
        String groupsString = sp.getString("group", null);

        if (groupsString == null) {
            return;
        }
        Gson gson = new Gson();
        final GetGroupsResponse response = gson.fromJson(groupsString, GetGroupsResponse.class);

        try {
            List<String> groups = new ArrayList<>();
            final List<Group> listed = new ArrayList<>();

            // Entry 0 is the "all groups" choice, so the dialog list is always one longer than the
            // listed groups.
            groups.add(getString(R.string.allgroup));

            for (Group g : response.getGroups()) {
                // Groups with id -1 are left out of both lists, which keeps dialog index i mapped
                // to listed index i − 1.
                if (g.getGroupId() == -1) continue;

                groups.add(g.getGroupName());
                listed.add(g);
            }

            int index = 0;
            Group group = getSelectedGroup();
            if (group != null) {
                // Preselects by name; a name that is missing gives −1 and no item is checked, and
                // a duplicate name matches its first occurrence.
                index = groups.indexOf(group.getGroupName());
            }
            new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(groups.toArray(new String[0]), index, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            SharedPreferences.Editor editor = sp.edit();
                            // Needs the menu stored by onCreateOptionsMenu.
                            MenuItem menuItem = menu.findItem(R.id.menu_group);
                            // Item 0 is the synthetic "all groups" entry. Choosing it removes the
                            // stored selection, and other items map back to the listed groups
                            // with item - 1.
                            if (item == 0) {
                                menuItem.setTitle(getString(R.string.allgroup));
                                editor.remove("selected_group").apply();
                            } else {
                                Group g = listed.get(item - 1);
                                menuItem.setTitle(g.getGroupName());
                                editor.putString("selected_group", new Gson().toJson(g)).apply();
                            }
                            synchronized (CommonMapFragment.this) {
                                // Bumping the generation makes any download still in flight
                                // discard its answer. Clearing the timestamp makes the next
                                // request ask for the full list, and zeroing the time lets the
                                // throttle pass at once.
                                loadGeneration++;
                                lastRequestTimestamp = null;
                                lastLoadDevicesTime = 0;
                            }
                            // Starts the download for the new group right away instead of waiting
                            // for the next poll.
                            loadDevices();
                            dialog.dismiss();
                        }
                    }).show();

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
    }

    protected String getInfoWindowTitle(Device device) {
        String title = device.getDeviceName();
        if (title == null) {
            // A device without a name gets the generic "unknown" title.
            title = getString(R.string.general_unknown);
        }
        return title;
    }

    protected String getInfoWindowSnippet(Device device) {
        StringBuilder snippet = new StringBuilder();

        // Without a context the snippet stays empty.
        if (getContext() != null) {
            if (device.getSpeed() != null && device.getSpeed() > 0) {
                // A positive speed is converted with mpsToKmph, printed with no decimals and
                // followed by " - "; a null or zero speed adds nothing.
                snippet.append(String.format("%.0f km/h - ", MeasurementConverter.mpsToKmph(device.getSpeed())));
            }

            if (device.isValidLocation() && device.getLastCommunication() != null) {
                // If the last communication is newer than the measurement plus
                // MEASURE_DATE_OFFSET, the snippet shows the GPS fix's age with a "GPS:" prefix;
                // otherwise it shows the time since the last communication.
                if (device.getLastCommunication() >
                        device.getMeasureDate() + BuildConfig.MEASURE_DATE_OFFSET) {
                    long ago = System.currentTimeMillis() - device.getMeasureDate();
                    // Negative ages, when a timestamp is ahead of the device clock, are shown as
                    // 0.
                    snippet.append(String.format("GPS: %s", DateUtils.formatDuration(getContext(), ago >= 0 ? ago : 0)));
                } else {
                    long ago = System.currentTimeMillis() - device.getLastCommunication();
                    snippet.append(DateUtils.formatDuration(getContext(), ago >= 0 ? ago : 0));
                }
            } else {
                // An invalid location or a missing last-communication time shows the "not
                // available" text instead of an age.
                snippet.append(getString(R.string.general_na));
            }
        }
        return snippet.toString();
    }

    @Nullable
    private Group getSelectedGroup() {
        // The selection is stored as Gson JSON and parsed again on each call; null means "all
        // groups".
        String selectedGroupStr = sp.getString("selected_group", null);
        if (selectedGroupStr != null) {
            return new Gson().fromJson(selectedGroupStr, Group.class);
        }
        return null;
    }

    protected void showProgressBar(boolean show) {
        // The flag is recorded only when the activity can actually show the bar, and the host must
        // implement ProgressBarDelegate.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached()) {
            showProgressBar = show;
            ((ProgressBarDelegate) getActivity()).showProgressBar(show);
        }
    }

    protected void setSelectedMapPinButton(boolean selected) {
        mapPinButton.setSelected(selected);

        // Selecting the pin also forgets the tracked device; deselecting leaves the stored id
        // untouched.
        if (selected) {
            //remove last known '>' position
            sp.edit().remove("tracked_device_id").apply();
        }
    }

    private AbstractMainActivity getMainActivity() {
        return (AbstractMainActivity) getActivity();
    }

    @Override
    public void onClickParkZoneVisibilityButton(boolean parkZoneLayerEnabled) {
        // Turning parking zones on switches the POI layer off by going through the helper's own
        // button handler, the reverse of onClickPOIVisibilityButton.
        if (parkZoneLayerEnabled) {
            if (poiHelper.isLayerVisible()) {
                poiHelper.onClickPOIVisibilityButton();
            }
        }
    }

    @Override
    public void onParkZoneItemClick(ParkZoneRO parkZone) {
        // A zone tapped on the map opens the details sheet with no vehicle preselected.
        showParkZoneDetailsBottomSheet(parkZone, null);
    }

    @Override
    public String[] getVisibleCities() {
        return visibleCities;
    }

    @Override
    public void setVisibleCities(String[] visibleCities) {
        this.visibleCities = visibleCities;
    }

    private BottomSheetBehavior.BottomSheetCallback parkZoneDetailsBottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    //Toolbar beállítása
                    if (getMainActivity() != null) {
                        // In portrait the toolbar is hidden only while the sheet is expanded. In
                        // landscape every state ends up hidden, expanded through the first branch
                        // and all others through the second.
                        int screen = getMainActivity().getResources().getConfiguration().orientation;
                        if (screen == Configuration.ORIENTATION_PORTRAIT || newState == BottomSheetBehavior.STATE_EXPANDED) {
                            getMainActivity().getTopToolbar().setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE);
                        } else {
                            getMainActivity().getTopToolbar().setVisibility(View.GONE);
                        }
                    } else {
                        Log.e(LOG_TAG, "No main activity");
                        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("No main activity"));
                    }

                    // Remembered so onActivityCreated can restore the sheet after the activity is
                    // re-created.
                    parkZoneDetailsBottomSheetState = newState;
                    if (parkZoneDetailsFragment != null) {
                        parkZoneDetailsFragment.onBottomSheetStateChanged(newState);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    /**
     * Requires the PARKING_MANAGEMENT function and at least one downloaded device with an id and a
     * valid location. Each such device becomes a VehicleDto, and the one whose id equals
     * deviceToSelect's is preset.
     */
    private void showParkZoneDetailsBottomSheet(final ParkZoneRO parkZone, Device deviceToSelect) {

        if (!permissionHelper.hasUserFunction(Function.PARKING_MANAGEMENT)) {
            Toast.makeText(getActivity(), getString(R.string.no_parking_manage_permission), Toast.LENGTH_LONG).show();
            return;
        }

        List<Device> devices = new ArrayList<>();

        // the device list is not available until the first successful download
        if (actualLocationList != null) {
            for (JSONObject jsonObject : actualLocationList) {
                // Each JSON entry is parsed again into a Device, and the original object is
                // attached to it.
                Device device = new GsonBuilder().create().fromJson(jsonObject.toString(), Device.class);
                device.setJsonObject(jsonObject);

                // Devices without an id or with an invalid location are not offered as vehicles.
                if (device.getDeviceId() != null)
                    if (device.isValidLocation()) {
                        devices.add(device);
                    }
            }
        }

        if (devices.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.device_list_empty), Toast.LENGTH_LONG).show();
            return;
        }
        List<VehicleDto> vehicles = new ArrayList<>();
        VehicleDto deviceToPresetVehicle = null;
        VehicleDto vehicle;
        for (Device d : devices) {
            vehicle = new VehicleDto();
            vehicle.setId(String.valueOf(d.getDeviceId()));
            vehicle.setLastLocation(new LatLon(d.getLatitude(), d.getLongitude()));
            vehicle.setName(d.getDeviceName());
            vehicles.add(vehicle);

            // Ids are compared with equals, so the match depends on value and not on object
            // identity.
            if (deviceToSelect != null && deviceToSelect.getDeviceId().equals(d.getDeviceId())) {
                deviceToPresetVehicle = vehicle;
            }
        }

        parkZoneDetailsFragment.updateParkZone(parkZone, vehicles, deviceToPresetVehicle);
        // Setting the collapsed state shows the sheet, and the callback then records it.
        parkZoneBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void toggleProgressDialog(boolean show) {
        showProgressBar(show);
    }

    @Override
    public void showDateTimePicker(Date initialDate, final ParkZoneRequestListener<Date> responseListener) {
        Context mContext = getContext();
        if (mContext == null) {
            // Without a context the listener is never called.
            return;
        }
        final Calendar selectedDate = Calendar.getInstance();
        final Calendar today = Calendar.getInstance();
        final Calendar maxDate = Calendar.getInstance();
        // The selectable range runs from now to 5 days ahead, counted in calendar days from the
        // current time.
        maxDate.add(Calendar.DAY_OF_MONTH, MAXIMUM_RENEWAL_DAYS);

        if (initialDate != null) {
            selectedDate.setTime(initialDate);
        } else {
            selectedDate.setTime(today.getTime());
        }

        final View dialogView = getLayoutInflater().inflate(R.layout.activity_datetimepicker_light, null);

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        datePicker.updateDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.setMinDate(today.getTimeInMillis());

        ((TimePicker) dialogView.findViewById(R.id.timePicker)).setVisibility(View.GONE);

        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext);
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton(R.string.isok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                selectedDate.set(Calendar.YEAR, datePicker.getYear());
                selectedDate.set(Calendar.MONTH, datePicker.getMonth());
                selectedDate.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                // The chosen day is returned as local midnight, since the time picker is hidden.
                selectedDate.set(Calendar.HOUR_OF_DAY, 0);
                selectedDate.set(Calendar.MINUTE, 0);
                selectedDate.set(Calendar.SECOND, 0);
                selectedDate.set(Calendar.MILLISECOND, 0);

                responseListener.onSuccess(selectedDate.getTime());
            }
        });
        // Cancelling closes the dialog without calling the listener.
        alertDialog.setNegativeButton(R.string.cancel, null);
        final android.app.AlertDialog levelDialog = alertDialog.create();
        // Show the Alert Dialog box
        levelDialog.show();
    }

    /**
     * Id of the device currently selected on the map, supplied by each concrete map.
     */
    public abstract Long findSelectedDeviceId();

    protected void handleParkingDevice(Device device) {

        // Does nothing unless the parking-zone layer is enabled. Otherwise, no close zone shows a
        // toast, one zone opens its details and zooms to it, and several zones first show a list
        // of names.
        if (!parkingZoneHelper.isEnabled()) {
            return;
        }
        List<ParkZoneRO> parkZones = parkingZoneDao.getParkZones();
        // Closeness is decided by ParkZoneUtil.selectCloseParkZones from the device's coordinates.
        final List<ParkZoneRO> closeParkZones = ParkZoneUtil.selectCloseParkZones(parkZones, device.getLatitude(), device.getLongitude());
        if (closeParkZones.isEmpty()) {
            Toast.makeText(getActivity(), R.string.parking_no_close_parkzones, Toast.LENGTH_SHORT).show();
        } else if (closeParkZones.size() == 1) {
            showParkZoneDetailsBottomSheet(closeParkZones.get(0), device);
            parkingZoneHelper.zoomToParkingZone(closeParkZones.get(0));
        } else {
            int size = closeParkZones.size();
            String[] parkZoneNames = new String[size];
            for (int i = 0; i < size; i++) {
                parkZoneNames[i] = closeParkZones.get(i).getParkZoneName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.select_a_parking_zone, device.getDeviceName()))
                    .setItems(parkZoneNames, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog index maps directly to closeParkZones, because the names
                            // array was built in the same order.
                            showParkZoneDetailsBottomSheet(closeParkZones.get(which), device);
                            parkingZoneHelper.zoomToParkingZone(closeParkZones.get(which));
                            dialog.dismiss();
                        }
                    }).setCancelable(true);
            builder.create().show();

        }
    }
}
