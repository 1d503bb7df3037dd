/*
 * Runs the main screen's Download menu against ServCloudRule's server and checks both the progress
 * dialog and the local tables. The first test waits until the dialog's positive button is enabled,
 * which marks the end of the download here. It then compares the per-table progress text, the row
 * count of each table, the stored shift-time form, the last-sync label and the new-data button.
 * The second test chooses Download again while the first run's tables are still queued. It expects
 * a refusal toast, and the first dialog must still finish.
 */
package telrerel.com.servpad;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telrerel.com.servpad.data.model.InvalidModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.ProcessNgIsOpenModel;
import telrerel.com.servpad.data.model.ProcessNgModel;
import telrerel.com.servpad.data.model.ShiftTimeModel;
import telrerel.com.servpad.data.model.StaffModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;

import static org.junit.Assert.assertEquals;

/** J4: menu Download fills the local tables from the server, one progress line per table. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    @Test
    public void downloadFillsLocalTables() throws Exception {
        // The device is registered on the server before the main screen is built.
        cloud.register("PAD-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);
        ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
        // waitFor polls until the positive button turns enabled; the assertions below only hold
        // once every table has arrived.
        ServCloudRule.waitFor(() -> dlg.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        // One line per table in download order, with downloaded and total counts in brackets. For
        // example, the three line rows show as "(3/3)".
        assertEquals("Lines Downloaded(3/3)\nStaff Downloaded(2/2)\nWork orders and ops Downloaded(4/4)\nShift times Downloaded(1/1)\n"
                + "Process defects Downloaded(5/5)\nInvalid reasons Downloaded(5/5)",
                ((TextView) dlg.findViewById(android.R.id.message)).getText().toString());
        assertEquals(3, SQLite.select().from(LineModel.class).queryList().size());
        assertEquals(2, SQLite.select().from(StaffModel.class).queryList().size());
        assertEquals(4, SQLite.select().from(WorkOpModel.class).queryList().size());
        assertEquals(5, SQLite.select().from(ProcessNgModel.class).queryList().size());
        // Both defect tables get five rows, while the progress text lists defects only once.
        assertEquals(5, SQLite.select().from(ProcessNgIsOpenModel.class).queryList().size());
        assertEquals(5, SQLite.select().from(InvalidModel.class).queryList().size());
        // The shift arrives in the platform's time form, which the shift date reads.
        ShiftTimeModel shift = SQLite.select().from(ShiftTimeModel.class).querySingle();
        assertEquals("08:00:00 AM-05:00:00 PM", shift.startTime + "-" + shift.endTime);
        // The label pairs the localized caption with the stored last sync time, formatted to
        // seconds.
        assertEquals(main.getString(R.string.label_last_synctime) + " - "
                + DateTimeUtil.getDateTimeOnFormat(DbUtil.findLastSyncTime(), "yyyy-MM-dd HH:mm:ss"), main.lastSyncTime.getText().toString());
        // After a complete download the new-data button is hidden.
        assertEquals(View.INVISIBLE, main.newdataBtn.getVisibility());
    }

    @Test
    public void downloadChosenAgainWhileTablesAreQueuedIsRefused() throws Exception {
        cloud.register("PAD-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);
        ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Chosen again with no wait in between, so the first run's tables are still queued.
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_downloaddata, 0);

        // The toast is the fail message followed by the reason in brackets.
        assertEquals(main.getString(R.string.download_msg_fail) + "(" + main.getString(R.string.pre_task_not_finish) + ")", ShadowToast.getTextOfLatestToast());
        // the first download's dialog still receives every table
        ServCloudRule.waitFor(() -> dlg.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }
}
