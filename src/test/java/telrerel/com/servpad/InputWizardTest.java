/*
 * Walks the older input wizard, where each step is its own activity started by the one before it.
 * next checks that the last started intent targets the expected class, then builds that activity
 * from the intent. scan goes through ScanActivity, fills in its dialog and expects the activity to
 * finish. The tests cover a full line, work order, count and confirm path, a picked shift date
 * that survives a step back, and an empty scan that leaves the line text as it was.
 */
package telrerel.com.servpad;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the legacy wizard, started at InputActivity with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class InputWizardTest {

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the wizard moved to a different screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the views exist before the test touches them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types the code into the scanner stand-in's dialog and presses OK. */
    private static void scan(Activity from, String code) {
        ScanActivity scan = next(from, ScanActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code field is the first child of the dialog's appcompat custom container.
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, ScanActivity must finish so control returns to the step that opened it.
        assertTrue(scan.isFinishing());
    }

    /** InputActivity -> scan line button -> InputLineActivity, which opens the scanner itself. */
    private static InputLineActivity toLineStep() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class);
        // These are the two extras the wizard reads, and "OutBound" selects the outbound path.
        start.putExtra("OP_ORDER", 1);
        start.putExtra("ACTION_TYPE", "OutBound");
        InputActivity input = Robolectric.buildActivity(InputActivity.class, start).setup().get();
        input.findViewById(R.id.buttonScanLine).performClick();
        return next(input, InputLineActivity.class);
    }

    @Test
    public void scannedLineAndCountReachTheConfirmScreen() {
        LineModel line = new LineModel();
        line.lineId = "L01";
        line.lineName = "Line 1";
        line.qrCode = "QL01";
        line.save();
        WorkOpModel wo = new WorkOpModel();
        wo.workId = "W1001";
        wo.op = "01";
        wo.qrcode = "QW1001-01";
        wo.save();
        InputLineActivity lineStep = toLineStep();
        scan(lineStep, "QL01");
        // lineTextView is a static field, read on the class rather than on the activity.
        assertEquals("Line 1", InputLineActivity.lineTextView.getText().toString());

        lineStep.scanWorkOrderBtn.performClick();
        InputWorkOrderActivity workStep = next(lineStep, InputWorkOrderActivity.class);
        scan(workStep, "QW1001-01");
        assertEquals("W1001", InputWorkOrderActivity.workOrderTextView.getText().toString());

        workStep.confirmBtn.performClick();
        InputCountActivity countStep = next(workStep, InputCountActivity.class);
        // The count screen shows twelve table rows, and column 1 of a row holds a defect quantity.
        assertEquals(12, countStep.tableLayout.getChildCount());
        ((EditText) countStep.findViewById(R.id.editTextCount)).setText("25");
        ((EditText) ((TableRow) countStep.tableLayout.getChildAt(1)).getChildAt(1)).setText("2");
        // more digits than a count can hold: dropped, not a crash
        ((EditText) ((TableRow) countStep.tableLayout.getChildAt(3)).getChildAt(1)).setText("99999999999");
        // 99999999999 is above the int limit of 2147483647, so row 3 is dropped and only row 1's
        // "2" goes on.
        countStep.inputFinishBtn.performClick();

        InputConfirmActivity confirm = next(countStep, InputConfirmActivity.class);
        // Row 4 of the result table holds the count.
        TableRow countRow = (TableRow) confirm.resultTbLayout.getChildAt(4);
        assertEquals("25", ((TextView) countRow.getChildAt(1)).getText().toString());
        TableRow bad = (TableRow) confirm.badTbLayout.getChildAt(0);
        // Row 1's entry becomes the only listed defect, with code and name together and quantity
        // 2.
        assertEquals("02 碰撞", ((TextView) bad.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) bad.getChildAt(1)).getText().toString());
        confirm.confirmBtn.performClick();
        // Confirming returns to the main screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedShiftDateIsKeptWhenTheLineStepGoesBack() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class);
        start.putExtra("OP_ORDER", 1);
        start.putExtra("ACTION_TYPE", "InBound");
        InputActivity input = Robolectric.buildActivity(InputActivity.class, start).setup().get();
        input.findViewById(R.id.imageButtonDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based, so (2026, 0, 5) is 5 January and shows unpadded as "2026-1-5".
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Manual line entry reaches the line step without opening the scanner.
        input.findViewById(R.id.buttonManualLine).performClick();

        InputLineActivity lineStep = next(input, InputLineActivity.class);
        lineStep.findViewById(R.id.buttonBackToDate).performClick();
        InputActivity back = next(lineStep, InputActivity.class);
        // The picked date went to the line step and came back with the back button.
        assertEquals("2026-1-5", ((TextView) back.findViewById(R.id.textViewDate)).getText().toString());
    }

    @Test
    public void emptyScanWritesNothing() {
        InputLineActivity lineStep = toLineStep();
        // The text is set first, so the check below shows whether the empty scan overwrote it.
        InputLineActivity.lineTextView.setText("Line 2");
        scan(lineStep, "");
        assertEquals("Line 2", InputLineActivity.lineTextView.getText().toString());
    }
}
