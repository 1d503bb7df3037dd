/*
 * Covers moving a producing record out: from the main screen's move-out button, through
 * InformationActivity and the CountFormActivity it starts, to the confirm step. Each test starts
 * from InboundTest's master rows, three NG definitions for process P10 (two of them open), and one
 * open WorkTrackingModel whose LineMgrModel shares MOVE_IN. The count form is a separate activity,
 * so the tests pause InformationActivity, build the form from the intent it started, and then
 * resume InformationActivity so it shows the entered count. moveOut and count are package-visible
 * statics.
 */
package telrerel.com.servpad;

import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.ProcessNgIsOpenModel;
import telrerel.com.servpad.data.model.ProcessNgModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.data.model.WorkTrackingModel_Table;
import telrerel.com.servpad.data.model.WorkTrackingNgModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: outbound of a producing record through InformationActivity and CountFormActivity. */
@RunWith(RobolectricTestRunner.class)
public class OutboundTest {
    /**
     * The key shared by the open tracking record, its LineMgrModel row and the NG rows written at
     * outbound.
     */
    static final String MOVE_IN = "2024-05-02 08:30:00";

    @Before
    public void openRecord() {
        // The same master data the inbound tests use.
        InboundTest.saveMasterRows(true);
        // Each entry is NG code, name, type and open flag. N03 is closed, so the count form lists
        // two rows and count() callers pass two defect values.
        String[][] ngs = {{"N01", "Scratch", "1", "Y"}, {"N02", "Burr", "2", "Y"}, {"N03", "Dent", "1", "N"}};
        for (String[] ng : ngs) {
            ProcessNgModel pn = new ProcessNgModel();
            pn.processCode = "P10"; pn.processName = "Cutting"; pn.ngCode = ng[0]; pn.ngName = ng[1]; pn.ngType = ng[2];
            pn.syncTime = DateTimeUtil.getDateTimeString();
            pn.save();
            // The open flag is kept in its own table, keyed by process code and NG code.
            ProcessNgIsOpenModel po = new ProcessNgIsOpenModel();
            po.processCode = "P10"; po.ngCode = ng[0]; po.isOpen = ng[3];
            po.save();
        }
        // an open inbound as InformationActivity writes it
        WorkTrackingModel wt = new WorkTrackingModel();
        wt.moveIn = MOVE_IN; wt.lineId = "L01"; wt.staffId = "S001"; wt.workId = "W1001"; wt.op = "01";
        wt.processCode = "P10"; wt.shiftDay = "2024-05-02";
        wt.createTime = MOVE_IN; wt.modifyTime = MOVE_IN;
        wt.save();
        // Status "1" makes the record producing, so the main screen gives its row a move-out
        // button in column 4.
        LineMgrModel lmm = new LineMgrModel();
        lmm.moveIn = MOVE_IN; lmm.lineId = "L01"; lmm.staffId = "S001"; lmm.Work_id = "W1001"; lmm.Op = "01";
        lmm.lineStatus = "1"; lmm.updateTime = MOVE_IN;
        lmm.save();
    }

