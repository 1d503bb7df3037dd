package telrerel.com.servpad;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import servcloud.stub.ServCloudServer;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.RegisterItem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the ServCloud stand-in on 127.0.0.1 for one test and points the tablet's registration at it. */
public class ServCloudRule extends ExternalResource {
    public ServCloudServer server;

    @Override
    protected void before() throws Throwable {
        server = ServCloudServer.start(0);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void register(String deviceName) {
        RegisterItem r = CoreManager.getInstance().RegisterData;
        r.PlatformIp = "127.0.0.1";
        r.PlatformPort = String.valueOf(server.port());
        r.DeviceName = deviceName;
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
