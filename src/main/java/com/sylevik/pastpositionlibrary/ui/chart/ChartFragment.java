/*
 * Plots a speed series (port "VIRTUAL_SPEED") on the left Y axis of an MPAndroidChart LineChart,
 * optionally with one other port on the right axis, and keeps it in step with other views through
 * GreenRobot EventBus. Subscribed events such as marker or cluster clicks, port selection and new
 * past-position responses move, zoom, highlight or rebuild the chart. Chart callbacks post the
 * selected values and the visible time window back onto the bus. X values are seconds relative to
 * the first speed timestamp, and toRelativeTime and toAbsoluteTime convert between these and
 * absolute timestamps. selectedPortTag, scaleX, lowestVisibleX, highestVisibleX and highlightEntry
 * hold the current view so a rebuild can restore it, and onAfterViews needs chart, helpers and
 * responses set beforehand.
 */
package com.sylevik.pastpositionlibrary.ui.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.snackbar.Snackbar;
import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.event.OnChartValueDeselectEvent;
import com.sylevik.pastpositionlibrary.event.OnChartValueSelectedEvent;
import com.sylevik.pastpositionlibrary.event.OnChartVisibleChangeEvent;
import com.sylevik.pastpositionlibrary.event.OnClusterClickEvent;
import com.sylevik.pastpositionlibrary.event.OnMarkerClickEvent;
import com.sylevik.pastpositionlibrary.event.OnPortSelectEvent;
import com.sylevik.pastpositionlibrary.event.OnUpdatePastPositionResponseEvent;
import com.sylevik.pastpositionlibrary.util.LatLonCompressor;
import com.sylevik.pastpositionlibrary.util.PastPositionHelper;
import com.sylevik.pastpositionlibrary.util.PortHelper;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.proxy.servlet.v2.responses.PortValue;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChartFragment extends Fragment implements OnChartValueSelectedListener, OnChartGestureListener {
    public static final String TAG = ChartFragment.class.getSimpleName();
    /**
     * Bundle key under which each Entry stores the tag of its port; fireOnChartValueSelectedEvent
     * reads it back to key the posted values.
     */
    public static final String ENTRY_DATA_PORT_TAG_KEY = "portTag";

    protected PastPositionsResponse pastPositionsResponse;

    protected PortsResponse portsResponse;

    protected InitConfig initConfig;

    protected PortHelper portHelper;

    protected PastPositionHelper pastPositionHelper;

    protected LineChart chart;

    // data presented chart in the moment
    protected String selectedPortTag;
    /**
     * Horizontal zoom factor when the visible window last settled; while it is null, initChart
     * announces the whole timeline instead of restoring a view.
     */
    protected Float scaleX;
    /**
     * Left and right edges of the last settled window in relative x, used to restore the scroll
     * position and to post the window as absolute timestamps.
     */
    protected Float lowestVisibleX;
    protected Float highestVisibleX;
    /**
     * Last selected point; initChart highlights it again after a rebuild, and
     * applyChartByLineDataSet announces it again after the right-hand line changes.
     */
    protected Entry highlightEntry;

    /**
     * Data sets on the chart: index 0 holds the left-axis speed line and index 1 the optional
     * right-axis port line, so size() == 2 means a right line is present.
     */
    private List<ILineDataSet> lines = new ArrayList<>();

    // timeline of the speed port; chart x values are relative to its first element
    private LinkedList<Long> baseTimeline;


    // ===================================================================================
    //
    //                        LIFECYCLE EVENTS
    //
    // ===================================================================================
    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means bus events are handled only while
        // the fragment is resumed.
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Runs once the chart view is bound and feeds the stored responses into the helpers, because
     * initChart reads port values through them.
     */
    protected void onAfterViews() {
        portHelper.init(portsResponse);
        pastPositionHelper.init(pastPositionsResponse);
        chart.setNoDataText(getString(R.string.chart_no_data));
        initChart();
    }


    // ===================================================================================
    //
    //                         Chart Listener implementation and callbacks
    //
    // ===================================================================================
    @Override
    public void onValueSelected(Entry highlightEntry, Highlight highlight) {
        // Kept so initChart and applyChartByLineDataSet can restore or re-announce the selection.
        this.highlightEntry = highlightEntry;
        fireOnChartValueSelectedEvent(highlightEntry);
    }

    @Override
    public void onNothingSelected() {
        // This fragment also subscribes to this event, so onChartValueDeselect clears the local
        // highlight as well as the state of other listeners.
        EventBus.getDefault().post(new OnChartValueDeselectEvent());
    }

    /**
     * Debounce: each scale callback cancels the pending message and schedules a new one 100 ms
     * later, so the window is read and posted only after scaling pauses for 100 ms;
     * onChartTranslate does the same on its own handler for scrolling.
     */
    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        detectFinishScaleHandler.removeCallbacksAndMessages(null);
        detectFinishScaleHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        detectFinishScrollHandler.removeCallbacksAndMessages(null);
        detectFinishScrollHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Intentionally empty
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Intentionally empty
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    // Intentionally empty
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // Intentionally empty
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // Intentionally empty
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // Intentionally empty
    }

    /**
     * Shared by both debounce handlers. It reads the settled window and zoom from the chart and
     * posts the window as absolute timestamps, and returns false without posting once the chart
     * reference has been cleared.
     */
    private Handler.Callback chartVisibleChangeCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (chart == null) {
                return false;
            }

            lowestVisibleX = chart.getLowestVisibleX();
            highestVisibleX = chart.getHighestVisibleX();
            scaleX = chart.getScaleX();

            EventBus.getDefault().post(new OnChartVisibleChangeEvent(toAbsoluteTime(lowestVisibleX), toAbsoluteTime(highestVisibleX)));
            return true;
        }
    };

    private Handler detectFinishScaleHandler = new Handler(chartVisibleChangeCallback);
    private Handler detectFinishScrollHandler = new Handler(chartVisibleChangeCallback);


    // ===================================================================================
    //
    //                         GreenRobot EventBus Subscriber callbacks
    //
    // ===================================================================================
    @Subscribe
    public void onUpdatePastPositionResponse(OnUpdatePastPositionResponseEvent event) {
        // The response is replaced for every port tag. A speed update rebuilds the whole chart,
        // while any other tag rebuilds only the right-axis line.
        pastPositionsResponse = event.getPastPositionsResponse();
        pastPositionHelper.init(pastPositionsResponse);

        if ("VIRTUAL_SPEED".equals(event.getPortTag())) {
            initChart();
        } else {
            updateRightAxisDataSetByPortTag(event.getPortTag());
        }
    }

    @Subscribe
    public void onMarkerClick(OnMarkerClickEvent event) {
        // Highlights the first speed sample at or after the marker time and centers on it with a
        // 1000 ms animation; a time after the last sample is ignored.
        int index = findIndex(event.getTimestamp());
        if (index != -1) {
            float centerX = toRelativeTime(baseTimeline.get(index));
            chart.highlightValue(centerX, 0);
            chart.centerViewToAnimated(centerX, 0, YAxis.AxisDependency.LEFT, 1000);
        }
    }

    /**
     * Zooms so the cluster's span fills the screen. Example: with 100 speed samples, from at index
     * 20 and to at index 30, visibleLength is 10, the zoom factor is 100 / 10 = 10, and the view
     * centers on index 25. Equal indices use length 1 so the division never has a zero divisor.
     */
    @Subscribe
    public void onClusterClick(OnClusterClickEvent event) {
        int startIndex = findIndex(event.getFrom());
        int endIndex = findIndex(event.getTo());

        if (startIndex == -1 || endIndex == -1) {
            return;
        }

        int visibleLength = endIndex - startIndex == 0 ? 1 : endIndex - startIndex;
        float scaleX = ((float)baseTimeline.size()) / visibleLength;

        int centerIndex = startIndex + visibleLength / 2;
        if (centerIndex < 0) {
            centerIndex = 0;
        }
        float centerX = toRelativeTime(baseTimeline.get(centerIndex));

        // fitScreen resets the earlier zoom, so the factor below applies to the full timeline
        // instead of multiplying the current zoom.
        chart.fitScreen();
        chart.zoom(scaleX, 1.0f, 0, 0);
        chart.centerViewTo(centerX, 0, YAxis.AxisDependency.LEFT);
    }

    @Subscribe
    public void onChartValueDeselect(OnChartValueDeselectEvent event) {
        chart.highlightValues(null);
        highlightEntry = null;
    }

    @Subscribe
    public void onPortSelected(OnPortSelectEvent event) {
        // Only NOT_SELECTED is acted on here, which removes the right-axis line; other tags leave
        // the chart unchanged in this handler.
        if ("NOT_SELECTED".equals(event.getPortTag())) {
            updateRightAxisDataSetByPortTag(event.getPortTag());
        }
    }


    // ===================================================================================
    //
    //                         INNER METHODS
    //
    // ===================================================================================
    private void initChart() {
        // Rebuilds the chart from the speed port, and returns without touching the chart if that
        // port is missing or decodes empty. createLineDataSet must run before the X formatter is
        // built, because it sets baseTimeline.
        PortValue portValue = pastPositionHelper.getPortValue("VIRTUAL_SPEED");
        if (portValue == null) {
            return;
        }

        LineDataSet left = createLineDataSet(portValue, "VIRTUAL_SPEED", YAxis.AxisDependency.LEFT);
        if (left == null) {
            return;
        }

        // Any right-hand line is dropped here and rebuilt below from selectedPortTag, so its x
        // values are measured from the new baseTimeline.
        lines.clear();
        lines.add(left);
        chart.setData(new LineData(lines));
        chart.setOnChartValueSelectedListener(this);
        chart.setOnChartGestureListener(this);

        chart.setScaleYEnabled(false);
        chart.getDescription().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new TimeAxisFormatter(chart, baseTimeline.getFirst()));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setValueFormatter(new SpeedAxisFormatter(getContext(), initConfig));
        chart.getAxisRight().setEnabled(false);

        chart.invalidate();

        if (selectedPortTag != null) {
            updateRightAxisDataSetByPortTag(selectedPortTag);
        }

        // With no settled window the full timeline is announced. Otherwise the saved zoom and left
        // edge are reapplied after fitScreen and the saved window is posted again.
        if (scaleX == null || lowestVisibleX == null || highestVisibleX == null) {
            EventBus.getDefault().post(new OnChartVisibleChangeEvent(
                    baseTimeline.getFirst(), baseTimeline.getLast()));
        } else {
            chart.fitScreen();
            chart.zoom(scaleX, 1f, 0, 0);
            chart.moveViewToX(lowestVisibleX);
            EventBus.getDefault().post(new OnChartVisibleChangeEvent(
                    toAbsoluteTime(lowestVisibleX), toAbsoluteTime(highestVisibleX)));
        }
        if(highlightEntry != null){
            chart.highlightValue(highlightEntry.getX(), 0);
        }
    }


    /**
     * Builds a line of entries at x = seconds since the first speed sample, each tagged with
     * portTag in a Bundle, and returns null when either decoded list is null or empty. For the
     * speed port it also replaces baseTimeline, so other ports must be built after it. Example:
     * with speed timeline [1000, 1060], a port sample at 1030 gets x = 30.
     */
    private LineDataSet createLineDataSet(PortValue portValue, String portTag, YAxis.AxisDependency axisDependency) {
        // A zero divisor is replaced by 1 before it reaches the decoder.
        float divisor = portValue.getValueDivisor() == 0 ? 1 : portValue.getValueDivisor();
        LinkedList<Float> values = LatLonCompressor.decodeLongValueListHash(portValue.getValues(), divisor);
        LinkedList<Long> timeline = LatLonCompressor.decodeLongValueListHash(portValue.getTimeline(), 1000);

        if (values == null || values.size() == 0 || timeline == null || timeline.size() == 0) {
            return null;
        }

        if ("VIRTUAL_SPEED".equals(portTag)) {
            baseTimeline = timeline;
        }

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < timeline.size(); i++) {
            float x = timeline.get(i) - baseTimeline.getFirst();
            float y = values.get(i);

            Bundle portTagBundle = new Bundle();
            portTagBundle.putString(ENTRY_DATA_PORT_TAG_KEY, portTag);
            entries.add(new Entry(x, y, portTagBundle));
        }

        // Legend text is the port label alone when no unit is known, otherwise "label (unit)".
        String uom = StringUtils.isEmpty(portHelper.getUom(portTag)) ? portHelper.getLabel(portTag) :
                String.format("%s (%s)", portHelper.getLabel(portTag), portHelper.getUom(portTag));
        LineDataSet lineDataSet = new LineDataSet(entries, uom);
        lineDataSet.setDrawValues(false);
        lineDataSet.setAxisDependency(axisDependency);

        // Styling needs resources, so it is skipped while the fragment has no context. The pixel
        // dimension is divided by density because setLineWidth takes dp.
        if (getContext() != null) {
            float density = getResources().getDisplayMetrics().density;
            int colorId = (axisDependency == YAxis.AxisDependency.LEFT) ? R.color.chart_left_axis_color : R.color.chart_right_axis_color;
            lineDataSet.setColor(ContextCompat.getColor(getContext(), colorId));
            lineDataSet.setLineWidth(getResources().getDimension(R.dimen.chart_line_width) / density);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setHighLightColor(ContextCompat.getColor(getContext(), R.color.chart_selector_color));
        }

        return lineDataSet;
    }

    /**
     * NOT_SELECTED clears the remembered tag and removes the right line. Any other tag is
     * remembered first, so initChart can add it once baseTimeline exists. A port with no value
     * removes the old right line and shows a short no-data Snackbar. A port whose data decodes
     * empty leaves the current right line in place.
     */
    private void updateRightAxisDataSetByPortTag(String portTag) {
        if ("NOT_SELECTED".equals(portTag)) {
            selectedPortTag = null;

            if (lines.size() == 2) {
                lines.remove(1);
                chart.getAxisRight().setEnabled(false);
            }

            applyChartByLineDataSet(lines);
            return;
        }

        selectedPortTag = portTag;
        if (baseTimeline == null) {
            return;
        }
        PortValue portValue = pastPositionHelper.getPortValue(portTag);
        if (portValue != null) {
            LineDataSet rightLineDataSet = createLineDataSet(portValue, portTag, YAxis.AxisDependency.RIGHT);
            if (rightLineDataSet != null) {
                if (lines.size() == 2) {
                    lines.set(1, rightLineDataSet);
                } else {
                    lines.add(rightLineDataSet);
                }
                chart.getAxisRight().setEnabled(true);
            }
        } else {
            if (lines.size() == 2) {
                lines.remove(1);
                chart.getAxisRight().setEnabled(false);
            }
            Snackbar.make(getView(), R.string.chart_no_data, Snackbar.LENGTH_SHORT).show();
        }
        applyChartByLineDataSet(lines);
    }

    /**
     * setData followed by fitScreen resets the zoom, so the saved zoom and left edge are
     * reapplied. The current selection is then posted again so listeners receive the new line's
     * value at that x.
     */
    private void applyChartByLineDataSet(List<ILineDataSet> lineDataSet) {
        chart.setData(new LineData(lineDataSet));
        chart.fitScreen();

        if (scaleX != null && lowestVisibleX != null ) {
            chart.zoom(scaleX, 1f, 0, 0);
            chart.moveViewToX(lowestVisibleX);
        }

        if (highlightEntry != null) {
            fireOnChartValueSelectedEvent(highlightEntry);
        }
    }

    /**
     * For each data set, takes the y of the first entry at exactly e's x, keyed by that entry's
     * port tag, and posts the map with the absolute timestamp. A line with no sample at that x is
     * left out of the map.
     */
    private void fireOnChartValueSelectedEvent(Entry e) {
        Map<String, Float> entryMap = new HashMap<>();
        for (ILineDataSet dataSet : lines) {
            List<Entry> entryList = dataSet.getEntriesForXValue(e.getX());
            if (entryList != null && entryList.size() > 0) {
                Bundle data = (Bundle) entryList.get(0).getData();
                String portTag = data.getString(ENTRY_DATA_PORT_TAG_KEY);
                if (portTag != null) {
                    entryMap.put(portTag, entryList.get(0).getY());
                }
            }
        }
        long timestamp = toAbsoluteTime(e.getX());
        EventBus.getDefault().post(new OnChartValueSelectedEvent(timestamp, entryMap));
    }

    private float toRelativeTime(long absoluteTime) {
        return absoluteTime - baseTimeline.getFirst();
    }

    /**
     * The float is truncated toward zero before the base is added, e.g. 30.7 with base 1000 gives
     * 1030.
     */
    private long toAbsoluteTime(float relativeTime) {
        return ((long) relativeTime) + baseTimeline.getFirst();
    }

    /**
     * Linear search for the first speed sample at or after timestamp. With timeline [100, 160,
     * 220], 150 gives 1 and 100 gives 0, while 230 or a null timeline gives -1.
     */
    private int findIndex(long timestamp) {
        if (baseTimeline == null) {
            return -1;
        }

        for (int i = 0; i < baseTimeline.size(); ++i) {
            if (timestamp <= baseTimeline.get(i)) {
                return i;
            }
        }
        return -1;
    }
}
