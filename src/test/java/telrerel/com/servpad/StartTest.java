/*
 * Starts MainActivity under Robolectric and checks the launcher screen. The first test saves a
 * line and its work operation straight through the models, then checks the title with the device
 * name, the version and one produce row built from both. The second test breaks the tablet config
 * before setup and expects a toast instead of a crash. The third counts logo taps up to the
 * manager password prompt that turns on demo mode. The @After method resets the static demo flag
 * for later tests.
 */
package telrerel.com.servpad;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.util.DbUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: the launcher screen as the Application wires it, with the default config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenShowsTitleVersionAndProducingRecords() {
        // The work operation supplies the process name that the row joins to the op, giving
        // "01,Cutting".
        WorkOpModel wo = new WorkOpModel();
        wo.workId = "W1";
        wo.op = "01";
        wo.processName = "Cutting";
        wo.syncTime = "2026-12-17 07:00:00";
        wo.save();
        LineMgrModel lmm = new LineMgrModel();
        lmm.moveIn = "2026-12-17 08:00:00";
        lmm.lineId = "L01";
        lmm.Work_id = "W1";
        lmm.Op = "01";
        lmm.lineStatus = "1";
        lmm.save();
        CoreManager.getInstance().RegisterData.DeviceName = "PAD-01";

        // setup() runs create, start and resume, so the screen is built from the rows saved above.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(ShadowToast.getTextOfLatestToast());
        String title = ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
        // The title is checked only by its prefix and suffix, which puts the device name after a
        // colon at the end.
        assertTrue(title, title.startsWith(main.getString(R.string.app_name)) && title.endsWith(": PAD-01"));
        assertEquals("1.0", ((TextView) main.findViewById(R.id.textView_Version)).getText().toString());
        TableLayout produce = (TableLayout) main.findViewById(R.id.tbProduce);
        assertEquals(1, produce.getChildCount());
        TableRow row = (TableRow) produce.getChildAt(0);
        // Column 2 holds the work id; column 3 joins the op and the process name with a comma.
        assertEquals("W1", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("01,Cutting", ((TextView) row.getChildAt(3)).getText().toString());
    }

    @Test
    public void failedSetupIsShownInsteadOfCrashing() {
        // a tablet config whose CustomizeList is null makes the setup throw
        CoreManager.getInstance().setDefaultConfig(RuntimeEnvironment.getApplication());
        // Setting CustomizeList to null after the default config is loaded makes setup throw; the
        // activity must catch that and show it.
        CoreManager.getInstance().TabletData.CustomizeList = null;

        Robolectric.buildActivity(MainActivity.class).setup();

        String msg = ShadowToast.getTextOfLatestToast();
        // Only the start of the toast is fixed, so only its prefix is compared.
        assertTrue(msg, msg.startsWith("initial fatel"));
    }

    @After
    public void demoModeOff() {
        // IsDemoMode is static, so without this reset demo data would also be used by later tests
        // in the same JVM.
        DbUtil.IsDemoMode = false;
    }

    @Test
    public void fifteenLogoTapsAndManagerPasswordTurnDemoModeOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View logo = main.findViewById(R.id.imageViewLogo);
        // Fourteen taps must not open any dialog; the fifteenth opens the password prompt.
        for (int i = 0; i < 14; i++) {
            logo.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        logo.performClick();
        RegisterTest.answerPassword("MANAGER_PASSWORD");

        assertTrue(DbUtil.IsDemoMode);
        // With demo mode on, line code "22222" is found among the demo data, although this test
        // saved none.
        assertEquals("22222", DbUtil.queryLineCode("22222").Id);
        assertEquals(main.getString(R.string.use_demo_data), ShadowToast.getTextOfLatestToast());
    }
}
