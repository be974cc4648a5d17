/*
 * Supplies rows and sticky group headers for a list of devices. It keeps the full list and a
 * filtered copy, and every position-based method reads the filtered copy. `filterDevices` rebuilds
 * that copy from a name query and an ignition-only flag. Callers set those with the setters, call
 * `filterDevices`, then `notifyDataSetChanged`. Rows show the name, ignition, speed and time since
 * last contact, mark the device stored under "tracked_device_id" in shared preferences, and open
 * the details screen from their settings button.
 */
package com.zenvino.observe.devicelist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.observe.DeviceDetailsActivity;
import com.zenvino.observe.R;
import com.zenvino.observe.model.Device;
import com.zenvino.observe.util.DateUtils;
import com.zenvino.observe.util.MeasurementConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Készülékeket megjelenítő elemekből álló lista adatforrás adapter.
 */
public class DeviceListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * A naplóbejegyzések azonosításához
     */
    private static final String TAG = "DeviceListAdapter";
    /**
     * Keresési szöveg
     */
    private String query;
    /**
     * Gyújtás állapot (be/ki)
     */
    private boolean ignition;

    private Context ctx;
    private LayoutInflater inflater;

    /**
     * The same list object passed to the constructor; `updateDevices` clears and refills it
     * instead of replacing it.
     */
    private List<Device> devices;
    /**
     * What the list view actually shows; counts, items, ids and header ids all index into this
     * list.
     */
    private List<Device> filteredDevices = new ArrayList<>();

    private SharedPreferences sp;

    public DeviceListAdapter(Context ctx, List<Device> devices) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.devices = devices;
        // Starts unfiltered, so every device shows until `filterDevices` runs.
        this.filteredDevices.addAll(devices);
        sp = PreferenceManager.getDefaultSharedPreferences(this.ctx);
    }

    @Override
    public int getCount() {
        return filteredDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are device ids, so the id passed to click listeners identifies the device, not
        // its position.
        return filteredDevices.get(position).getDeviceId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in a holder kept in the row's tag;
        // recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.devicelist_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.devicelist_item_name_text_view);
            holder.ignition = (ImageView) convertView.findViewById(R.id.devicelist_item_ignition_image_view);
            holder.speed = (TextView) convertView.findViewById(R.id.devicelist_item_speed_text_view);
            holder.lastCommunication = (TextView) convertView.findViewById(R.id.devicelist_item_last_communication_text_view);

            holder.settingsButton = (ImageButton) convertView.findViewById(R.id.devicelist_item_settings_button);
            // The listener is attached only when the row is first created, so it reads the device
            // from the button tag, which is reset on every bind.
            holder.settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Device tag = (Device) view.getTag();
                    showDetails(tag);
                }
            });
            holder.trackingButton = (ImageView) convertView.findViewById(R.id.devicelist_item_tracking_switch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = filteredDevices.get(position);

        holder.name.setText(device.getDeviceName());
        setLastCommunication(device, holder);
        setIgnitionAndSpeed(device, holder);
        // Both buttons get the current device each time, so a recycled row never acts on the
        // device it showed before.
        holder.settingsButton.setTag(device);
        holder.trackingButton.setTag(device);
        // Read on every bind, so a newly tracked device is marked after the next refresh of the
        // list; -1 means no device is tracked.
        long trackedDeviceId = sp.getLong("tracked_device_id", -1);
        holder.trackingButton.setImageResource(device.getDeviceId() == trackedDeviceId ? R.drawable.ic_tracking_selected : R.drawable.ic_tracking);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.devicelist_header, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.devicelist_header_name_text_view);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header uses the group of the device at this position. The count is the size of the
        // group's full device list, not of the filtered rows: a group of 5 with 2 rows left after
        // filtering still shows 5.
        Device device = filteredDevices.get(position);
        String headerText = String.format("%s (%d %s.)",
                device.getGroup().getGroupName(),
                device.getGroup().getDevices().size(),
                ctx.getString(R.string.general_piece));

        holder.name.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the group id, so neighbouring rows of the same group share one header;
        // this relies on the list being sorted by group.
        return filteredDevices.get(position).getGroup().getGroupId();
    }

    private void setLastCommunication(Device deviceObject, ViewHolder holder) {
        // Without a valid location or a known last-contact time, the row shows the "not available"
        // text.
        if (deviceObject.isValidLocation() && deviceObject.getLastCommunication() != null) {

            // GPS és kommunikáció szerinti idő
            if (deviceObject.getLastCommunication() > (deviceObject.getMeasureDate() + 60_000)) {
                long diff = System.currentTimeMillis() - deviceObject.getMeasureDate();
                // A negative difference, when the stored time is later than the phone clock, is
                // shown as zero.
                holder.lastCommunication.setText(String.format("GPS: %s", DateUtils.formatDuration(ctx, diff >= 0 ? diff : 0)));
            } else {
                long diff = System.currentTimeMillis() - deviceObject.getLastCommunication();
                holder.lastCommunication.setText(DateUtils.formatDuration(ctx, diff >= 0 ? diff : 0));
            }
        } else {
            holder.lastCommunication.setText(ctx.getString(R.string.general_na));
        }
    }

    private void setIgnitionAndSpeed(Device deviceObject, ViewHolder holder) {
        // A null ignition gets its own "unknown" icon, separate from on and off.
        if (deviceObject.getIgnition() == null) {
            holder.ignition.setImageResource(R.drawable.ic_ignition_no);
        } else {
            holder.ignition.setImageResource(deviceObject.getIgnition() ? R.drawable.ic_ignition_on : R.drawable.ic_ignition_off);
        }
        // Speed is shown only when present and above zero; the converted value is rounded to a
        // whole number, so 49.6 prints as "50 km/h - ".
        if (deviceObject.getSpeed() != null && deviceObject.getSpeed() > 0) {
            holder.speed.setText(String.format(Locale.getDefault(), "%.0f km/h - ", MeasurementConverter.mpsToKmph(deviceObject.getSpeed())));
        } else {
            holder.speed.setText("");
        }
    }

    /**
     * Resets the filtered list to all devices; the caller must run `filterDevices` again to
     * reapply the query and ignition filter.
     */
    public void updateDevices(List<Device> devices) {
        this.devices.clear();
        this.devices.addAll(devices);

        this.filteredDevices.clear();
        this.filteredDevices.addAll(devices);
    }

    /**
     * Eszköz lista szűrése a {@link #query} és {@link #ignition} állapotok szerint.
     */
    public void filterDevices() {
        // A null query disables name matching. Otherwise accents are stripped and letters lowered,
        // so the query "Árv" matches the name "arvíz".
        String filteredQuery = query != null ? StringUtils.stripAccents(query).toLowerCase() : null;

        filteredDevices.clear();
        for (Device d : devices) {
            boolean match = true, matchIgnition = true;
            if (query != null) {
                // A plain substring test, so an empty query matches every device.
                match = StringUtils.stripAccents(d.getDeviceName()).toLowerCase().contains(filteredQuery);
            }
            if (ignition) {
                // With the flag on, only devices whose ignition is true pass; false and null are
                // both dropped.
                matchIgnition = d.getIgnition() != null && d.getIgnition();
            }
            if (match && matchIgnition) {
                filteredDevices.add(d);
            }
        }

    }

    /**
     * Returns the live list, so later filtering changes what the caller holds.
     */
    public List<Device> getFilteredDevices() {
        return filteredDevices;
    }

    /**
     * Eszköz részleteinek megjelenítése DeviceDetailsActivity-ben
     *
     * @param device A megjelenített készülék
     */
    private void showDetails(Device device) {
        // Passes both the id and the device's raw JSON as text, so the details screen has the
        // device without fetching it again.
        Intent intent = new Intent(ctx, DeviceDetailsActivity.class);
        intent.putExtra("deviceId", device.getDeviceId());
        intent.putExtra("device", device.getJsonObject().toString());
        ctx.startActivity(intent);
    }

    /**
     * Cache-elt elem kapcsolat nézet.
     */
    private class ViewHolder {
        TextView name;
        TextView speed;
        TextView lastCommunication;
        ImageView ignition;
        ImageButton settingsButton;
        ImageView trackingButton;
    }

    private class HeaderViewHolder {
        TextView name;
    }

    /**
     * Does not refilter; call `filterDevices` and `notifyDataSetChanged` afterwards.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Like `setQuery`, this takes effect only at the next `filterDevices`.
     */
    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
    }

}
