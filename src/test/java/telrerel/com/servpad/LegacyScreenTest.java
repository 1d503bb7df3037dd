package telrerel.com.servpad;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.service.DataSyncService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J16: the legacy main screen with its two tabs, and the sync service. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreenTest {

    private static void record(String moveIn, String lineId, String lineName, String workId, String status, String reason) {
        LineModel line = new LineModel();
        line.lineId = lineId;
        line.lineName = lineName;
        line.syncTime = "2026-12-17 07:00:00";
        line.save();
        WorkOpModel wo = new WorkOpModel();
        wo.workId = workId;
        wo.op = "01";
        wo.processName = "Cutting";
        wo.syncTime = "2026-12-17 07:00:00";
        wo.save();
        LineMgrModel lmm = new LineMgrModel();
        lmm.moveIn = moveIn;
        lmm.lineId = lineId;
        lmm.Work_id = workId;
        lmm.Op = "01";
        lmm.lineStatus = status;
        lmm.invalidText = reason;
        lmm.save();
    }

    @Test
    public void oldMainScreenShowsProducingAndPausedTabs() {
        record("2026-12-17 08:00:00", "L01", "Line 1", "W1001", "1", null);
        record("2026-12-17 08:30:00", "L02", "Line 2", "W1002", "2", "Machine repair");

        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class).setup().get();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount());
        assertEquals(2, ((TableLayout) main.findViewById(R.id.tbProduce)).getChildCount());
        TableLayout invalid = (TableLayout) main.findViewById(R.id.tbInvalid);
        assertEquals(1, invalid.getChildCount());
        TableRow row = (TableRow) invalid.getChildAt(0);
        assertEquals("Line 2", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Machine repair", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void syncServiceLogsStartAndFinish() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataSyncService.class);
        Robolectric.buildService(DataSyncService.class, intent).create().startCommand(0, 1);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DataSync");
        for (int i = 0; i < 100 && logs.size() < 2; i++) {
            Thread.sleep(100);
            logs = ShadowLog.getLogsForTag("DataSync");
        }
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith(" Start Sync : "));
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith(" Finsh Sync : "));
    }
}
