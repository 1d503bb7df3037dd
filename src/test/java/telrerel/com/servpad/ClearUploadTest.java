/*
 * Checks that Clear upload from the main screen menu, once the password is answered, marks synced
 * tracking rows and their defect rows as pending again. It seeds one tracking row and one defect
 * row through UploadTest's helpers, then expects the defect row's syncTime to be null. It also
 * expects findNeedUploadTrack to return the one tracking row with its one defect row.
 */
package telrerel.com.servpad;

import android.support.v7.widget.Toolbar;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import telrerel.com.servpad.data.UploadTrackItem;
import telrerel.com.servpad.data.model.WorkTrackingNgModel;
import telrerel.com.servpad.util.DbUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J12: menu Clear upload -> password -> every tracking row (and its NG rows) is pending again. */
@RunWith(RobolectricTestRunner.class)
public class ClearUploadTest {

    @Test
    public void syncedRowsArePendingAgain() {
        UploadTest.track("2026-03-02 08:00:00", "W1001", "2026-03-02 12:00:00", "2026-03-02 12:05:00");
        // Gets the same move-in time and work id as the track row, and the last assertion expects
        // it back under that row.
        UploadTest.ng("2026-03-02 08:00:00", "W1001", "2026-03-02 12:05:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_clearupload, 0);
        RegisterTest.answerPassword("1234");

        assertNull(new Select().from(WorkTrackingNgModel.class).querySingle().syncTime);
        ArrayList<UploadTrackItem> pending = new ArrayList<>();
        DbUtil.findNeedUploadTrack(pending, false);
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).tracking_ng.size());
    }
}
