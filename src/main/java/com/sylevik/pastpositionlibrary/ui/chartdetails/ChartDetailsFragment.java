/*
 * Fragment showing the details of one selected chart point: its time, a position line and one row
 * per value. It listens on the default EventBus from onCreate to onDestroy. A selection event
 * rebuilds the rows through the adapter, a deselect event shows the no-selection text again, and a
 * marker event writes the coordinates. onAfterViews must run once the views are found and before
 * events arrive, since it sets up portHelper, measurementConverter and the list.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.event.OnChartValueDeselectEvent;
import com.sylevik.pastpositionlibrary.event.OnChartValueSelectedEvent;
import com.sylevik.pastpositionlibrary.event.OnShowMarkerEvent;
import com.sylevik.pastpositionlibrary.util.MeasurementConverter;
import com.sylevik.pastpositionlibrary.util.PortHelper;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChartDetailsFragment extends Fragment {

    public static final String TAG = "ChartDetailsFragment";

    protected TextView noSelectedValueTextView;

    protected TextView timeTextView;

    protected TextView positionTextView;

    protected RecyclerView recyclerView;

    protected String deviceName;

    protected PortsResponse portsResponse;

    protected InitConfig initConfig;

    protected ChartDetailsAdapter adapter;

    protected PortHelper portHelper;

    protected MeasurementConverter measurementConverter;

    private SimpleDateFormat dateFormatDetailed = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
    /**
     * Up to two fraction digits with trailing zeros dropped, e.g. 12.3456 prints as 12.35 and 3.0
     * as 3.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.##");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the @Subscribe methods below get posts from the
        // default bus only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs after the views are looked up; initialises the helpers from the fragment arguments and
     * starts with the no-selection text shown until a value is selected.
     */
    protected void onAfterViews() {
        portHelper.init(portsResponse);
        measurementConverter.init(initConfig.isMetricMeasurement());
        noSelectedValueTextView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one row per entry of the event's value map, keyed by port tag; the speed entry goes
     * first and the rest keep the map's iteration order.
     */
    @Subscribe
    public void onChartValueSelectedEvent(OnChartValueSelectedEvent event) {
        noSelectedValueTextView.setVisibility(View.GONE);
        // The event timestamp is taken as seconds: 1700000000 becomes 1700000000000 ms, and the
        // long literal keeps the product in long arithmetic.
        timeTextView.setText(dateFormatDetailed.format(new Date(1000L * event.getTimestamp())));
        List<ChartDetailsItem> newItems = new ArrayList<>();
        for (Map.Entry<String, Float> entry : event.getValues().entrySet()) {
            ChartDetailsItem item = new ChartDetailsItem();
            item.setIconRes(portHelper.getPortIconByTag(entry.getKey()));
            if ("VIRTUAL_SPEED".equals(entry.getKey())) {
                float meterPerSecond = entry.getValue();
                // Speed is converted to metres per second only when the input unit is km/h; any
                // other input unit is passed through as metres per second.
                if (initConfig.getInputSpeedUom() == InitConfig.SpeedUom.KMPH) {
                    meterPerSecond = measurementConverter.kmphToMps(entry.getValue());
                }
                // Row text is "label: speed" as formatted by measurementConverter; no unit from
                // portHelper is appended here.
                item.setPortValue(String.format("%s: %s",
                    portHelper.getLabel(entry.getKey()),
                    measurementConverter.formattedSpeedByMps(meterPerSecond)));
                // Virtual speed as first item (if exists)
                newItems.add(0, item);
            } else {
                String formattedValue = decimalFormat.format(entry.getValue());
                // A non-null text label for the value replaces the number; otherwise the formatted
                // number is shown, giving "label: 21.5 unit".
                String textValue = portHelper.getValueLabel(
                    entry.getKey(),
                    formattedValue);
                String currentLabel = portHelper.getUom(entry.getKey());
                item.setPortValue(String.format("%s: %s %s",
                    portHelper.getLabel(entry.getKey()),
                    textValue != null ? textValue : formattedValue,
                    currentLabel));
                newItems.add(item);
            }
        }

        // Replaces all rows at once, so a selection with no values empties the list.
        adapter.updateItems(newItems);
    }

    /**
     * Only shows the no-selection text again; the time text and rows from the last selection stay
     * as they were.
     */
    @Subscribe
    public void onChartValueDeselect(OnChartValueDeselectEvent event) {
        noSelectedValueTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Locale.ENGLISH keeps the decimal point a dot, and %f prints six fraction digits, so 47.5 and
     * 19.0 become 47.500000,19.000000.
     */
    @Subscribe
    public void onShowMarker(OnShowMarkerEvent event) {
        positionTextView.setText(String.format(Locale.ENGLISH,
            "%f,%f", event.getLatitude(), event.getLongitude()));
    }
}
