/*
 * Checks the main screen's SOP button. When a work record exists, the button starts PdfViewer with
 * a PDF_URL extra that the viewer loads and whose info line it fills from the master rows. When no
 * record exists, it shows a toast and starts nothing.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.StaffModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the main screen's SOP button opens the viewer for the latest work record. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    /**
     * Registration gives the viewer's URL the rule server's port.
     */
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    /**
     * Saves line, staff, work op and tracking rows so every part of the info line can be looked up
     * by id.
     */
    @Test
    public void showsInfoLineAndLoadsSopUrl() {
        cloud.register("PAD-01");
        LineModel line = new LineModel();
        line.lineId = "L01";
        line.lineName = "Line 1";
        line.syncTime = "2026-12-17 07:00:00";
        line.save();
        StaffModel staff = new StaffModel();
        staff.staffId = "S001";
        staff.staffName = "Amy Chen";
        staff.syncTime = "2026-12-17 07:00:00";
        staff.save();
        WorkOpModel wo = new WorkOpModel();
        wo.workId = "W1001";
        wo.op = "01";
        wo.productName = "Lock A";
        wo.processName = "Cutting";
        wo.syncTime = "2026-12-17 07:00:00";
        wo.save();
        WorkTrackingModel wt = new WorkTrackingModel();
        wt.moveIn = "2026-12-17 08:00:00";
        wt.lineId = "L01";
        wt.staffId = "S001";
        wt.workId = "W1001";
        wt.op = "01";
        wt.save();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button's label is "SOP".
        assertEquals("SOP", main.customizeBtn.getText().toString());
        main.customizeBtn.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, intent).setup().get();

        // The info line reads line name, staff name and work id, then on a second line op, product
        // name and process name, each part separated by " | ".
        assertEquals("Line 1 | Amy Chen | W1001\n01 | Lock A | Cutting",
                ((TextView) viewer.findViewById(R.id.textViewPdfInfo)).getText().toString());
        // The WebView must load exactly the URL passed in the intent. That URL points at the rule
        // server's SOP PDF endpoint for the record's line.
        String loaded = shadowOf((WebView) viewer.findViewById(R.id.webViewPdf)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("PDF_URL"), loaded);
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:" + cloud.server.port()
                + "/ServCloud/api/servtrack/sop/pdf?line_id=L01"));
    }

    /**
     * No tracking rows are saved, so the button falls back to the no-move-data toast.
     */
    @Test
    public void noRecordShowsMessageInsteadOfViewer() {
        cloud.register("PAD-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.customizeBtn.performClick();
        assertEquals(main.getString(R.string.msg_alert_nomovedata), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
