/*
 * Drives line management from the newer main screen: pressing the Line button, building
 * LineMgrActivity from the intent it started, and pressing a line row's button to pause with a
 * reason or to resume. The seed gives one producing line, L01, on work order W1001, whose
 * operation belongs to process P10. It also adds five pause reasons that differ in class, process
 * and open flag, so the spinner's contents show which reasons are offered. Each test then checks
 * the row text, the LineMgrLogModel entry and the status kept in LineMgrModel.
 */
package telrerel.com.servpad;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.InvalidModel;
import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.util.DbUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J9: the Line button opens line management; pause with a reason, then resume. */
@RunWith(RobolectricTestRunner.class)
public class LineMgrTest {

    /**
     * Runs before each test, so every test starts with one producing line and the same reason
     * list.
     */
    @Before
    public void seed() {
        LineModel line = new LineModel();
        line.lineId = "L01";
        line.lineName = "Line 1";
        line.syncTime = "2026-12-17 07:00:00";
        line.save();
        WorkOpModel wo = new WorkOpModel();
        wo.workId = "W1001";
        wo.op = "01";
        // P10 ties this operation to the class "1" reasons listed for process P10.
        wo.processCode = "P10";
        wo.syncTime = "2026-12-17 07:00:00";
        wo.save();
        // Class "0" reasons are general and class "1" reasons belong to one process; "Y" or "N" is
        // the open flag. For line L01 on P10, the open general reasons 01 and 99 plus the open P10
        // reason 11 give 3 spinner entries. Reason 12 is closed and reason 21 belongs to P20.
        reason("01", "Waiting for material", "0", "", "Y");
        reason("11", "Tool change", "1", "P10", "Y");
        reason("12", "Old reason", "0", "", "N");
        reason("21", "Press jam", "1", "P20", "Y");
        reason("99", "Other", "0", "", "Y");
        LineMgrModel lmm = new LineMgrModel();
        lmm.moveIn = "2026-12-17 08:00:00";
        lmm.lineId = "L01";
        lmm.staffId = "S001";
        lmm.Work_id = "W1001";
        lmm.Op = "01";
        // Status "1" means producing, so the row button pauses on its first press.
        lmm.lineStatus = "1";
        lmm.save();
        // A device name is set in the registration data before any screen is built.
        CoreManager.getInstance().RegisterData.DeviceName = "PAD-01";
    }

    /** Main screen -> Line button -> LineMgrActivity; pressing the first row's button. */
    private TableRow openAndPressFirstLine() {
        // The newer main screen's Line button starts LineMgrActivity, which is built here from the
        // captured intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.btnLineMgr.performClick();
        LineMgrActivity lm = Robolectric.buildActivity(LineMgrActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TableRow row = (TableRow) ((TableLayout) lm.findViewById(R.id.table)).getChildAt(0);
        // Column 3 of a line row is the pause/resume toggle; on a producing line it opens the
        // reason dialog.
        row.getChildAt(3).performClick();
        return row;
    }

    /**
     * Selects a reason, idles so the spinner's selection listener runs before text is typed, fills
     * the free-text field and presses OK. The final idle lets the click's posted work update the
     * table and database before the caller checks them.
     */
    private static void chooseReasonAndOk(AlertDialog dialog, int position, String typed) {
        ((Spinner) dialog.findViewById(R.id.spinnerReason)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.editTextOther)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseWithTypedReasonThenResume() {
        TableRow row = openAndPressFirstLine();
        assertEquals("Line 1", ((TextView) row.getChildAt(0)).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Line 1", ((TextView) dialog.findViewById(R.id.textViewDI_Line)).getText().toString());
        assertEquals("W1001", ((TextView) dialog.findViewById(R.id.textViewDI_WorkOp)).getText().toString());
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerReason);
        // the open general reasons, then the open ones of the line's process P10
        assertEquals(3, spinner.getCount());
        // General reasons come before process reasons, so "Other" (id 99) sits at position 1 and
        // the P10 reason at position 2.
        assertEquals("Other", spinner.getItemAtPosition(1));
        assertEquals("Tool change", spinner.getItemAtPosition(2));
        // With "Other" chosen, the typed text becomes the reason text.
        chooseReasonAndOk(dialog, 1, "Power cut");

        // Column 2 shows the current reason text while the line is paused.
        assertEquals("Power cut", ((TextView) row.getChildAt(2)).getText().toString());
        List<LineMgrLogModel> logs = new Select().from(LineMgrLogModel.class).queryList();
        assertEquals(1, logs.size());
        assertEquals("99", logs.get(0).invalidId);
        assertEquals("Power cut", logs.get(0).invalidText);
        assertEquals("W1001", logs.get(0).Work_id);
        // The pause log has a start but no end until the line resumes.
        assertNull(logs.get(0).lineStatus_End);
        assertEquals("2", DbUtil.findAllLineMgr().get(0).lineStatus);
        // The newer main screen shows the pause label in column 4 of the producing row instead of
        // a move-out action.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TableRow produced = (TableRow) ((TableLayout) main.findViewById(R.id.tbProduce)).getChildAt(0);
        assertEquals(main.getString(R.string.label_pause), ((TextView) produced.getChildAt(4)).getText().toString());

        // A second press resumes the line: the reason column goes back to "---", the log entry
        // gets its end time, and the status returns to "1".
        row.getChildAt(3).performClick();

        assertEquals("---", ((TextView) row.getChildAt(2)).getText().toString());
        assertNotNull(new Select().from(LineMgrLogModel.class).querySingle().lineStatus_End);
        assertEquals("1", DbUtil.findAllLineMgr().get(0).lineStatus);
    }

    @Test
    public void listedReasonKeepsItsNameAndDropsTypedText() {
        openAndPressFirstLine();
        // Position 2 is "Tool change", id 11; the typed "ignored" must not replace its name in
        // either table.
        chooseReasonAndOk((AlertDialog) ShadowDialog.getLatestDialog(), 2, "ignored");

        LineMgrLogModel log = new Select().from(LineMgrLogModel.class).querySingle();
        assertEquals("11", log.invalidId);
        assertEquals("Tool change", log.invalidText);
        assertEquals("Tool change", DbUtil.findAllLineMgr().get(0).invalidText);
    }

    @Test
    public void lineWithoutMasterRowOrReasonsIsPausedWithoutOne() {
        // With no line row and no reasons, the dialog still opens with an empty spinner, and OK
        // pauses the line with no reason id logged.
        SQLite.delete(LineModel.class).execute();
        SQLite.delete(InvalidModel.class).execute();
        openAndPressFirstLine();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.spinnerReason)).getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", DbUtil.findAllLineMgr().get(0).lineStatus);
        assertNull(new Select().from(LineMgrLogModel.class).querySingle().invalidId);
    }

    /**
     * Saves one pause reason: id, name, class ("0" general, "1" process-bound), process code and
     * open flag.
     */
    private static void reason(String id, String name, String cls, String process, String open) {
        InvalidModel im = new InvalidModel();
        im.invalidId = id;
        im.invalidName = name;
        im.invalidClass = cls;
        im.processCode = process;
        im.isOpen = open;
        im.save();
    }
}
