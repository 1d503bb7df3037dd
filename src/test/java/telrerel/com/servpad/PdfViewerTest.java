package telrerel.com.servpad;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.PdfViewInfo;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.StaffModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the SOP viewer opened with the extras MainActivity builds for the latest work record. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    @Test
    public void showsInfoLineAndLoadsSopUrl() {
        cloud.register("PAD-01");
        CoreManager.getInstance().setDefaultConfig(RuntimeEnvironment.getApplication());
        LineModel line = new LineModel();
        line.lineId = "L01";
        line.lineName = "Line 1";
        line.save();
        StaffModel staff = new StaffModel();
        staff.staffId = "S001";
        staff.staffName = "Amy Chen";
        staff.save();
        WorkOpModel wo = new WorkOpModel();
        wo.workId = "W1001";
        wo.op = "01";
        wo.productName = "Lock A";
        wo.processName = "Cutting";
        wo.save();
        WorkTrackingModel wt = new WorkTrackingModel();
        wt.moveIn = "2026-12-17 08:00:00";
        wt.lineId = "L01";
        wt.staffId = "S001";
        wt.workId = "W1001";
        wt.op = "01";
        wt.save();

        // as MainActivity's customize button builds it
        PdfViewInfo viewInfo = DbUtil.findLastOne();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewer.class);
        intent.putExtra("PDF_URL", NetworkUtil.getPdfUrl(
                CoreManager.getInstance().TabletData.CustomizeList.get(0).Param.get("api"), viewInfo.WorkTrack));
        intent.putExtra("PDF_LINE_ID", viewInfo.Line.lineName);
        intent.putExtra("PDF_STAFF_ID", viewInfo.Staff.staffName);
        intent.putExtra("PDF_WORK_ID", viewInfo.WorkOp.workId);
        intent.putExtra("PDF_PRODUCT", viewInfo.WorkOp.productName);
        intent.putExtra("PDF_PROCESS", viewInfo.WorkOp.processName);
        intent.putExtra("PDF_OP", viewInfo.WorkOp.op);
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, intent).setup().get();

        assertEquals("Line 1 | Amy Chen | W1001\n01 | Lock A | Cutting",
                ((TextView) viewer.findViewById(R.id.textViewPdfInfo)).getText().toString());
        String loaded = shadowOf((WebView) viewer.findViewById(R.id.webViewPdf)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("PDF_URL"), loaded);
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:" + cloud.server.port()
                + "/ServCloud/api/servtrack/sop/pdf?line_id=L01"));
    }
}
