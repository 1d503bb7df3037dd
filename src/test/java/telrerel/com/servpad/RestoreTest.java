/*
 * Checks the menu's restore action against a local ServCloud server that ServCloudRule starts for
 * each test. The first test downloads every table and confirms the progress dialog. It then
 * confirms the restore and asserts which tracking records, line logs and line statuses come back
 * for the registered device. The second test holds a download open on a socket that takes the
 * request but never answers. It asserts that a restore asked for meanwhile is refused with a toast
 * and leaves the running callback and the queue as they were. Both tests idle the main looper
 * after clicks, because dialog handlers and network answers are delivered there.
 */
package telrerel.com.servpad;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TableLayout;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import okhttp3.Callback;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineMgrModel_Table;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.data.model.WorkTrackingModel_Table;
import telrerel.com.servpad.util.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** J6: menu Restore rebuilds this device's open inbound records and open line logs from the server. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    /**
     * The rule starts a fresh server on a free port before each test and stops it afterwards, so
     * register must be called inside the test, once that port is known.
     */
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    @Test
    public void restoreRebuildsOpenRecordsOfThisDevice() throws Exception {
        // Points the app at this test's server as device PAD-01; that device name decides which
        // server rows count as this device's own.
        cloud.register("PAD-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download runs first so the local tables are filled; confirmWhenDone returns only
        // after every table has answered and Confirm was pressed.
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);
        confirmWhenDone();

        main.toolbar.getMenu().performIdentifierAction(R.id.menU_restoredata, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm click's posted work so the restore's progress dialog exists before
        // confirmWhenDone looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        confirmWhenDone();

        // PAD-01's two open records; its closed one and PAD-02's stay on the server.
        List<WorkTrackingModel> tracks = SQLite.select().from(WorkTrackingModel.class).orderBy(WorkTrackingModel_Table.move_in, true).queryList();
        assertEquals(2, tracks.size());
        // The query orders by move_in ascending, so index 0 is the earlier of the two open
        // records.
        WorkTrackingModel t = tracks.get(0);
        assertEquals("2024-05-02 08:30:00 L01 W1001 01 S001 2024-05-02", t.moveIn + " " + t.lineId + " " + t.workId + " " + t.op + " " + t.staffId + " " + t.shiftDay);
        // The open pause log of L02 is back, and its line shows as paused.
        List<LineMgrLogModel> logs = SQLite.select().from(LineMgrLogModel.class).queryList();
        assertEquals(1, logs.size());
        // Comparing the whole showData string checks every field of the restored log in one
        // assertion.
        assertEquals("2024-05-02 09:00:00 | L02 | W1001 | S002 | 02 | 2 | 2024-05-02 10:00:00 | null", logs.get(0).showData());
        List<LineMgrModel> lines = SQLite.select().from(LineMgrModel.class).orderBy(LineMgrModel_Table.move_in, true).queryList();
        // Ordered by move_in: L01 keeps status 1, while L02 takes status 2 from its open log.
        assertEquals("L01 1, L02 2", lines.get(0).lineId + " " + lines.get(0).lineStatus + ", " + lines.get(1).lineId + " " + lines.get(1).lineStatus);
        // Two rows on the produce table show the screen was refreshed after the restore, one row
        // per restored line.
        assertEquals(2, ((TableLayout) main.findViewById(R.id.tbProduce)).getChildCount());
    }

    @Test
    public void restoreWhileADownloadIsQueuedIsRefused() throws Exception {
        // Port 0 picks a free port and the backlog of 50 lets connections queue, but nothing reads
        // from them, so the first table's call stays running.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            cloud.register("PAD-01");
            // Overrides the port after register, so requests go to the silent socket instead of
            // the server.
            CoreManager.getInstance().RegisterData.PlatformPort = String.valueOf(silent.getLocalPort());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the first table's request is taken but never answered, so the others stay queued
            main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);
            // Waiting on an empty task lets the work the menu handed to the activity's executor
            // have its turn before the callback is read.
            main.service.submit(() -> { }).get();
            // Kept so the test can later prove that the refused restore did not replace the
            // running download's callback.
            Callback running = CoreManager.getInstance().DownloadCallbackFunc;

            main.toolbar.getMenu().performIdentifierAction(R.id.menU_restoredata, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.service.submit(() -> { }).get();

            // The toast joins the download failure message with the reason in parentheses.
            assertEquals(main.getString(R.string.download_msg_fail) + "(" + main.getString(R.string.pre_task_not_finish) + ")", ShadowToast.getTextOfLatestToast());
            assertSame(running, CoreManager.getInstance().DownloadCallbackFunc);
            // The five queued tables must stay untouched: the refused restore neither clears the
            // queue nor adds to it.
            assertEquals(5, CoreManager.getInstance().DownloadQueues.size());
        }
        // Runs after the socket closes, which fails the open call. It waits for the queues to
        // drain and for the calls to end, so no traffic from this test reaches the next one
        // through the shared CoreManager.
        ServCloudRule.waitFor(() -> CoreManager.getInstance().DownloadQueues.isEmpty() && NetworkUtil.HttpClient.dispatcher().runningCallsCount() == 0);
    }

    /** Waits until every table has answered, then presses Confirm of the progress dialog. */
    private static void confirmWhenDone() throws InterruptedException {
        // The progress dialog keeps Confirm disabled while tables are pending, so its enabled
        // state serves as the signal that the work is done.
        Button ok = ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        ServCloudRule.waitFor(ok::isEnabled);
        ok.performClick();
        // Runs the click's posted handler before the caller reads the database.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
