/*
 * Exercises the older main screen and the data sync service against the server that ServCloudRule
 * provides. The record helper seeds a line, a work operation and a line-management row so the
 * screen's two tables have content. The other screen tests register the tablet first, then drive
 * the toolbar menu or the main looper's clock and check toasts, dialogs, queues and logs. The
 * download and upload tests depend on the first transfer still being unfinished when the second is
 * requested, so the order of menu actions and looper idling matters.
 */
package telrerel.com.servpad;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.ActionLogModel;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.service.DataSyncService;
import telrerel.com.servpad.util.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the legacy main screen with its two tabs, and the sync service. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreenTest {
    /**
     * Supplies the local server; register(...) must run before any screen that talks to the
     * platform is built.
     */
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    /**
     * Saves the three rows one line-management entry needs: LineModel gives the line name shown in
     * the tables, WorkOpModel the operation, and LineMgrModel joins them by line id and work id
     * with the given status and pause reason. With status "1" the record counts as producing, and
     * with status "2" it is paused and also appears in the invalid table.
     */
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
        // One producing record and one paused record with a reason, so the two tables should
        // differ by exactly one row.
        record("2026-12-17 08:00:00", "L01", "Line 1", "W1001", "1", null);
        record("2026-12-17 08:30:00", "L02", "Line 2", "W1002", "2", "Machine repair");

        // setup() runs create, start and resume, so the tables are filled before the checks.
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class).setup().get();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount());
        // The producing table lists both records, the paused one included, while the invalid table
        // below holds only the status "2" record.
        assertEquals(2, ((TableLayout) main.findViewById(R.id.tbProduce)).getChildCount());
        TableLayout invalid = (TableLayout) main.findViewById(R.id.tbInvalid);
        assertEquals(1, invalid.getChildCount());
        TableRow row = (TableRow) invalid.getChildAt(0);
        // Column 0 shows the line name looked up from LineModel, and column 1 shows the stored
        // reason text.
        assertEquals("Line 2", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Machine repair", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void downloadChosenAgainWhileTablesAreQueuedIsRefused() throws Exception {
        // Registering gives the download a platform to fetch from.
        cloud.register("PAD-01");
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class).setup().get();

        // The first download starts and leaves its progress dialog showing; it is captured before
        // the second request.
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);
        ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Requested again while the first download's tables are still queued.
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);

        // The refusal toast is the download-failed text followed by the unfinished-task reason in
        // parentheses.
        assertEquals(main.getString(R.string.download_msg_fail) + "(" + main.getString(R.string.pre_task_not_finish) + ")", ShadowToast.getTextOfLatestToast());
        // the first download's dialog still receives every table
        ServCloudRule.waitFor(() -> dlg.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void manualUploadWhileTheTimedBatchIsUnansweredIsRefused() throws Exception {
        // Port 0 lets the system pick a free port. The socket accepts connections into its backlog
        // of 50, but nothing ever reads them.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            cloud.register("PAD-01");
            // Registration already succeeded against the rule's server, so only the later uploads
            // are sent to the silent port.
            CoreManager.getInstance().RegisterData.PlatformPort = String.valueOf(silent.getLocalPort());
            // Gives the timed upload a record to send.
            UploadTest.track("2026-03-02 08:00:00", "W1001", "2026-03-02 12:00:00", null);
            MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class).setup().get();
            // the timer sends its only batch, which the server takes but does not answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

            // A manual upload asks for the manager password before it starts.
            main.toolbar.getMenu().performIdentifierAction(R.id.menu_uploaddata, 0);
            RegisterTest.answerPassword("MANAGER_PASSWORD");

            // Refused because the timed batch is still waiting, using the same "failed (task not
            // finished)" toast format as the download case.
            assertEquals(main.getString(R.string.upload_msg_fail) + "(" + main.getString(R.string.pre_task_not_finish) + ")", ShadowToast.getTextOfLatestToast());
            // The latest progress dialog is left with its positive button enabled, so the refusal
            // does not leave the dialog stuck open.
            assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        }
        // closing the socket fails the open calls
        ServCloudRule.waitFor(() -> CoreManager.getInstance().UploadsQueues.isEmpty() && CoreManager.getInstance().DownloadQueues.isEmpty()
                && NetworkUtil.HttpClient.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void timersStopWithTheOldMainScreen() {
        // Registered so that the screen starts its timers.
        cloud.register("PAD-01");
        ActivityController<MainActivityOld> screen = Robolectric.buildActivity(MainActivityOld.class).setup();
        // Destroying the activity must shut down its executor. Otherwise, idling five minutes
        // afterwards would let a timed task write ActionLogModel rows.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        assertEquals(0, new Select().from(ActionLogModel.class).queryList().size());
        assertTrue(screen.get().service.isShutdown());
    }

    @Test
    public void syncServiceLogsStartAndFinish() throws InterruptedException {
        // An explicit intent for DataSyncService; startCommand passes flags 0 and start id 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataSyncService.class);
        Robolectric.buildService(DataSyncService.class, intent).create().startCommand(0, 1);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DataSync");
        // The sync logs from another thread, so this polls up to 100 times at 100 ms, about ten
        // seconds in total, until two "DataSync" entries exist.
        for (int i = 0; i < 100 && logs.size() < 2; i++) {
            Thread.sleep(100);
            logs = ShadowLog.getLogsForTag("DataSync");
        }
        assertEquals(2, logs.size());
        // The first entry marks the start and the second the finish; each message is passed as the
        // assertion text so a mismatch shows what was logged.
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith(" Start Sync : "));
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith(" Finsh Sync : "));
    }
}
