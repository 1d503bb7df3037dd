package telrerel.com.servpad;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.RegisterItem;
import telrerel.com.servpad.util.NetworkUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric, its host here, against the ServCloud stand-in on 127.0.0.1 at
 * the port of -Dservcloud.port, and prints what the main screen shows (README, Run). Not a test:
 * surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws InterruptedException {
        RegisterItem settings = CoreManager.getInstance().RegisterData;
        settings.PlatformIp = "127.0.0.1";
        settings.PlatformPort = System.getProperty("servcloud.port", "8765");
        settings.DeviceName = System.getProperty("servpad.device", "PAD-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host's clock runs to the first new-data check, which asks the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(CoreManager.getInstance().CommunicationConfig.UploadMinutes));
        ServCloudRule.waitFor(() -> CoreManager.getInstance().DownloadQueues.isEmpty()
                && NetworkUtil.HttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title:     " + main.toolbar.getTitle());
        System.out.println("version:   " + ((TextView) main.findViewById(R.id.textView_Version)).getText());
        System.out.println("last sync: " + main.lastSyncTime.getText());
        System.out.println("new data:  " + (main.newdataBtn.getVisibility() == View.VISIBLE ? main.newdataBtn.getText() : "-"));
        ViewGroup produce = (ViewGroup) main.findViewById(R.id.tbProduce);
        System.out.println(main.getString(R.string.producing) + ": " + produce.getChildCount());
        for (int i = 0; i < produce.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) produce.getChildAt(i);
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) line.append(" | ").append(((TextView) row.getChildAt(j)).getText());
            }
            System.out.println(line.substring(3));
        }
    }
}
