package telrerel.com.servpad;

import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.Date;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J5: the timed check shows the new-data button only when the server has data newer than the last sync. */
@RunWith(RobolectricTestRunner.class)
public class NewDataCheckTest {
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    @Test
    public void newDataButtonFollowsServerModifyTimeAfterRestart() throws Exception {
        // A tablet that synced an hour ago is started again.
        LineModel lm = new LineModel();
        lm.lineId = "L01";
        lm.syncTime = DateTimeUtil.getDateTimeOnFormat(new Date(System.currentTimeMillis() - 3600000), "yyyy-MM-dd HH:mm:ss");
        lm.save();
        CoreManager.init(RuntimeEnvironment.getApplication());
        cloud.register("PAD-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        runCheck();
        assertEquals(View.INVISIBLE, main.newdataBtn.getVisibility());

        // a time the app can't read is no newer data
        setStaffModifyTime("2026-12-18T03:00:00");
        runCheck();
        assertEquals(View.INVISIBLE, main.newdataBtn.getVisibility());

        setStaffModifyTime(DateTimeUtil.getDateTimeString());
        runCheck();
        assertEquals(View.VISIBLE, main.newdataBtn.getVisibility());
    }

    private void setStaffModifyTime(String time) throws Exception {
        try (PreparedStatement ps = cloud.server.connection().prepareStatement("UPDATE a_servtrack_staff SET modify_time = ? WHERE staff_id = 'S002'")) {
            ps.setString(1, time);
            ps.executeUpdate();
        }
    }

    /** Lets the check timer fire (5 minutes by default) and waits until every table's answer is handled. */
    private static void runCheck() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        ServCloudRule.waitFor(() -> CoreManager.getInstance().DownloadQueues.isEmpty()
                && NetworkUtil.HttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
