/*
 * Checks JUMPWAY mode. After an inbound confirm, the main screen reopened with the isInBound extra
 * must send that tracking row to ServCloudRule's server before it schedules its repeating upload.
 * The test loads the default config, switches Mode, and reuses InboundTest's master rows and
 * inbound walk. It then creates the main screen without resuming it. timersStarted reads the
 * private uploadHandler and repeatUpload fields by reflection and reports whether the runnable is
 * posted.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.os.Handler;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.WorkTrackingModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: in JUMPWAY mode the main screen, reopened after a confirm, uploads that record before starting the timers. */
@RunWith(RobolectricTestRunner.class)
public class JumpwayTest {
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    @Test
    public void inboundRecordReachesTheServerBeforeTheTimersStart() throws Exception {
        CoreManager.getInstance().setDefaultConfig(RuntimeEnvironment.getApplication());
        CoreManager.getInstance().TabletData.Mode = "JUMPWAY";
        InboundTest.saveMasterRows(true);
        cloud.register("PAD-07");
        InformationActivity ia = InboundTest.inboundUpToConfirm("QL01", "QS001", "QW1001-01");
        InboundTest.next(ia);
        Intent back = shadowOf(ia).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("isInBound", false));

        // Only create runs; no timer may be posted right after it, and the test then waits until
        // one is.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, back).create().get();
        assertFalse(timersStarted(main));
        ServCloudRule.waitFor(() -> timersStarted(main));

        WorkTrackingModel wt = new Select().from(WorkTrackingModel.class).querySingle();
        // Finds the server copy by the local move-in time plus the scanned line, order and op.
        PreparedStatement ps = cloud.server.connection().prepareStatement(
                "SELECT staff_id, create_by FROM a_servtrack_work_tracking WHERE move_in = ? AND line_id = 'L01' AND work_id = 'W1001' AND op = '01'");
        ps.setString(1, wt.moveIn);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        // staff_id is present because Mode is JUMPWAY, not STD.
        assertEquals("S001", rs.getString(1));
        // create_by carries the name the device registered with.
        assertEquals("PAD-07", rs.getString(2));
    }

    private static boolean timersStarted(MainActivity main) {
        try {
            Field handler = MainActivity.class.getDeclaredField("uploadHandler");
            Field upload = MainActivity.class.getDeclaredField("repeatUpload");
            handler.setAccessible(true);
            upload.setAccessible(true);
            // True only while repeatUpload is posted on uploadHandler.
            return ((Handler) handler.get(main)).hasCallbacks((Runnable) upload.get(main));
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of reading as false.
            throw new AssertionError(e);
        }
    }
}
