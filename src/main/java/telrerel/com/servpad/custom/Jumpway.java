/*
 * Uploads the tracking rows of a single inbound or outbound in JUMPWAY mode and logs the outcome.
 * upload picks, from the rows DbUtil reports as still to upload, those matching the line, work
 * order and op, sends them in one OkHttp request, writes an upload action log and then posts the
 * callback. A main-thread Handler is used, so the caller resumes on the UI thread on every path.
 */
package telrerel.com.servpad.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import telrerel.com.servpad.R;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.RepItem;
import telrerel.com.servpad.data.UploadTrackItem;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.NetworkUtil;
import telrerel.com.servpad.util.UiUtil;

/**
 * The JUMPWAY mode of the tablet config: each inbound/outbound is uploaded as soon as the tablet
 * is back on the main screen, before the upload timers start.
 */
public class Jumpway {
    public static final String MODE = "JUMPWAY";

    public static boolean isJumpway() {
        // False while no tablet config is loaded.
        return CoreManager.getInstance().TabletData != null && MODE.equals(CoreManager.getInstance().TabletData.Mode);
    }

    /**
     * Uploads the not yet synced tracking rows of that line / work order / op (the open one after
     * an inbound, the moved-out one after an outbound), then calls back on the main thread, also
     * when there is nothing to send or the upload fails.
     */
    public static void upload(final CustomCallback callback, Context context, boolean isInBound, String workId, String op, String lineId) {
        // OkHttp calls back on its own threads; posting through this handler moves the callback
        // onto the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                callback.call();
            }
        };
        ArrayList<UploadTrackItem> trackList = new ArrayList<UploadTrackItem>();
        DbUtil.findNeedUploadTrack(trackList, true);
        final ArrayList<UploadTrackItem> uploadList = new ArrayList<UploadTrackItem>();
        for (UploadTrackItem item : trackList) {
            // A row counts as moved out when move_out is non-empty.
            boolean moved = item.move_out != null && item.move_out.length() > 0;
            // Inbound takes rows not moved out, outbound those moved out; e.g. isInBound true and
            // move_out "" give moved false, so false != true keeps the row. A null argument
            // matches nothing.
            if (lineId != null && lineId.equals(item.line_id) && workId != null && workId.equals(item.work_id)
                    && op != null && op.equals(item.op) && moved != isInBound) {
                uploadList.add(item);
            }
        }
        if (uploadList.size() == 0) {
            // Nothing matched, so no request is made and the caller simply continues.
            handler.post(done);
            return;
        }
        // Log parameter such as the upload_count text followed by ":3" for three rows.
        final String param = context.getString(R.string.upload_count) + ":" + String.valueOf(uploadList.size());
        final String success = context.getString(R.string.upload_msg_register_success);
        final String fail = context.getString(R.string.upload_msg_fail);
        // Indexes 0 to size - 1 send the whole selected list in one request.
        NetworkUtil.HttpClient.newCall(NetworkUtil.doUpload(uploadList, 0, uploadList.size() - 1)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged with its message.
                DbUtil.saveUploadActionLog(param, e.getLocalizedMessage(), "");
                handler.post(done);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String resStr = response.body().string();
                Log.w("Jumpway", resStr);
                try {
                    if (code == 200) {
                        RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);
                        if (repitem.type == 0 && repitem.data != null) {
                            // Only a 200 answer with type 0 and non-null data records the upload
                            // time on the sent rows.
                            DbUtil.updateUploadTime(uploadList, 0, uploadList.size() - 1);
                            DbUtil.saveUploadActionLog(param, success, "");
                        } else {
                            DbUtil.saveUploadActionLog(param, fail + "(" + String.valueOf(repitem.type) + ")" + repitem.data, "");
                        }
                    } else {
                        DbUtil.saveUploadActionLog(param, fail + "(" + String.valueOf(code) + ")", "");
                    }
                } finally {
                    handler.post(done);
                }
            }
        });
    }
}
