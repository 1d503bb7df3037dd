/*
 * Tests registration: the toolbar Register item asks for the manager password, and
 * RegisterActivity then takes the platform host, port, device name and key and fetches the tablet
 * config from the platform. The main field is built for each test instance, and openRegister
 * chains the menu item, the password dialog and the started intent. answerPassword is static and
 * is also called from LegacyScreenTest for the upload password prompt.
 */
package telrerel.com.servpad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.RegisterItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: menu Register behind the manager password; the tablet config is fetched from the platform. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public ServCloudRule cloud = new ServCloudRule();

    /**
     * Built when JUnit creates the test instance, so each test method gets its own main screen.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void registerStoresSettingsAndFetchedConfig() throws Exception {
        // Opened by the toolbar item, so the screen offers a Cancel button.
        RegisterActivity reg = openRegister("MANAGER_PASSWORD");
        assertEquals(View.VISIBLE, reg.findViewById(R.id.buttonRegisterCancel).getVisibility());
        // Points the form at the rule's server, so the config fetch succeeds.
        fill(reg, String.valueOf(cloud.server.port()), "PAD-07", "KEY-1");
        // Registration finishes on a network callback, so the test waits until the screen closes
        // itself.
        ServCloudRule.waitFor(reg::isFinishing);

        assertEquals(reg.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Re-initialising reads back the stored settings.
        CoreManager.init(RuntimeEnvironment.getApplication()); // the settings are kept across a restart
        RegisterItem ri = CoreManager.getInstance().RegisterData;
        assertEquals(String.valueOf(cloud.server.port()), ri.PlatformPort);
        assertEquals("PAD-07", ri.DeviceName);
        assertEquals("KEY-1", ri.LicensedKey);
        // The upload URL comes from the tablet config fetched from the platform.
        assertEquals("/api/servtrack/tablet/tracking/uploadWithArray", CoreManager.getInstance().TabletData.UploadUrl);
    }

    @Test
    public void wrongManagerPasswordIsRefused() {
        // A wrong password starts no activity, so openRegister returns null.
        assertNull(openRegister("0000"));
        assertEquals(main.getString(R.string.hint_wrong_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachablePlatformKeepsScreenAndOldSettings() throws Exception {
        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        RegisterActivity reg = openRegister("MANAGER_PASSWORD");
        fill(reg, String.valueOf(closedPort), "PAD-07", "");
        String fail = reg.getString(R.string.register_fail);
        // The failure toast starts with the register-fail text; it may carry more detail after it.
        ServCloudRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fail));

        // On failure the screen stays open, Register can be pressed again, and the stored device
        // name is unchanged.
        assertFalse(reg.isFinishing());
        assertTrue(reg.findViewById(R.id.buttonRegister).isEnabled());
        assertEquals("", CoreManager.getInstance().RegisterData.DeviceName);
    }

    /** Menu Register, the password dialog answered with pwd; the register screen it opens, or null. */
    private RegisterActivity openRegister(String pwd) {
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_register, 0);
        answerPassword(pwd);
        Intent next = shadowOf(main).getNextStartedActivity();
        // null when the password was refused and nothing was started.
        return next == null ? null : Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /** Answers the manager password dialog that is showing with pwd and presses OK. */
    static void answerPassword(String pwd) {
        // Expects the password dialog to be the latest dialog shown.
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.dg_password)).setText(pwd);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work posted by the click runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills host, port, device name and key, then presses Register, which starts the platform
     * request.
     */
    private static void fill(RegisterActivity reg, String port, String device, String key) {
        ((EditText) reg.findViewById(R.id.editTextPlatformIp)).setText("127.0.0.1");
        ((EditText) reg.findViewById(R.id.editTextPlatformPort)).setText(port);
        ((EditText) reg.findViewById(R.id.editTextDeviceName)).setText(device);
        ((EditText) reg.findViewById(R.id.editTextLicensedKey)).setText(key);
        reg.findViewById(R.id.buttonRegister).performClick();
    }
}
