/*
 * Shows the devices grouped by server-side group and lets the user search them, keep only running
 * ones, or pick one to track on the map. On creation it fetches the groups once. Device JSON comes
 * from the host activity and later from `OnDeviceListChangedEvent`, and each time it is turned
 * into sorted `Device` objects and pushed into the adapter. The search text and ignition flag are
 * saved to shared preferences and restored when the options menu is built. EventBus is registered
 * only between `onResume` and `onPause`, and each resume asks for a fresh device list.
 */
package com.zenvino.observe.devicelist;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvino.observe.AbstractMainActivity;
import com.zenvino.observe.DeviceListDelegate;
import com.zenvino.observe.R;
import com.zenvino.observe.event.OnDeviceListChangedEvent;
import com.zenvino.observe.event.OnRefreshDeviceListRequestEvent;
import com.zenvino.observe.event.OnUpdateMapRequestEvent;
import com.zenvino.observe.model.Device;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.model.GetGroupsResponse;
import com.zenvino.observe.model.Group;
import com.zenvino.observe.util.ServerAccessHelper;
import com.zenvino.observe.util.ServerAccessHelper_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Eszköz lista fragment
 */
public class DeviceListFragment extends Fragment implements SearchView.OnQueryTextListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private final String LOG_TAG = getClass().getSimpleName();

    public final static String TAG = "DeviceListFragment";

    /**
     * Must be assigned before `onAfterViews` runs, because that is where the adapter and click
     * listeners are attached to it.
     */
    protected ExpandableStickyListHeadersListView listView;

    /**
     * Created in `onAfterViews`; the filter callbacks and `refreshViews` use it without a null
     * check.
     */
    private DeviceListAdapter adapter;
    /**
     * A Java reprezentációja a szervertől kapott csoport listának.
     */
    private List<Group> groups;
    /**
     * Holds "tracked_device_id", "filter_query" and "filter_ignition", shared with the adapter
     * through the default preferences.
     */
    private SharedPreferences sp;
    /**
     * Első megjelenítéskor a kiválasztott eszköz ki legyen gördítve.
     */
    private boolean firstShow = true;
    private ServerAccessHelper serverAccessHelper;

    /*
     * Fragment lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        serverAccessHelper = ServerAccessHelper_.getInstance_(getActivity());
        setHasOptionsMenu(true);

        // The answer arrives later; until then `groups` is null and every refresh is skipped.
        serverAccessHelper.fetchGroups(new ServerAccessHelper.RequestListener<GetGroupsResponse>() {
            @Override
            public void onSuccess(GetGroupsResponse response) {
                groups = response.getGroups();
                // Null if the fragment is no longer attached, in which case the fetched groups are
                // kept but nothing is drawn.
                DeviceListDelegate deviceListDelegate = (DeviceListDelegate) DeviceListFragment.this.getActivity();

                if (deviceListDelegate != null) {
                    List<Device> devices = createGroupedDevicesList(groups, deviceListDelegate.getDeviceList());
                    refreshViews(devices);
                }
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                Log.e(LOG_TAG, "Failed fetch fetchGroups");
            }
        });

    }

    /**
     * Csoport lista jsonObjectList szerinti feltöltése, az {@link #groups} listával (a {@link se.emilsjolander.stickylistheaders.StickyListHeadersAdapter} megvalósításához).
     *
     * @param groups         A szerverről fetchelt csoport lista feldolgozva.
     * @param jsonObjectList Az eszköz lista szerverről feldolgozva, ahonnan pl. sebességet szedjük ki.
     * @return Csoportnév, csoporton belül eszköznév szerint rendezett eszköz lista.
     */
    private List<Device> createGroupedDevicesList(List<Group> groups, List<JSONObject> jsonObjectList) {
        // Returns null when groups or device JSON are missing, which `refreshViews` treats as
        // "nothing to show".
        if (groups != null && jsonObjectList != null) {
            List<Device> deviceList = new ArrayList<>();
            Gson gson = new GsonBuilder().create();
            for (Group group : groups) {
                // A device id listed in two groups yields two `Device` objects, one under each
                // group.
                for (Long deviceId : group.getDevices()) {
                    JSONObject jsonObject = findDeviceById(jsonObjectList, deviceId);
                    if (jsonObject != null) {
                        // Gson fills the model fields from the JSON text; the raw object is also
                        // kept for the details screen.
                        Device device = gson.fromJson(jsonObject.toString(), Device.class);
                        device.setGroup(group);
                        device.setJsonObject(jsonObject);
                        deviceList.add(device);
                    } else  {
                        // Ids a group lists but the device list lacks are logged and left out.
                        Log.w(LOG_TAG, String.format("Nem található az eszköz! deviceId: %d, group: %s", deviceId, group.getGroupName()));
                    }
                }
            }
            // Sorting by group and then by name keeps each group's rows together, as the sticky
            // headers need.
            Collections.sort(deviceList, new DeviceComparator());
            return deviceList;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host activity is an `AbstractMainActivity`; the title is restored to the app
        // name in `onDetach`.
        getMyActivity().getTopToolbar().setTitle(R.string.visibility);
    }

    @Override
    public void onDetach() {
        getMyActivity().getTopToolbar().setTitle(R.string.app_name);

        super.onDetach();
    }

    protected void onAfterViews() {
        // Starts empty; rows appear on the first successful `refreshViews`.
        adapter = new DeviceListAdapter(getContext(), new ArrayList<Device>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // Tapping a header toggles the whole group identified by its group id.
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId, boolean currentlySticky) {
                if (listView.isHeaderCollapsed(headerId)) {
                    listView.expand(headerId);
                } else {
                    listView.collapse(headerId);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in `onResume`, so no events are handled
        // while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Posted after registering, so the answering `OnDeviceListChangedEvent` can reach this
        // fragment.
        EventBus.getDefault().post(new OnRefreshDeviceListRequestEvent());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears items the activity added, so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.devicelist_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.devicelist_menu_search);
        if (menuItem != null) {
            SearchView searchView = (SearchView) menuItem.getActionView();
            if (searchView != null) {
                searchView.setIconifiedByDefault(false);
                searchView.setOnQueryTextListener(this);
                searchView.setMaxWidth(Integer.MAX_VALUE);

                String query = sp.getString("filter_query", null);
                if (query != null) {
                    // Setting the restored text fires `onQueryTextChange`, which reapplies the
                    // filter and saves the same text again.
                    searchView.setQuery(query, true);
                }
            }
        }

        menuItem = menu.findItem(R.id.devicelist_menu_ignition_filter);
        if (menuItem != null) {
            CheckBox checkBox = (CheckBox) menuItem.getActionView();
            if (checkBox != null) {
                checkBox.setTextColor(Color.WHITE);
                checkBox.setText(getString(R.string.IGNITION));
                checkBox.setOnCheckedChangeListener(this);
                // The listener is set first, so restoring true fires `onCheckedChanged` and
                // applies the filter; restoring false changes nothing and fires nothing.
                checkBox.setChecked(sp.getBoolean("filter_ignition", false));
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.setQuery(newText);
        adapter.filterDevices();
        adapter.notifyDataSetChanged();
        // Saved on every keystroke so the filter survives the menu being rebuilt.
        sp.edit().putString("filter_query", newText).apply();
        // False lets the search view run its default handling too.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ignition checkbox click
        adapter.setIgnition(isChecked);
        adapter.filterDevices();
        adapter.notifyDataSetChanged();
        sp.edit().putBoolean("filter_ignition", isChecked).apply();
    }

    @Subscribe
    public void onDeviceListChanged(OnDeviceListChangedEvent event) {
        if (isAliveFragment()) {
            List<JSONObject> list = event.getDeviceList();
            // Uses the groups from the initial fetch; while they are still null, nothing is
            // refreshed.
            List<Device> devices = createGroupedDevicesList(groups, list);

            refreshViews(devices);
        }

    }

    /**
     * Eszköz lista nézetben elemek frissítése
     *
     * @param devices Frissített eszköz lista objektum
     */
    protected void refreshViews(List<Device> devices) {
        // The order matters: replace the data, reapply the current filters, then redraw.
        if (devices != null && isAliveFragment()) {
            adapter.updateDevices(devices);
            adapter.filterDevices();
            adapter.notifyDataSetChanged();

            long trackedDeviceId = sp.getLong("tracked_device_id", -1);
            // Searches the filtered list, so a tracked device hidden by the filter is not found
            // and the one-time scroll is spent.
            if (firstShow && trackedDeviceId != -1) {
                firstShow = false;
                int position = findPositionByDeviceId(adapter.getFilteredDevices(), trackedDeviceId);
                // Position 0 is already at the top and -1 means not found, so both skip the
                // scroll.
                if (position > 0) {
                    listView.smoothScrollToPosition(position);
                }
            }
        }
    }

    private JSONObject findDeviceById(List<JSONObject> list, long deviceId) {
        if (list == null) {
            return null;
        }

        for (JSONObject o : list) {
            if (o == null) {
                continue;
            }
            try {
                // A missing or non-numeric "deviceId" throws; the entry is logged and the search
                // goes on.
                if (o.getLong("deviceId") == deviceId) {
                    return o;
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
        return null;
    }

    private AbstractMainActivity getMyActivity() {
        return (AbstractMainActivity) getActivity();
    }

    private boolean isAliveFragment() {
        // Guards callbacks that arrive after the activity has gone or is finishing, or after the
        // fragment was detached.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    /**
     * Eszköz listáról kiválasztott eszköz megjelenítése a térképen
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Device device = (Device) adapter.getItem(i);
        // Devices without a valid location cannot be shown on the map, so the tap is ignored.
        if (device.isValidLocation()) {
            sp.edit().putLong("tracked_device_id", device.getDeviceId()).apply();
            //return back to the map view
            try {
                // Returns to the previous screen at once; a failure, for example after state was
                // saved, is only logged.
                getFragmentManager().popBackStackImmediate();
            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString(), e);
            }
            // Posted even if popping failed, so the map still switches to the newly tracked
            // device.
            EventBus.getDefault().post(new OnUpdateMapRequestEvent());
        }
    }

    private int findPositionByDeviceId(List<Device> devices, long deviceId) {
        // Linear search by id; returns -1 when the id is absent.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceId() == deviceId) {
                return i;
            }
        }

        return -1;
    }
}
