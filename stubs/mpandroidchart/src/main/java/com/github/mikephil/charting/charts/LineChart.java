// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: a View that
// keeps its LineData, axes and settings as the code sets them, holds a viewport on the x range of
// its data (zoom, move, center), highlights values (calling the OnChartValueSelectedListener) and
// draws each line plainly. Touch: a tap highlights the nearest value, a one-finger drag scrolls a
// zoomed chart; both are reported to the OnChartGestureListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData data;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener valueSelectedListener;
    private OnChartGestureListener gestureListener;
    private Highlight highlight;

    // viewport: the x range of the data, the zoom factor and the left edge of what shows
    private float xMin;
    private float xMax;
    private float scale = 1f;
    private float lowestVisibleX;

    private float downX;
    private float lastX;
    private boolean dragging;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** New data: the viewport shows all of its x range again. */
    public void setData(LineData data) {
        this.data = data;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        // A null LineData throws here. In MPAndroidChart, setData(null) is allowed and leaves the
        // chart showing its no-data text.
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xMin = Math.min(xMin, set.getEntryForIndex(i).getX());
                xMax = Math.max(xMax, set.getEntryForIndex(i).getX());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 0;
        }
        fitScreen();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** The stand-in never scales y. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // ---------------------------------------------------------------- viewport

    private float visibleRange() {
        return (xMax - xMin) / scale;
    }

    private void setLowestVisibleX(float x) {
        lowestVisibleX = Math.max(xMin, Math.min(x, xMax - visibleRange()));
        invalidate();
    }

    public float getLowestVisibleX() {
        return lowestVisibleX;
    }

    public float getHighestVisibleX() {
        return lowestVisibleX + visibleRange();
    }

    /** The zoom factor of the x axis (1: the whole x range shows). */
    @Override
    public float getScaleX() {
        return scale;
    }

    public void fitScreen() {
        scale = 1f;
        setLowestVisibleX(xMin);
    }

    /** Multiplies the zoom by scaleX, keeping the value at pixel x in place (scaleY is ignored). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float fraction = getWidth() > 0 ? x / getWidth() : 0f;
        float pivot = lowestVisibleX + fraction * visibleRange();
        scale = Math.max(1f, scale * scaleX);
        setLowestVisibleX(pivot - fraction * visibleRange());
    }

    public void moveViewToX(float xValue) {
        setLowestVisibleX(xValue);
    }

    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // yValue and axis are ignored, so only x is centred. MPAndroidChart also centres the view
        // on yValue of the given axis.
        setLowestVisibleX(xValue - visibleRange() / 2);
    }

    /** Moves at once: the stand-in does not animate. */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        centerViewTo(xValue, yValue, axis);
    }

    // ---------------------------------------------------------------- highlight

    /**
     * Highlights the entry of the data set nearest to x and tells the value listener; without
     * such a data set the highlight is cleared and the listener told so.
     */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            ILineDataSet set = data.getDataSets().get(dataSetIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry candidate = set.getEntryForIndex(i);
                if (entry == null || Math.abs(candidate.getX() - x) < Math.abs(entry.getX() - x)) entry = candidate;
            }
        }
        highlight = entry == null ? null : new Highlight(entry.getX(), dataSetIndex);
        invalidate();
        if (valueSelectedListener != null) {
            if (entry == null) valueSelectedListener.onNothingSelected();
            else valueSelectedListener.onValueSelected(entry, highlight);
        }
    }

    /** Sets the highlight (null clears it) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept and drawn. MPAndroidChart keeps and draws every
        // highlight in the array.
        highlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    // ---------------------------------------------------------------- touch

    private float xValueAt(float pixelX) {
        return lowestVisibleX + (getWidth() > 0 ? pixelX / getWidth() : 0f) * visibleRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    float dX = event.getX() - lastX;
                    lastX = event.getX();
                    setLowestVisibleX(lowestVisibleX - (getWidth() > 0 ? dX / getWidth() : 0f) * visibleRange());
                    if (gestureListener != null) gestureListener.onChartTranslate(event, dX, 0f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    float x = xValueAt(event.getX());
                    int nearestSet = -1;
                    float nearest = Float.MAX_VALUE;
                    for (int s = 0; s < data.getDataSets().size(); s++) {
                        ILineDataSet set = data.getDataSets().get(s);
                        for (int i = 0; i < set.getEntryCount(); i++) {
                            float distance = Math.abs(set.getEntryForIndex(i).getX() - x);
                            if (distance < nearest) {
                                nearest = distance;
                                nearestSet = s;
                            }
                        }
                    }
                    highlightValue(x, nearestSet);
                    if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragging ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            // Other actions, such as a second finger, are consumed with no effect. Unlike
            // MPAndroidChart, there is no pinch zoom, double-tap zoom, long press or fling here,
            // and the listener methods for them are never called.
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        paint.setColor(Color.DKGRAY);
        if (data == null || data.getDataSets().isEmpty()) {
            canvas.drawText(noDataText, (getWidth() - paint.measureText(noDataText)) / 2, getHeight() / 2f, paint);
            return;
        }
        float labelHeight = xAxis.isEnabled() ? paint.getTextSize() * 1.5f : 0f;
        float plotHeight = getHeight() - labelHeight;
        if (xAxis.isEnabled()) {
            float textY = getHeight() - paint.getTextSize() * 0.3f;
            // Only the two ends of the visible range are labelled. MPAndroidChart spaces several
            // labels along the x axis.
            String first = xAxis.getValueFormatter().getFormattedValue(getLowestVisibleX());
            String last = xAxis.getValueFormatter().getFormattedValue(getHighestVisibleX());
            canvas.drawText(first, 0, textY, paint);
            canvas.drawText(last, getWidth() - paint.measureText(last), textY, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (YAxis.AxisDependency axis : YAxis.AxisDependency.values()) {
            float yMin = Float.MAX_VALUE;
            float yMax = -Float.MAX_VALUE;
            for (ILineDataSet set : data.getDataSets()) {
                if (set.getAxisDependency() != axis) continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    yMin = Math.min(yMin, set.getEntryForIndex(i).getY());
                    yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
                }
            }
            float ySpan = yMax > yMin ? yMax - yMin : 1f;
            float xSpan = visibleRange() > 0 ? visibleRange() : 1f;
            for (ILineDataSet set : data.getDataSets()) {
                if (set.getAxisDependency() != axis) continue;
                Path path = new Path();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    float px = (entry.getX() - lowestVisibleX) / xSpan * getWidth();
                    float py = plotHeight - (entry.getY() - yMin) / ySpan * plotHeight;
                    if (i == 0) path.moveTo(px, py);
                    else path.lineTo(px, py);
                }
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * density);
                canvas.drawPath(path, paint);
            }
        }
        if (highlight != null && highlight.getDataSetIndex() < data.getDataSets().size()) {
            float px = (highlight.getX() - lowestVisibleX) / (visibleRange() > 0 ? visibleRange() : 1f) * getWidth();
            paint.setColor(data.getDataSets().get(highlight.getDataSetIndex()).getHighLightColor());
            paint.setStrokeWidth(density);
            canvas.drawLine(px, 0, px, plotHeight, paint);
        }
    }
}
