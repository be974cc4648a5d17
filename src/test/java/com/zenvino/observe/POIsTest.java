package com.zenvino.observe;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevik.poilibrary.dao.POIDao_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class POIsTest {

    @Test
    public void theGroupListOffersTheFavouriteAndAllGroups() throws Exception {
        Activity main = TestSupport.logIn("driver@fleet.test", "driver1");
        FleetServer server = TestSupport.server();
        TestSupport.await(() -> server.requests().stream().anyMatch(r -> r.contains("v1/poi/groups"))
                && !POIDao_.getInstance_(main).getPOIGroups(null, false).isEmpty());
        View groups = main.findViewById(R.id.poi_group_button);
        TestSupport.await(groups::hasOnClickListeners);
        if (!main.findViewById(R.id.poi_visibility_button).isSelected()) {
            main.findViewById(R.id.poi_visibility_button).performClick();
        }
        assertEquals("Depots", POIDao_.getInstance_(main).getSelectedOrFavoritePOIGroup().getName());

        groups.performClick();
        TestSupport.await(() -> list(main) != null && list(main).getChildCount() == 3);
        list(main).getChildAt(0).performClick();
        TestSupport.await(() -> true);
        assertNull(POIDao_.getInstance_(main).getSelectedOrFavoritePOIGroup());
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.bottom_sheet_view).findViewById(com.sylevik.poilibrary.R.id.recycler_view);
    }
}
