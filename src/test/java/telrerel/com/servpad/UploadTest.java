/*
 * Checks uploads of pending tracking rows, NG rows and line logs to the server of each test. They
 * are sent either by the timer after five minutes of main-looper time or from the menu. The
 * helpers save rows with a null sync time, which marks them pending. The results are read back
 * both from the server's own database through count and from the local rows' syncTime. The failure
 * cases use a closed port, a socket that never answers and a path answered with 404, and they
 * check that the rows stay pending. Other tests cover the purge of old synced rows and logs, and
 * the stopping of the timers when the main screen is destroyed.
 */
package telrerel.com.servpad;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.ActionLogModel;
import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.data.model.WorkTrackingNgModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: pending tracking rows and line logs go to the server, by the timer and from the menu; retention. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    @Before
    public void register() {
        cloud.register("PAD-01");
        // A licensed key is set alongside the device registration before every test.
        CoreManager.getInstance().RegisterData.LicensedKey = "KEY-1";
    }

    @Test
    public void scheduledUploadSendsBatchesAndMarksRowsSynced() throws Exception {
        // A batch size of one spreads the pending rows over several uploads; the test expects
        // three success logs in total.
        CoreManager.getInstance().CommunicationConfig.UploadMaxRecords = 1;
        track("2026-03-02 08:00:00", "W1001", "2026-03-02 12:00:00", null);
        track("2026-03-02 09:00:00", "W1002", "2026-03-02 13:00:00", null);
        ng("2026-03-02 08:00:00", "W1001", null);
        // A null sync time leaves this line log pending, like the rows saved above.
        lineLog("1772409600000", "2026-03-02 10:30:00", null);

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Five minutes of looper time matches the default upload interval shown in the
        // configuration dialog, so the timer fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // the app waits five seconds between answered batches
        ServCloudRule.waitFor(() -> successLogs() >= 2);
        // Two separate waits are used because each waitFor gives up after 200 polls of 50 ms, that
        // is 10 seconds, and the batches are five seconds apart.
        ServCloudRule.waitFor(() -> successLogs() == 3);

        // Both tracking rows come from track(), which always sets output to 10.
        assertEquals(2, count("a_servtrack_work_tracking WHERE move_in LIKE '2026-03-02%' AND output = 10"));
        assertEquals(1, count("a_servtrack_work_tracking_ng WHERE work_id = 'W1001' AND ng_quantity = 2 AND move_in = '2026-03-02 08:00:00'"));
        assertEquals(1, count("a_strongled_invalid_line_status_log WHERE line_status_start = '2026-03-02 10:30:00'"));
        for (WorkTrackingModel t : new Select().from(WorkTrackingModel.class).queryList()) {
            // Every local tracking row must now carry a sync time.
            assertNotNull(t.syncTime);
        }
        assertNotNull(new Select().from(WorkTrackingNgModel.class).querySingle().syncTime);
        assertNotNull(new Select().from(LineMgrLogModel.class).querySingle().syncTime);
    }

    @Test
    public void refusedConnectionIsLoggedAndLeavesRowsPending() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        CoreManager.getInstance().RegisterData.PlatformPort = String.valueOf(closedPort);
        track("2026-03-02 08:00:00", "W1001", "2026-03-02 12:00:00", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_uploaddata, 0);
        ServCloudRule.waitFor(() -> new Select().from(ActionLogModel.class).queryList().size() == 1);

        ActionLogModel log = new Select().from(ActionLogModel.class).querySingle();
        // The logged result names the port, which shows that the connection error text reaches the
        // action log.
        assertTrue(log.result, log.result.contains(String.valueOf(closedPort)));
        ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Confirm is enabled after the failure, so the dialog can still be closed.
        assertTrue(dlg.getButton(ProgressDialog.BUTTON_POSITIVE).isEnabled());
        // findNeedUploads(false) still returns the row, so a failed upload leaves it pending.
        assertEquals(1, DbUtil.findNeedUploads(false).size());
    }

    @Test
    public void retentionPurgesOldSyncedRowsAndLogs() throws Exception {
        // Thirty-one days back is past the default 30-day retention and twenty-nine days back is
        // within it, so only the old rows should be purged.
        String old = DateTimeUtil.getDateTimeOnFormat(DateTimeUtil.addDays(new Date(), -31), "yyyy-MM-dd HH:mm:ss");
        String recent = DateTimeUtil.getDateTimeOnFormat(DateTimeUtil.addDays(new Date(), -29), "yyyy-MM-dd HH:mm:ss");
        track("2026-01-05 08:00:00", "W1001", "2026-01-05 12:00:00", old);
        track("2026-01-06 08:00:00", "W1002", "2026-01-06 12:00:00", recent);
        ng("2026-01-05 08:00:00", "W1001", old);
        lineLog("1767600000000", "2026-01-05 10:00:00", old);
        ActionLogModel oldLog = new ActionLogModel();
        oldLog.timestamp = old;
        oldLog.action = DbUtil.ConstActionUpload;
        oldLog.param = "p";
        oldLog.result = "r";
        oldLog.save();

        Robolectric.buildActivity(MainActivity.class).setup();
        // One timer tick runs both the upload and the purge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        List<WorkTrackingModel> left = new Select().from(WorkTrackingModel.class).queryList();
        assertEquals(1, left.size());
        assertEquals(recent, left.get(0).syncTime);
        assertEquals(0, new Select().from(WorkTrackingNgModel.class).queryList().size());
        assertEquals(0, new Select().from(LineMgrLogModel.class).queryList().size());
        List<ActionLogModel> logs = new Select().from(ActionLogModel.class).queryList();
        for (ActionLogModel l : logs) {
            // Every remaining log is newer than recent, so the old upload log is gone; the purge
            // adds its own log entries.
            assertTrue(l.timestamp.compareTo(recent) > 0);
        }
        assertTrue(logs.stream().anyMatch(l -> l.action.equals(DbUtil.ConstRemoveLog)));
        assertTrue(logs.stream().anyMatch(l -> l.action.equals(DbUtil.ConstRemoveTrack)));
    }

    @Test
    public void manualUploadMarksLineLogsSynced() throws Exception {
        lineLog("1772409600000", "2026-03-02 10:30:00", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ProgressDialog dlg = manualUpload(main);
        // Confirm becomes enabled once the upload has finished, so its state is what the test
        // waits for.
        ServCloudRule.waitFor(() -> dlg.getButton(ProgressDialog.BUTTON_POSITIVE).isEnabled());

        assertEquals(1, count("a_strongled_invalid_line_status_log WHERE line_status_start = '2026-03-02 10:30:00'"));
        assertNotNull(new Select().from(LineMgrLogModel.class).querySingle().syncTime);
    }

    @Test
    public void manualUploadAnsweredWithAnErrorStatusEnablesConfirm() throws Exception {
        track("2026-03-02 08:00:00", "W1001", "2026-03-02 12:00:00", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // an upload path the platform does not serve: it answers 404
        CoreManager.getInstance().TabletData.UploadUrl = "/api/servtrack/tablet/tracking/none";

        ProgressDialog dlg = manualUpload(main);
        ServCloudRule.waitFor(() -> dlg.getButton(ProgressDialog.BUTTON_POSITIVE).isEnabled());

        // The dialog message carries the HTTP status in parentheses.
        assertEquals("Upload failed(404)", shadowOf(dlg).getMessage().toString());
        assertEquals(1, DbUtil.findNeedUploads(false).size());
    }

    @Test
    public void manualUploadWhileTheTimedBatchIsUnansweredIsRefused() throws Exception {
        // The backlog lets the connection queue, but nothing ever reads the request, so the
        // timer's call stays running.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            CoreManager.getInstance().RegisterData.PlatformPort = String.valueOf(silent.getLocalPort());
            track("2026-03-02 08:00:00", "W1001", "2026-03-02 12:00:00", null);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the timer sends its only batch, which the server takes but does not answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            // Waits until the timer's call is actually in flight before the menu asks for a manual
            // upload.
            ServCloudRule.waitFor(() -> NetworkUtil.HttpClient.dispatcher().runningCallsCount() > 0);

            ProgressDialog dlg = manualUpload(main);

            // The toast joins the upload failure message with the reason in parentheses.
            assertEquals(main.getString(R.string.upload_msg_fail) + "(" + main.getString(R.string.pre_task_not_finish) + ")", ShadowToast.getTextOfLatestToast());
            // Even a refused upload leaves Confirm enabled, so the dialog can still be closed.
            assertTrue(dlg.getButton(ProgressDialog.BUTTON_POSITIVE).isEnabled());
        }
        // closing the socket fails the open calls
        ServCloudRule.waitFor(() -> CoreManager.getInstance().UploadsQueues.isEmpty() && CoreManager.getInstance().DownloadQueues.isEmpty()
                && NetworkUtil.HttpClient.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void timersStopWithTheMainScreen() {
        // The screen is built, then paused, stopped and destroyed before any timer could fire.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.pause().stop().destroy();
        // Five minutes after destroy would have fired the upload timer; an empty action log shows
        // it did not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        assertEquals(0, new Select().from(ActionLogModel.class).queryList().size());
        assertTrue(screen.get().service.isShutdown());
    }

    /**
     * Returns the latest dialog, which the menu has just opened as the upload progress dialog.
     */
    private static ProgressDialog manualUpload(MainActivity main) {
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_uploaddata, 0);
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts logs by exact result text, so only successful uploads are counted.
     */
    private int successLogs() {
        int n = 0;
        for (ActionLogModel l : new Select().from(ActionLogModel.class).queryList()) {
            if (l.result.equals("Upload succeeded")) n++;
        }
        return n;
    }

    /**
     * Queries the server's database directly; the text of from is appended after FROM, so callers
     * pass a table name, optionally followed by a WHERE clause.
     */
    private int count(String from) throws SQLException {
        try (Statement st = cloud.server.connection().createStatement(); ResultSet rs = st.executeQuery("SELECT count(*) FROM " + from)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Package-private and static so other tests can reuse it. It saves one tracking row with
     * output 10, dates taken from moveIn and moveOut, and a null syncTime meaning pending.
     */
    static void track(String moveIn, String workId, String moveOut, String syncTime) {
        WorkTrackingModel t = new WorkTrackingModel();
        t.moveIn = moveIn;
        t.lineId = "L01";
        t.staffId = "S001";
        t.workId = workId;
        t.op = "01";
        t.processCode = "P10";
        // The shift day is the date part of moveIn, its first ten characters.
        t.shiftDay = moveIn.substring(0, 10);
        t.output = 10;
        t.moveOut = moveOut;
        t.createBy = "PAD-01";
        t.createTime = moveIn;
        t.modifyBy = "PAD-01";
        t.modifyTime = moveOut;
        t.syncTime = syncTime;
        t.save();
    }

    /**
     * NG rows always carry quantity 2, which the server-side count in the upload test matches.
     */
    static void ng(String moveIn, String workId, String syncTime) {
        WorkTrackingNgModel n = new WorkTrackingNgModel();
        n.moveIn = moveIn;
        n.lineId = "L01";
        n.staffId = "S001";
        n.workId = workId;
        n.op = "01";
        n.processCode = "P10";
        n.ngCode = "N01";
        n.ngQuantity = 2;
        n.syncTime = syncTime;
        n.save();
    }

    private static void lineLog(String timestamp, String start, String syncTime) {
        LineMgrLogModel l = new LineMgrLogModel();
        l.timestamp = timestamp;
        l.moveIn = "2026-03-02 08:00:00";
        l.lineId = "L01";
        l.Work_id = "W1001";
        l.Op = "01";
        l.lineStatus = "2";
        l.lineStatus_Start = start;
        // The end keeps the first 11 characters of start, that is the date and the space, then
        // appends 11:00:00; a 10:30:00 start therefore ends at 11:00:00 the same day.
        l.lineStatus_End = start.substring(0, 11) + "11:00:00";
        l.invalidId = "01";
        l.invalidText = "Waiting for material";
        l.create_by = "PAD-01";
        l.create_time = start;
        l.modify_by = "PAD-01";
        l.modify_time = l.lineStatus_End;
        l.syncTime = syncTime;
        l.save();
    }
}
