/*
 * Tests the past-positions screen that the location history's Graphs button opens. The graphs
 * helper runs the activity from the intent that history starts, then waits until the chart has
 * data. child and chart reach into the main fragment's child fragments to find the chart view. The
 * tests check the request and the track drawn on the map, the port chooser's reload, how the map
 * fits the track when the answer comes before layout, and how a cluster event moves the chart.
 */
package com.zenvino.observe;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.sylevik.pastpositionlibrary.event.OnClusterClickEvent;
import com.sylevik.pastpositionlibrary.ui.PastPositionMainFragment;
import com.sylevik.pastpositionlibrary.ui.chart.ChartFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zenvino.observe.TestSupport.await;
import static com.zenvino.observe.TestSupport.requestsWith;
import static com.zenvino.observe.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Past positions of the last hour from "Graphs"; another port chosen reloads them. */
@RunWith(RobolectricTestRunner.class)
public class PastPositionTest {

    /** Opens "Graphs" from the location history and waits until the chart and map show the stand-in's track. */
    static PastPositionActivity_ graphs() throws Exception {
        LocationHistoryActivity history = LocationHistoryTest.history();
        history.findViewById(R.id.showGraphs).performClick();
        // Robolectric records the intent that the click started; building the activity from that
        // intent and running setup takes it through its lifecycle.
        PastPositionActivity_ past = Robolectric.buildActivity(PastPositionActivity_.class, shadowOf(history).getNextStartedActivity()).setup().get();
        // A highest visible x above 0 shows the chart has received samples.
        await(() -> chart(past).getHighestVisibleX() > 0);
        return past;
    }

    static Fragment child(PastPositionActivity_ past, String tag) {
        // The lookup is two-level: the main fragment by its tag, then the child fragment by tag in
        // the main fragment's child manager.
        return past.getSupportFragmentManager().findFragmentByTag(PastPositionMainFragment.TAG).getChildFragmentManager().findFragmentByTag(tag);
    }

    static LineChart chart(PastPositionActivity_ past) {
        return views(child(past, ChartFragment.TAG).getView(), LineChart.class).get(0);
    }

    @Test
    public void theGraphsShowThePastPositionsAndAnotherPortReloadsThem() throws Exception {
        // Requests are counted before the screen opens, so only the requests this screen makes are
        // compared.
        int asked = requestsWith("positions/past");
        PastPositionActivity_ past = graphs();
        assertTrue(requestsWith("positions/past") > asked);
        MapView map = views(past.getWindow().getDecorView(), MapView.class).get(0);
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));

        shadowOf(past).clickMenuItem(R.id.showPortSelectorMenuItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView ports = dialog.getListView();
        // the "no port" entry stays first in the chooser
        assertEquals("None", ports.getAdapter().getItem(0));
        // The Odometer entry is found by scanning labels, with no bound; if the label is absent,
        // the adapter read goes out of range and throws.
        int odometer = 0;
        while (!"Odometer".equals(ports.getAdapter().getItem(odometer))) {
            odometer++;
        }
        int before = requestsWith("portTags=ODOMETER");
        shadowOf(ports).performItemClick(odometer);
        // Picking the port must send a new request that asks for the ODOMETER tag.
        await(() -> requestsWith("portTags=ODOMETER") > before);
    }

    /** The answer handled before the map's first layout fits the map to the track once it is laid out. */
    @Test
    public void anAnswerBeforeTheFirstLayoutFitsTheMapWhenItIsLaidOut() throws Exception {
        LocationHistoryActivity history = LocationHistoryTest.history();
        history.findViewById(R.id.showGraphs).performClick();
        // Only create and start are run, so the map has not been laid out when the answer arrives.
        ActivityController<PastPositionActivity_> screen = Robolectric.buildActivity(PastPositionActivity_.class, shadowOf(history).getNextStartedActivity()).create().start();
        MapView map = views(screen.get().getWindow().getDecorView(), MapView.class).get(0);
        await(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        // The track is on the map while layout has still not happened, which is the case under
        // test.
        assertFalse(map.isLayoutOccurred());

        // The rest of the lifecycle makes the window visible, so the map gets laid out and the
        // pending fit can run.
        screen.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        BoundingBox track = map.getOverlays().stream().filter(o -> o instanceof Polyline).findFirst().get().getBounds();
        BoundingBox shown = map.getBoundingBox();
        // The shown box must contain the track's north-west and south-east corners, and so the
        // whole track.
        assertTrue(shown.contains(track.getLatNorth(), track.getLonWest()) && shown.contains(track.getLatSouth(), track.getLonEast()));
        assertTrue(map.getZoomLevelDouble() > 10);
    }

    /** A cluster-click event, as the map posts it, centres the chart on the cluster's samples. */
    @Test
    @SuppressWarnings("unchecked")
    public void aClusterCentresTheChartOnItsSamples() throws Exception {
        PastPositionActivity_ past = graphs();
        // Reads the private baseTimeline field by reflection, so renaming that field breaks this
        // test.
        java.lang.reflect.Field f = ChartFragment.class.getDeclaredField("baseTimeline");
        f.setAccessible(true);
        List<Long> timeline = (List<Long>) f.get(child(past, ChartFragment.TAG));
        int n = timeline.size();
        // The cluster spans the third-last to the last sample, so the timeline needs at least
        // three entries.
        EventBus.getDefault().post(new OnClusterClickEvent(timeline.get(n - 3), timeline.get(n - 1)));

        LineChart chart = chart(past);
        float centre = (chart.getLowestVisibleX() + chart.getHighestVisibleX()) / 2;
        // The assert treats chart x as time since the first sample, which is why timeline.get(0)
        // is subtracted from both bounds.
        assertTrue(centre > timeline.get(n - 3) - timeline.get(0) && centre < timeline.get(n - 1) - timeline.get(0));
    }
}
