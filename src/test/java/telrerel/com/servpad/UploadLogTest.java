/*
 * Saves two action logs, opens the upload-log screen from the menu, and checks its table and its
 * back navigation. Robolectric only records the Intent that MainActivity starts, so the test
 * builds UploadActivity itself from that Intent.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telrerel.com.servpad.data.model.ActionLogModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: menu Upload log -> UploadActivity lists the newest action logs under a title row; back goes home. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {

    @Test
    public void screenListsNewestLogsFirstAndGoesBack() {
        // The logs are saved oldest first, so the table's order shows sorting by timestamp, not by
        // insertion.
        log("2026-03-01 08:00:00", "Tracking records:1(0-0)");
        log("2026-03-02 08:00:00", "Tracking records:2(0-1)");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_uploadlog, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), started.getComponent().getClassName());

        UploadActivity screen = Robolectric.buildActivity(UploadActivity.class, started).setup().get();
        TableLayout table = (TableLayout) screen.findViewById(R.id.tableUploadLog);
        // Three rows: the title row, then one row for each log.
        assertEquals(3, table.getChildCount());
        assertEquals("Time", cell(table, 0, 0));
        assertEquals("2026-03-02 08:00:00", cell(table, 1, 0));
        // Column 0 holds the timestamp and column 2 the param.
        assertEquals("Tracking records:2(0-1)", cell(table, 1, 2));
        assertEquals("2026-03-01 08:00:00", cell(table, 2, 0));

        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        // The navigation button has no id here, so it is found as the toolbar's ImageButton child
        // and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ImageButton) v.performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Going back both starts MainActivity and finishes this screen.
        assertTrue(screen.isFinishing());
    }

    private static String cell(TableLayout table, int row, int col) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    /**
     * The result "Upload succeeded" is the same text that UploadTest counts as a successful
     * upload.
     */
    private static void log(String timestamp, String param) {
        ActionLogModel l = new ActionLogModel();
        l.timestamp = timestamp;
        l.action = "ScheduleUpload";
        l.param = param;
        l.result = "Upload succeeded";
        l.comment = "";
        l.save();
    }
}
