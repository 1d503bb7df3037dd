/*
 * Runs as an IntentService whose worker thread logs a start timestamp, waits five seconds and logs
 * a finish timestamp. The platform queues each start intent and handles them one at a time.
 */
package telrerel.com.servpad.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import telrerel.com.servpad.util.DateTimeUtil;

public class DataSyncService extends IntentService {
    private static final String TAG = "DataSync";

    public DataSyncService() {
        super(DataSyncService.class.getSimpleName());
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.v(TAG," Start Sync : " + DateTimeUtil.getDateTimeString());
        try {
            // An interrupt only cuts the wait short. It is logged as a warning, and the finish
            // line is still written.
            Thread.sleep(5000);
        }
        catch (InterruptedException e) {
            Log.w(TAG,e.getMessage());
        }
        Log.v(TAG," Finsh Sync : " + DateTimeUtil.getDateTimeString());
    }

    @Override
    public void onDestroy() {
        Log.v("Data","onDestroy");
        super.onDestroy();
    }
}
