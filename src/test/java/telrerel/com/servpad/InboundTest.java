/*
 * Drives the inbound flow from the main screen through InformationActivity. It types codes into
 * the scan dialog and presses the confirm button to move from step to step. saveMasterRows stores
 * the rows that the scanned codes refer to. inboundUpToConfirm walks the date, line, people and
 * work order steps, so each test only adds its own checks. The tests cover a successful inbound
 * with a refused second one, reading shift times under a Taiwanese locale, refusing an empty or
 * paused line, and a typed head count that takes the place of a staff id.
 */
package telrerel.com.servpad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.DateItem;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.ShiftTimeModel;
import telrerel.com.servpad.data.model.StaffModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: inbound through InformationActivity with the default config's InList. */
@RunWith(RobolectricTestRunner.class)
public class InboundTest {

    /** Master rows as the download stores them: line L01 (QL01), staff S001 (QS001) if asked, work op W1001/01 (QW1001-01). */
    static void saveMasterRows(boolean withStaff) {
        // One timestamp for every master row, so they share the same sync time.
        String now = DateTimeUtil.getDateTimeString();
        LineModel lm = new LineModel();
        lm.lineId = "L01"; lm.lineName = "Line 1"; lm.isValid = "Y"; lm.qrCode = "QL01"; lm.syncTime = now;
        lm.save();
        StaffModel sm = new StaffModel();
        sm.staffId = "S001"; sm.staffName = "Amy Chen"; sm.qrCode = "QS001"; sm.syncTime = now;
        // When withStaff is false no staff row exists, and the people step is left to take a typed
        // head count.
        if (withStaff) sm.save();
        WorkOpModel wo = new WorkOpModel();
        wo.workId = "W1001"; wo.op = "01"; wo.productName = "Lock A"; wo.statusId = 1; wo.input = 100;
        wo.processCode = "P10"; wo.processName = "Cutting"; wo.qrcode = "QW1001-01"; wo.syncTime = now;
        wo.save();
        ShiftTimeModel st = new ShiftTimeModel();
        // Kept in the 12-hour form with AM/PM, which getShiftDate must turn into 24-hour times.
        st.startTime = "08:00:00 AM"; st.endTime = "05:00:00 PM"; st.syncTime = now;
        st.save();
        CoreManager.getInstance().RegisterData.DeviceName = "PAD-01";
    }