    /** Main screen -> the producing row's move-out button; the count form opens by itself. */
    static ActivityController<InformationActivity> moveOut() {
        // Column 4 of the first producing row is move-out. InformationActivity is built from the
        // intent this click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TableRow row = (TableRow) ((TableLayout) main.findViewById(R.id.tbProduce)).getChildAt(0);
        row.getChildAt(4).performClick();
        return Robolectric.buildActivity(InformationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Types the count and the defects (one per open NG row, "" for none) and presses Finish. */
    static void count(CountFormActivity cf, String count, String... bads) {
        ((EditText) cf.findViewById(R.id.editText_count)).setText(count);
        TableLayout list = (TableLayout) cf.findViewById(R.id.tablelayout_badlist);
        assertEquals(bads.length, list.getChildCount());
        for (int i = 0; i < bads.length; i++) {
            ((EditText) ((TableRow) list.getChildAt(i)).getChildAt(1)).setText(bads[i]);
        }
        cf.findViewById(R.id.button_input_finish).performClick();
    }

    @Test
    public void outboundWritesOutputAndDefectsAndRemovesTheProducingRecord() {
        // An earlier pause, with a start but no end; the outbound must stamp its end time.
        LineMgrLogModel log = new LineMgrLogModel();
        log.timestamp = "1"; log.moveIn = MOVE_IN; log.lineId = "L01"; log.staffId = "S001"; log.Work_id = "W1001"; log.Op = "01";
        log.lineStatus = "2"; log.lineStatus_Start = "2024-05-02 09:00:00";
        log.save();

        ActivityController<InformationActivity> ctl = moveOut();
        InformationActivity ia = ctl.get();
        assertEquals("Lock A", ((TextView) ia.findViewById(R.id.textView_value_product)).getText().toString());
        // Paused the way starting another activity would pause it, before the count form is built.
        ctl.pause();

        CountFormActivity cf = Robolectric.buildActivity(CountFormActivity.class, shadowOf(ia).getNextStartedActivity()).setup().get();
        // A defect count far above the total of 10 is refused with the too-many-defects toast, and
        // the form stays open.
        count(cf, "10", "99999999999", "");
        assertEquals(cf.getString(R.string.msg_alert_badmorethantotal), ShadowToast.getTextOfLatestToast());
        assertFalse(cf.isFinishing());
        // 6 + 5 = 11 is over 10, so this is refused too: defect values are added together across
        // rows.
        count(cf, "10", "6", "5");
        assertEquals(cf.getString(R.string.msg_alert_badmorethantotal), ShadowToast.getTextOfLatestToast());
        assertFalse(cf.isFinishing());
        // 2 is within 10, so the form finishes. The empty second row adds no defect.
        count(cf, "10", "2", "");
        assertTrue(cf.isFinishing());
        // Resuming lets InformationActivity show the count the form returned.
        ctl.resume();
        assertEquals("10", ((TextView) ia.findViewById(R.id.textView_value_count)).getText().toString());
        // the default OutList only shows the rows after the count: Confirm follows it
        assertEquals(ia.getString(R.string.action_Confirm), ((TextView) ia.findViewById(R.id.button_input_confirm)).getText().toString());

        // Chooses a normal outbound, then advances with the same step the inbound tests use.
        ia.findViewById(R.id.normal_outbound).performClick();
        InboundTest.next(ia);

        assertEquals("Outbound succeeded", ShadowToast.getTextOfLatestToast());
        // One tracking row, now closed, with output 10. One NG row for N01 with quantity 2 under
        // the original move-in; the empty N02 row wrote nothing.
        WorkTrackingModel wt = new Select().from(WorkTrackingModel.class).querySingle();
        assertNotNull(wt.moveOut);
        assertEquals(10, wt.output);
        List<WorkTrackingNgModel> ngs = new Select().from(WorkTrackingNgModel.class).queryList();
        assertEquals(1, ngs.size());
        assertEquals("N01", ngs.get(0).ngCode);
        assertEquals(2, ngs.get(0).ngQuantity);
        assertEquals(MOVE_IN, ngs.get(0).moveIn);
        // Outbound also closes the open pause log and removes the line-management row.
        assertNotNull(new Select().from(LineMgrLogModel.class).querySingle().lineStatus_End);
        assertTrue(DbUtil.findAllLineMgr().isEmpty());
        assertTrue(ia.isFinishing());
    }

    @Test
    public void partOutboundClosesTheRecordAndMovesTheOrderInAgain() {
        // No outbound type is chosen here, so the screen's default applies.
        ActivityController<InformationActivity> ctl = moveOut();
        InformationActivity ia = ctl.get();
        ctl.pause();
        // A count of 4 with no defects.
        count(Robolectric.buildActivity(CountFormActivity.class, shadowOf(ia).getNextStartedActivity()).setup().get(), "4", "", "");
        ctl.resume();
        InboundTest.next(ia);

        // Sorted by move_in ascending, the original record comes first and the new one second.
        List<WorkTrackingModel> wts = new Select().from(WorkTrackingModel.class).orderBy(WorkTrackingModel_Table.move_in, true).queryList();
        assertEquals(2, wts.size());
        // The original is closed with output 4, and a new open record is created for the same
        // order.
        assertEquals(4, wts.get(0).output);
        assertNotNull(wts.get(0).moveOut);
        assertNull(wts.get(1).moveOut);
        List<LineMgrModel> lmms = DbUtil.findAllLineMgr();
        assertEquals(1, lmms.size());
        // The line-management row now points at the new record's move-in, so the line stays
        // producing.
        assertEquals(wts.get(1).moveIn, lmms.get(0).moveIn);
    }
}
