/*
 * Opens the configuration dialog from the menu, gets past the manager password prompt and checks
 * the five upload fields. The first test reads the defaults, types new values and confirms. It
 * then runs CoreManager.init again, so the values are read back from storage rather than from
 * memory. The second test runs the same flow on MainActivity and MainActivityOld and expects one
 * cleared field to reject the whole dialog.
 */
package telrerel.com.servpad;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import telrerel.com.servpad.data.CommunicationConfigItem;
import telrerel.com.servpad.data.CoreManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J3: menu Configuration -> manager password -> the five upload settings, kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class UploadConfigTest {

    @Test
    public void settingsAreSavedAndKeptAcrossRestart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_configuration, 0);
        RegisterTest.answerPassword("MANAGER_PASSWORD");

        AlertDialog cfg = (AlertDialog) ShadowDialog.getLatestDialog();
        // ids, shown and typed are parallel arrays: index 0 is the upload-minutes field, shown as
        // 5 and typed as 10, later read back as c.UploadMinutes.
        int[] ids = {R.id.dg_upsleepmin, R.id.dg_upcount, R.id.dg_checkSleepMin, R.id.dg_keeplogdays, R.id.dg_keeptrackdays};
        String[] shown = {"5", "100", "5", "30", "30"};
        String[] typed = {"10", "1", "15", "7", "14"};
        for (int i = 0; i < ids.length; i++) {
            EditText et = (EditText) cfg.findViewById(ids[i]);
            assertEquals(shown[i], et.getText().toString());
            et.setText(typed[i]);
        }
        cfg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm handler's posted work run before the settings are reloaded.
        shadowOf(Looper.getMainLooper()).idle();

        // Initialising again reloads the settings, so the assertions see what was stored, as they
        // would after a restart.
        CoreManager.init(RuntimeEnvironment.getApplication());
        CommunicationConfigItem c = CoreManager.getInstance().CommunicationConfig;
        // Each value matches typed at the same index: 10, 1, 15, 7 and 14.
        assertEquals(10, c.UploadMinutes);
        assertEquals(1, c.UploadMaxRecords);
        assertEquals(15, c.CheckMinutes);
        assertEquals(7, c.KeepLogDays);
        assertEquals(14, c.KeepTrackDays);
    }

    @Test
    public void clearedFieldIsRefusedOnBothMainScreens() {
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(MainActivity.class, MainActivityOld.class)) {
            AppCompatActivity main = Robolectric.buildActivity(screen).setup().get();
            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_configuration, 0);
            RegisterTest.answerPassword("MANAGER_PASSWORD");

            AlertDialog cfg = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) cfg.findViewById(R.id.dg_upsleepmin)).setText("10");
            ((EditText) cfg.findViewById(R.id.dg_checkSleepMin)).setText("");
            cfg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(main.getString(R.string.dialog_uploadconfig) + " " + main.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
            // Checked on each screen in turn, because the loop shares one CoreManager.
            assertEquals(5, CoreManager.getInstance().CommunicationConfig.UploadMinutes);
        }
    }
}