    /** Types the code into the scanner stand-in's dialog and presses OK. */
    static void scan(String code) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText is found by walking the dialog's view tree, not by an id.
        findEditText(d.getWindow().getDecorView()).setText(code);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the queued main-looper work, so the scan result reaches the screen before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when there is none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText et = findEditText(((ViewGroup) v).getChildAt(i));
                if (et != null) return et;
            }
        }
        return null;
    }

    static void next(InformationActivity ia) {
        // Each press moves one step, and idle lets the step change finish.
        ia.findViewById(R.id.button_input_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main screen -> Inbound button -> the inbound screen, on the shift-date step. */
    static InformationActivity openInbound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonInbound).performClick();
        // The intent the main screen recorded is used to build the inbound screen, because
        // Robolectric does not start the next activity by itself.
        return Robolectric.buildActivity(InformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Date, then line, people (or head count) and work order scanned; returns the screen on its Confirm step. */
    static InformationActivity inboundUpToConfirm(String line, String staff, String workOp) {
        InformationActivity ia = openInbound();
        // The first press accepts the default shift date, and the line step then shows its scan
        // dialog.
        next(ia);
        scan(line);
        next(ia);
        scan(staff);
        next(ia);
        scan(workOp);
        // Returns without the final press, so callers can check the confirm screen before
        // confirming.
        return ia;
    }

    @Test
    public void inboundWritesTrackingAndLineRowsAndRefusesASecondOne() {
        saveMasterRows(true);

        InformationActivity ia = inboundUpToConfirm("QL01", "QS001", "QW1001-01");
        assertEquals("Line 1", ((TextView) ia.findViewById(R.id.textView_value_lineno)).getText().toString());
        assertEquals("Lock A", ((TextView) ia.findViewById(R.id.textView_value_product)).getText().toString());
        // This press confirms and writes the rows.
        next(ia);

        assertEquals("Inbound succeeded", ShadowToast.getTextOfLatestToast());
        List<WorkTrackingModel> wts = new Select().from(WorkTrackingModel.class).queryList();
        assertEquals(1, wts.size());
        WorkTrackingModel wt = wts.get(0);
        assertEquals("L01", wt.lineId);
        assertEquals("S001", wt.staffId);
        assertEquals("W1001", wt.workId);
        assertEquals("P10", wt.processCode);
        // The date step was accepted unchanged, so shiftDay is today.
        assertEquals(DateTimeUtil.getDateString(), wt.shiftDay);
        // An inbound leaves the record open, with no move-out time.
        assertNull(wt.moveOut);
        List<LineMgrModel> lmms = DbUtil.findAllLineMgr();
        assertEquals(1, lmms.size());
        assertEquals(wt.moveIn, lmms.get(0).moveIn);
        // Inbound sets the line status to "1", while the paused-line test stores "2".
        assertEquals("1", lmms.get(0).lineStatus);
        // The inbound screen finishes after starting the main screen, and that intent is replayed
        // to read the production table.
        Intent back = shadowOf(ia).getNextStartedActivity();
        assertTrue(ia.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        TableRow row = (TableRow) ((TableLayout) main.findViewById(R.id.tbProduce)).getChildAt(0);
        // Column 2 of the first production row shows the work id.
        assertEquals("W1001", ((TextView) row.getChildAt(2)).getText().toString());

        // the same order on the same line again, while it is open
        InformationActivity again = inboundUpToConfirm("QL01", "QS001", "QW1001-01");
        // The first record still has no move-out, so this confirm is refused and the count stays
        // at one.
        next(again);
        assertEquals(again.getString(R.string.msg_alert_nomoveout), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Select().from(WorkTrackingModel.class).queryList().size());
    }

    /**
     * Under the zh-rTW locale, "08:00:00 AM" and "05:00:00 PM" must still read as 08:00:00 and
     * 17:00:00.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void shiftTimesAreReadWhateverTheDeviceLanguage() {
        saveMasterRows(true);
        DateItem shift = DbUtil.getShiftDate();
        assertEquals("08:00:00-17:00:00", shift.StartTime + "-" + shift.EndTime);
    }

    @Test
    public void emptyAndPausedLineAreRefused() {
        saveMasterRows(true);
        // A line status row with "2" on L01 marks the line paused before the inbound starts.
        LineMgrModel paused = new LineMgrModel();
        paused.moveIn = "2024-05-02 08:30:00"; paused.lineId = "L01"; paused.staffId = "S002";
        paused.Work_id = "W1001"; paused.Op = "01"; paused.lineStatus = "2";
        paused.save();
        InformationActivity ia = openInbound();
        next(ia);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The scan dialog was cancelled, so no line is set and the step refuses to go on.
        next(ia);
        assertEquals(ia.getString(R.string.msg_alert_nolineid), ShadowToast.getTextOfLatestToast());

        // The camera button reopens the scan dialog for the line.
        ia.findViewById(R.id.button_input_line_camera).performClick();
        scan("QL01");
        next(ia);
        assertEquals(ia.getString(R.string.msg_alert_linepause), ShadowToast.getTextOfLatestToast());
        // The camera button stays visible, so the line can be scanned again.
        assertEquals(View.VISIBLE, ia.findViewById(R.id.button_input_line_camera).getVisibility());
    }

    @Test
    public void withoutStaffTheTypedHeadCountIsStoredAndTheOpenOrderStillRefused() {
        saveMasterRows(false);
        // "3" matches no staff code, and with no staff rows it is stored as the staff id.
        next(inboundUpToConfirm("QL01", "3", "QW1001-01"));
        assertEquals("3", new Select().from(WorkTrackingModel.class).querySingle().staffId);

        // A different head count with the same line and order is still expected to be refused
        // while the first record is open.
        InformationActivity again = inboundUpToConfirm("QL01", "5", "QW1001-01");
        next(again);
        assertEquals(again.getString(R.string.msg_alert_nomoveout), ShadowToast.getTextOfLatestToast());
    }
}
