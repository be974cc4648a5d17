package com.zenvino.observe.documents;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zenvino.observe.R;
import com.zenvino.observe.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Test
    public void theBadgeCountsOpenDocumentsAndTheListOpensAndAcceptsThem() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        FleetServer server = TestSupport.server();
        MenuItem documents = shadowOf(main).getOptionsMenu().findItem(R.id.menu_documents);
        TestSupport.await(() -> documents.getActionView() != null && "1".equals(text(documents.getActionView())));

        main.onOptionsItemSelected(documents);
        TestSupport.await(() -> rows(main) != null && rows(main).getCount() == 2);
        ListView rows = rows(main);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        int open = ((com.zenvino.observe.model.Document) rows.getItemAtPosition(0)).getName().startsWith("Privacy") ? 0 : 1;
        FleetServer.requests().clear();
        rows.performItemClick(rows.getChildAt(open), open, rows.getItemIdAtPosition(open));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getDataString().endsWith("/documents/2"));
        TestSupport.await(() -> FleetServer.requests().stream().anyMatch(r -> r.contains("setuserdocumentacceptancestatus") && r.contains("VIEWED")));

        CheckBox accept = rows.getChildAt(open).findViewById(R.id.acceptDocumentCheckBox);
        accept.performClick();
        ShadowDialog.getLatestDialog().cancel();   // dismissed with Back: nothing is accepted
        shadowOf(main.getMainLooper()).idle();
        assertFalse(accept.isChecked());
        accept.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> main.getString(R.string.accept_document_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ACCEPTED", server.data().getAsJsonArray("documents").get(1).getAsJsonObject().getAsJsonObject("statuses").get("1").getAsString());
        assertTrue(accept.isChecked() && !accept.isEnabled());
        main.onBackPressed();
        TestSupport.await(() -> text(shadowOf(main).getOptionsMenu().findItem(R.id.menu_documents).getActionView()) == null);
        server.data().getAsJsonArray("documents").get(1).getAsJsonObject().getAsJsonObject("statuses").addProperty("1", "NOT_VIEWED");
    }

    private static ListView rows(Activity main) {
        DocumentsFragment f = (DocumentsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("DocumentsFragment");
        return f == null || f.getView() == null ? null : f.getListView();
    }

    /** The badge's text, null when it shows none. */
    private static String text(View actionView) {
        TextView badge = actionView.findViewById(R.id.menu_badge);
        return badge.getVisibility() == View.VISIBLE && badge.length() > 0 ? badge.getText().toString() : null;
    }
}
