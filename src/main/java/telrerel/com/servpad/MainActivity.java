/*
 * Runs the home screen of a tablet client that records work tracking and line manager logs and
 * exchanges them with a server. onCreate builds the toolbar, action buttons and a one-tab pager,
 * then starts two self-reposting timers on main-thread Handlers. repeatUpload splits pending rows
 * into batches in CoreManager.UploadsQueues, sends them one at a time and prunes old rows;
 * repeatCheckModify queues last-modify queries in CoreManager.DownloadQueues to drive the new-data
 * button. Manual upload, download and restore from the menu use the same queues and the shared
 * callback fields, so each refuses or skips while its queue still holds requests.
 */
package telrerel.com.servpad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import telrerel.com.servpad.custom.CustomCallback;
import telrerel.com.servpad.custom.Jumpway;
import telrerel.com.servpad.data.CommunicationConfigItem;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.FuncItem;
import telrerel.com.servpad.data.PdfViewInfo;
import telrerel.com.servpad.data.RepItem;
import telrerel.com.servpad.data.UploadMgrLogItem;
import telrerel.com.servpad.data.UploadTrackItem;
import telrerel.com.servpad.data.config.ImportItem;
import telrerel.com.servpad.data.config.InputItem;
import telrerel.com.servpad.data.config.TabletConfig;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.DownloadItems;
import telrerel.com.servpad.util.NetworkUtil;
import telrerel.com.servpad.util.QueryUtil;
import telrerel.com.servpad.util.UiUtil;

/**
 * A single onClick serves every button and the logo; it tells them apart by comparing the clicked
 * view with the stored field references.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView lastSyncTime;
    public Toolbar toolbar;
    public BootstrapButton inboundBtn;
    public BootstrapButton outboundBtn;
    /**
     * Created only when TabletData.CustomizeList has an entry; otherwise it stays null and the
     * reference comparison in onClick never matches it.
     */
    public BootstrapButton customizeBtn;
    /**
     * Built in initToolBar and placed on the toolbar; its visibility follows
     * CoreManager.haveNewData(), and a click starts doDownload(true).
     */
    public BootstrapButton newdataBtn;
    public ImageView ivLogo;
    public BootstrapButton btnLineMgr;

    /**
     * Counts taps on the logo; the fifteenth tap opens the manager check and resets the count to
     * zero, whatever that check's outcome.
     */
    private int demoCount = 0;
    /**
     * Both Handlers are created with the activity on the main thread, so the repeating timers,
     * including the database work they do, run on the UI thread.
     */
    private Handler uploadHandler = new Handler();
    private Handler checkModifyHandler = new Handler();
    /**
     * One worker thread only installs a response callback and enqueues the first request of a
     * chain; the requests run on OkHttp's own threads. It is shut down in onDestroy, after which
     * further submit calls are rejected.
     */
    final ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Text key of the last automatic upload log entry. When a new entry would carry the same text,
     * DbUtil.updateActionLog refreshes a time instead of saving a new row, so an idle device
     * reporting a count of 0 every round does not add a row per round.
     */
    private String lastActionLog = "";
    /**
     * Check timer: it records the next check time, runs the server check, then reposts itself
     * after getCheckMilliseconds(). Its first run is scheduled in initUploadHandler with the
     * upload delay instead.
     */
    private final Runnable repeatCheckModify = new Runnable() {
        @Override
        public void run() {
            // The next check time moves on even when the check below is skipped because downloads
            // are still queued.
            CoreManager.getInstance().CommunicationConfig.updateCheckNextTime();
            doNeedDownloadCheck();
            checkModifyHandler.postDelayed(this, CoreManager.getInstance().CommunicationConfig.getCheckMilliseconds());
        }
    };
    /**
     * Upload timer body. Each round reads pending rows, queues and starts a batch chain unless one
     * is still running, writes an action log entry, deletes rows older than the keep-day limits,
     * and reposts itself.
     */
    private final Runnable repeatUpload = new Runnable() {
        @Override
        public void run() {
            ArrayList<UploadTrackItem> trackList;
            trackList = new ArrayList<UploadTrackItem>();
            // TabletData.UploadNotOut is handed to the query as it stands; the order of trackList
            // defines the indexes later used to mark uploaded slices.
            DbUtil.findNeedUploadTrack(trackList, CoreManager.getInstance().TabletData.UploadNotOut);
            // Label plus count, for example the upload_count text followed by ":12"; it is this
            // round's log key and the prefix of every tracking batch key.
            final String param = getString(R.string.upload_count) + ":" + String.valueOf(trackList.size());
            Log.d("repUpload", param);
            ArrayList<UploadMgrLogItem> lineMgrLogList;
            lineMgrLogList = new ArrayList<UploadMgrLogItem>();
            DbUtil.findNeedUploadLog(lineMgrLogList);
            Log.w("Upload", "LingMgrLog Need upload Cont" + lineMgrLogList.size());
            // Matching key for the line manager logs; the callbacks choose param or param2 by the
            // request's mode header.
            final String param2 = getString(R.string.upload_log_count) + ":" + String.valueOf(lineMgrLogList.size());
            if (trackList.size() > 0 || lineMgrLogList.size() > 0) {
                // A non-empty queue means an earlier chain, automatic or manual, is still sending;
                // this round logs the refusal and queues nothing, leaving the rows where they are.
                if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                    DbUtil.saveUploadActionLog(param, getString(R.string.upload_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")", "");
                } else {
                    if (trackList.size() > 0) {
                        ArrayList<UploadTrackItem> uploadList = new ArrayList<UploadTrackItem>();
                        // Batches are cut by UploadMaxRecords, reread for every row. With 120 rows
                        // and a limit of 50, the loop queues slices 0-49 and 50-99 and the block
                        // after it queues 100-119. start is taken whenever the batch list is
                        // empty; a limit of 0 or less makes every row its own batch.
                        int start = 0;
                        for (int i = 0; i < trackList.size(); i++) {
                            if (uploadList.size() == 0) {
                                start = i;
                            }
                            uploadList.add(trackList.get(i));
                            if (uploadList.size() >= CoreManager.getInstance().CommunicationConfig.UploadMaxRecords) {
                                int end = i;
                                // The request carries its slice, for example 0 and 49, so the
                                // callback can mark exactly those indexes of trackList.
                                Request request = NetworkUtil.doUpload(uploadList, start, end);
                                CoreManager.getInstance().UploadsQueues.add(request);
                                uploadList.clear();
                            }
                        }
                        if (uploadList.size() > 0) {
                            // The leftover slice ends at the last index of the whole list.
                            Request request = NetworkUtil.doUpload(uploadList, start, trackList.size() - 1);
                            CoreManager.getInstance().UploadsQueues.add(request);
                            uploadList.clear();
                        }
                    }
                    if (lineMgrLogList.size() > 0) {
                        // Line manager logs are batched the same way, with start and end pointing
                        // into lineMgrLogList rather than trackList.
                        ArrayList<UploadMgrLogItem> uploadList = new ArrayList<UploadMgrLogItem>();
                        int start = 0;
                        for (int i = 0; i < lineMgrLogList.size(); i++) {
                            if (uploadList.size() == 0) {
                                start = i;
                            }
                            uploadList.add(lineMgrLogList.get(i));
                            if (uploadList.size() >= CoreManager.getInstance().CommunicationConfig.UploadMaxRecords) {
                                int end = i;
                                Request request = NetworkUtil.doUploadMgrLog(uploadList, start, end);
                                CoreManager.getInstance().UploadsQueues.add(request);
                                uploadList.clear();
                            }
                        }
                        if (uploadList.size() > 0) {
                            Request request = NetworkUtil.doUploadMgrLog(uploadList, start, lineMgrLogList.size() - 1);
                            CoreManager.getInstance().UploadsQueues.add(request);
                            uploadList.clear();
                        }
                    }
                    // Batches are sent strictly one after another. A request stays at the head
                    // of the queue while it is in flight; its callback drops it and sends the next,
                    // so only one batch is in flight at a time and the queue empties only when the
                    // chain ends. The callback is kept in CoreManager so the chain can hand itself
                    // to the next call.
                    CoreManager.getInstance().RepUploadCallbackFunc = new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The head is the request being answered, since only the head is ever
                            // in flight; removing it lets the peek below pick the next batch.
                            CoreManager.getInstance().UploadsQueues.poll();
                            String errmessage = e.getLocalizedMessage();
                            // Slice and list type come back from the request's own headers, so one
                            // callback serves both lists. For the second tracking batch above,
                            // newparam is param followed by "(50-99)".
                            int start = Integer.parseInt(call.request().header("start"));
                            int end = Integer.parseInt(call.request().header("end"));
                            String mode = call.request().header("mode");
                            String newparam = (mode.equals("TRACKING") ? param : param2) + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";
                            // Repeated identical failures refresh a log time instead of adding a
                            // row for every attempt.
                            if (!lastActionLog.equals(newparam)) {
                                DbUtil.saveUploadActionLog(newparam, errmessage, "");
                            } else {
                                DbUtil.updateActionLog(DateTimeUtil.getDateTimeString());
                            }
                            lastActionLog = newparam;
                            // After a failure the next batch is sent at once, without the pause
                            // used after a response; the failed slice is not marked uploaded.
                            if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                                NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().RepUploadCallbackFunc);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            CoreManager.getInstance().UploadsQueues.poll();
                            int code = response.code();
                            // string() reads the whole body and closes it, so it is read once here
                            // and reused below.
                            final String resStr = response.body().string();
                            int start = Integer.parseInt(call.request().header("start"));
                            int end = Integer.parseInt(call.request().header("end"));
                            String mode = call.request().header("mode");
                            String newparam = (mode.equals("TRACKING") ? param : param2) + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";
                            Log.w("Upload", resStr);
                            // Only HTTP 200 with type 0 and non-null data counts as stored; then
                            // the slice start..end of the list captured in this round gets its
                            // upload time, chosen by the mode header.
                            if (code == 200) {
                                RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);
                                if (repitem.type == 0 && repitem.data != null) {
                                    if(mode.equals("TRACKING")) {
                                        DbUtil.updateUploadTime(trackList, start, end);
                                    }else{
                                        DbUtil.updateLineMgrLogUploadTime(lineMgrLogList, start, end);
                                    }
                                    // Success entries are saved every time without the repeat
                                    // check, yet still become lastActionLog.
                                    DbUtil.saveUploadActionLog(newparam, getString(R.string.upload_msg_register_success), "");
                                } else {
                                    if (!lastActionLog.equals(newparam)) {
                                        // A server refusal is logged with its type and data text;
                                        // an identical repeat only refreshes the time.
                                        DbUtil.saveUploadActionLog(newparam, getString(R.string.upload_msg_fail) + "(" + String.valueOf(repitem.type) + ")" + repitem.data, "");
                                    } else {
                                        DbUtil.updateActionLog(DateTimeUtil.getDateTimeString());
                                    }
                                }
                            } else {
                                if (!lastActionLog.equals(newparam)) {
                                    // A non-200 status is logged with the code in parentheses, for
                                    // example the fail text followed by "(500)".
                                    DbUtil.saveUploadActionLog(newparam, getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", "");
                                } else {
                                    DbUtil.updateActionLog(DateTimeUtil.getDateTimeString());
                                }
                            }
                            lastActionLog = newparam;
                            // The next batch goes out only after a 5000 ms pause; Thread.sleep
                            // blocks this OkHttp callback thread, not the UI thread. If the sleep
                            // is interrupted, the next request is not sent from here.
                            if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                                try {
                                    Thread.sleep(5000);
                                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().RepUploadCallbackFunc);
                                } catch (InterruptedException e) {
                                    Log.w("repUpload", e.toString());
                                }
                            }
                        }
                    };
                    // peek, not poll: the first request stays at the head while in flight, which
                    // keeps later rounds and doUpload from starting a second chain.
                    if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                        NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().RepUploadCallbackFunc);
                    }
                }
            } else {
                // With nothing pending, the empty-result text is logged once and later idle rounds
                // only refresh its time; lastActionLog changes only in the first case.
                if (!lastActionLog.equals(param)) {
                    DbUtil.saveUploadActionLog(param, getString(R.string.upload_empty), "");
                    lastActionLog = param;
                } else {
                    DbUtil.updateActionLog(DateTimeUtil.getDateTimeString());
                }
            }
            // Retention runs every round, even after a refused upload. Action logs use
            // KeepLogDays; work tracks, NG tracks and line manager logs all use KeepTrackDays.
            // With KeepTrackDays at 30 the cutoff is now minus 30 days, passed as yyyy-MM-dd
            // HH:mm:ss text.
            Date nd=new Date();
            Date ld = DateTimeUtil.addDays(nd,CoreManager.getInstance().CommunicationConfig.KeepLogDays * -1);
            Date td = DateTimeUtil.addDays(nd,CoreManager.getInstance().CommunicationConfig.KeepTrackDays * -1  );
            int logcount = DbUtil.removeActionLog(DateTimeUtil.getDateTimeOnFormat(ld,"yyyy-MM-dd HH:mm:ss"));
            int trackcount = DbUtil.removeWorkTrack(DateTimeUtil.getDateTimeOnFormat(td,"yyyy-MM-dd HH:mm:ss"));
            int trackngcount = DbUtil.removeWorkTrackNg(DateTimeUtil.getDateTimeOnFormat(td,"yyyy-MM-dd HH:mm:ss"));
            int lmlogcount = DbUtil.removeLineMgrLog(DateTimeUtil.getDateTimeOnFormat(td,"yyyy-MM-dd HH:mm:ss"));

            // Each delete with a non-zero count writes its own entry naming the count and the
            // cutoff followed by the before text; deletes of zero rows write nothing.
            if(logcount>0){
                DbUtil.saveRemoveLogActionLog(getString(R.string.delete_count) + ":" + String.valueOf(logcount),DateTimeUtil.getDateTimeOnFormat(ld,"yyyy-MM-dd HH:mm:ss") + " "+getString(R.string.before),"");
            }
            if(trackcount>0){
                DbUtil.saveRemoveTrackingActionLog(getString(R.string.delete_count) + ":" + String.valueOf(trackcount),DateTimeUtil.getDateTimeOnFormat(td,"yyyy-MM-dd HH:mm:ss") +" "+getString(R.string.before),"");
            }
            if(trackngcount>0){
                DbUtil.saveRemoveTrackingActionLog(getString(R.string.delete_count) + ":" + String.valueOf(trackngcount),DateTimeUtil.getDateTimeOnFormat(td,"yyyy-MM-dd HH:mm:ss") +" "+getString(R.string.before),"");
            }
            if(lmlogcount>0){
                DbUtil.saveRemoveTrackingActionLog(getString(R.string.delete_count) + ":" + String.valueOf(lmlogcount),DateTimeUtil.getDateTimeOnFormat(td,"yyyy-MM-dd HH:mm:ss") +" "+getString(R.string.before),"");
            }
            CoreManager.getInstance().CommunicationConfig.updateUploadNextTime();

            // Both the stored next time and this delay are read from CommunicationConfig, so an
            // interval changed in the settings dialog applies from this repost on.
            uploadHandler.postDelayed(this, CoreManager.getInstance().CommunicationConfig.getUploadMilliseconds());
        }
    };

    /**
     * All setup sits in one try block; an exception stops setup at that point and only shows a
     * message, which can leave the timers unscheduled and fragments empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main2);
            lastSyncTime = (TextView) findViewById(R.id.textViewLastSyncTime);
            ivLogo = (ImageView) findViewById(R.id.imageViewLogo);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            inboundBtn = (BootstrapButton) findViewById(R.id.buttonInbound);
            btnLineMgr = (BootstrapButton) findViewById(R.id.btnLineMgr);
            BootstrapButton btnInvalidMgr = (BootstrapButton)findViewById(R.id.btnInvalidMgr);
            // The invalid-line button stays in the layout but hidden, so it keeps its space.
            btnInvalidMgr.setVisibility(View.INVISIBLE);
            TextView tvver = (TextView) findViewById(R.id.textView_Version);
            // The version text comes from CoreManager.VersionName.
            tvver.setText(CoreManager.getInstance().VersionName);
            inboundBtn.setOnClickListener(this);
            btnLineMgr.setOnClickListener(this);
            ivLogo.setOnClickListener(this);
            // Defaults must be in place before initToolBar and initActionButton, since both read
            // TabletData.
            if (CoreManager.getInstance().TabletData == null) {
                CoreManager.getInstance().setDefaultConfig(this);
            }
            initToolBar();
            initActionButton();
            // The label shows the sync time stored in the database, formatted to the second.
            String stText = DateTimeUtil.getDateTimeOnFormat(DbUtil.findLastSyncTime(),"yyyy-MM-dd HH:mm:ss");
            lastSyncTime.setText(getString(R.string.label_last_synctime) + " - " + stText);
            // When the Jumpway check holds and the launching intent carries all of isInBound,
            // lineId, workId and op, that record is uploaded first and the timers start from its
            // callback; in every other case they start at once.
            if (Jumpway.isJumpway()) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    if (extras.containsKey("isInBound") && extras.containsKey("lineId") && extras.containsKey("workId") && extras.containsKey("op")) {
                        Jumpway.upload(new CustomCallback() {
                            @Override
                            public void call() {
                                initUploadHandler();
                            }
                        }, this, extras.getBoolean("isInBound"), extras.getString("workId"), extras.getString("op"), extras.getString("lineId"));
                    } else {
                        initUploadHandler();
                    }
                } else {
                    initUploadHandler();
                }
            } else {
                initUploadHandler();
            }
            // _init adds the ProduceFragment at index 0 that onResume and the download Confirm
            // buttons refresh.
            _init();
        }catch ( Exception ex)
        {
            UiUtil.showMessage(this,"initial fatel"+ex.getMessage());
        }
    }

    /**
     * Starts both timers. It is called from onCreate directly, or from the Jumpway callback once
     * that upload is done; a screen destroyed by then starts none.
     */
    private void initUploadHandler() {
        // The Jumpway upload can finish after the screen is gone; posting then would leave timers
        // running with no onDestroy left to remove them.
        if (isDestroyed()) {
            return;
        }
        // Both timers first fire after the upload interval; the check timer switches to its own
        // interval from its second run.
        CoreManager.getInstance().CommunicationConfig.updateUploadNextTime();
        uploadHandler.postDelayed(repeatUpload, CoreManager.getInstance().CommunicationConfig.getUploadMilliseconds());
        checkModifyHandler.postDelayed(repeatCheckModify, CoreManager.getInstance().CommunicationConfig.getUploadMilliseconds());
    }

    private void initActionButton() {
        TabletConfig config = CoreManager.getInstance().TabletData;
        // The first customize entry gets a button in the row of the Inbound and Lines buttons.
        if(config.CustomizeList.size() > 0)
        {
            customizeBtn = new BootstrapButton(this);
            customizeBtn.setText(UiUtil.getText(config.CustomizeList.get(0).Title));
            customizeBtn.setBootstrapBrand(DefaultBootstrapBrand.INFO);
            customizeBtn.setRounded(true);
            customizeBtn.setOnClickListener(MainActivity.this);
            // Zero width with weight 1 makes the new button share the row's width with its
            // siblings by weight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMarginStart(8);
            customizeBtn.setLayoutParams(params);
            ((LinearLayout) inboundBtn.getParent()).addView(customizeBtn);
        }
    }

    private void updateNewDataButton() {
        // INVISIBLE rather than GONE keeps the button's space in the toolbar while hidden.
        if(CoreManager.getInstance().haveNewData())
        {
            newdataBtn.setVisibility(View.VISIBLE);
        }else{
            newdataBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void initToolBar() {
        // The title reads the app name, two spaces, the localized Head text, then " : " and the
        // registered device name.
        String title = getString(R.string.app_name);
        String head = UiUtil.getText(CoreManager.getInstance().TabletData.Head);
        title = title + "  " + head;
        toolbar.setTitle(title + " : " + CoreManager.getInstance().RegisterData.DeviceName);
        newdataBtn = new BootstrapButton(this);
        newdataBtn.setText(getString(R.string.have_new_data_can_download));
        newdataBtn.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
        newdataBtn.setRounded(true);
        newdataBtn.setOnClickListener(MainActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=5;
        params.setMarginStart(32);
        newdataBtn.setLayoutParams(params);
        // Visibility is set once here; afterwards it changes only after a modify check answer or a
        // finished download.
        updateNewDataButton();
        toolbar.addView(newdataBtn);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        // Every menu item is handled here, and the listener returns true for all of them, marking
        // each click consumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                if(menuItemId == R.id.menu_configuration)
                {
                    // The settings dialog opens only after UiUtil.doManagerFunction reports
                    // success through onManageSuccess.
                    UiUtil.doManagerFunction(MainActivity.this, false, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(R.string.dialog_uploadconfig);
                            View dlgv = getLayoutInflater().inflate(R.layout.dialog_uploadconfig, null);
                            builder.setView(dlgv);
                            EditText sleepmin = (EditText)dlgv.findViewById(R.id.dg_upsleepmin);
                            EditText maxcount = (EditText)dlgv.findViewById(R.id.dg_upcount);
                            EditText checkmin = (EditText)dlgv.findViewById(R.id.dg_checkSleepMin);
                            EditText keeplogday = (EditText)dlgv.findViewById(R.id.dg_keeplogdays);
                            EditText keeptrackday = (EditText)dlgv.findViewById(R.id.dg_keeptrackdays);
                            CommunicationConfigItem uci = CoreManager.getInstance().CommunicationConfig;
                            // Fields are prefilled with the current values, so pressing OK without
                            // edits writes the same values back.
                            sleepmin.setText(String.valueOf(uci.UploadMinutes));
                            maxcount.setText(String.valueOf(uci.UploadMaxRecords));
                            checkmin.setText(String.valueOf(uci.CheckMinutes));
                            keeplogday.setText(String.valueOf(uci.KeepLogDays));
                            keeptrackday.setText(String.valueOf(uci.KeepTrackDays));
                            // Values are read back from the shown dialog, written into the shared
                            // CommunicationConfig and then persisted. Each field must hold integer
                            // text; otherwise a message is shown and nothing is changed.
                            // UploadMaxRecords becomes the batch size for both upload paths.
                            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The fields are looked up again on the shown dialog passed to
                                    // onClick, which holds the user's edits.
                                    Dialog dg = (Dialog) dialog;
                                    EditText sleepmin = (EditText)dg.findViewById(R.id.dg_upsleepmin);
                                    EditText maxcount = (EditText)dg.findViewById(R.id.dg_upcount);
                                    EditText checkmin = (EditText)dg.findViewById(R.id.dg_checkSleepMin);
                                    EditText keeplogday = (EditText)dg.findViewById(R.id.dg_keeplogdays);
                                    EditText keeptrackday = (EditText)dg.findViewById(R.id.dg_keeptrackdays);
                                    try {
                                        for (EditText et : new EditText[]{sleepmin, maxcount, checkmin, keeplogday, keeptrackday}) {
                                            Integer.parseInt(et.getText().toString());
                                        }
                                    } catch (NumberFormatException e) {
                                        UiUtil.showMessage(MainActivity.this, getString(R.string.dialog_uploadconfig) + " " + getString(R.string.fail));
                                        return;
                                    }
                                    CommunicationConfigItem uci = CoreManager.getInstance().CommunicationConfig;
                                    // The running timers read these values at their next repost,
                                    // and UploadMaxRecords applies from the next batching.
                                    uci.UploadMinutes = Integer.parseInt(sleepmin.getText().toString());
                                    uci.UploadMaxRecords = Integer.parseInt(maxcount.getText().toString());
                                    uci.CheckMinutes = Integer.parseInt(checkmin.getText().toString());
                                    uci.KeepLogDays = Integer.parseInt(keeplogday.getText().toString());
                                    uci.KeepTrackDays = Integer.parseInt(keeptrackday.getText().toString());
                                    // saveUploadConfig persists the fields just written into the
                                    // shared CommunicationConfig.
                                    CoreManager.getInstance().saveUploadConfig();
                                    dialog.dismiss();
                                }
                            });
                            // 設置Negative按鈕資料
                            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 使用dialog.cancel()提供取消功能
                                    dialog.cancel();
                                }
                            });
                            // 顯示AlertDialog
                            builder.show();
                        }
                    });
                }else if(menuItemId == R.id.menu_uploadlog){
                    // The upload log screen opens without the manager check that guards settings,
                    // clearing and register.
                    Intent intent = new Intent(MainActivity.this, UploadActivity.class);
                    startActivity(intent);
                }else if(menuItemId == R.id.menu_clearupload){
                    UiUtil.doManagerFunction(MainActivity.this, true, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            // Upload sync times are cleared through DbUtil only after the manager
                            // check passes.
                            DbUtil.clearUploadSyncTime();
                        }
                    });
                } else if(menuItemId == R.id.menu_register){
                    UiUtil.doManagerFunction(MainActivity.this, true, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            // The flag is set on the shared CoreManager before RegisterActivity
                            // starts.
                            CoreManager.getInstance().canCancel=true;
                            Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                            startActivity(intent);
                        }
                    });
                }else if(menuItemId == R.id.menu_downloaddata){
                    // Same path as the new-data button, with the progress dialog shown.
                    doDownload(true);
                }else if(menuItemId == R.id.menU_restoredata){
                    // Restore asks for confirmation first; the title names the registered device
                    // whose records will be fetched, and doRestore runs only on OK.
                    AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
                    String title = getString(R.string.dialog_restoredataconfirm);
                    builder.setTitle(title + " " + CoreManager.getInstance().RegisterData.DeviceName);
                    builder.setMessage(R.string.msg_alert_cleanalldata);
                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            doRestore();
                            dialog.dismiss();
                        }
                    });
                    // 設置Negative按鈕資料
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 使用dialog.cancel()提供取消功能
                            dialog.cancel();
                        }
                    });
                    // 顯示AlertDialog
                    builder.show();
                }else if(menuItemId == R.id.menu_uploaddata){
                    doUpload();
                }
                return true;
            }
        });
    }

    /**
     * Manual upload from the menu. It shows a spinner dialog whose Confirm button stays disabled
     * until a batch reports back or the upload is refused. Batching matches repeatUpload, but
     * results go to the dialog and the manual action log, and there is no wait between batches.
     */
    private void doUpload() {
        final ProgressDialog progressdlg = new ProgressDialog(this);
        progressdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String ss = getString(R.string.menu_item_upload_data);
        progressdlg.setTitle(UiUtil.getSpanString(ss, 1.0f));
        String cc = getString(R.string.msg_uploading);
        progressdlg.setMessage(UiUtil.getSpanString(cc, 0.7f));
        progressdlg.setIndeterminate(false);
        progressdlg.setMax(100);
        // Confirm only dismisses; it is enabled later by a batch result, a refusal or the empty
        // case.
        progressdlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressdlg.dismiss();
            }
        });
        progressdlg.setProgress(0);
        progressdlg.show();
        // AlertDialog buttons exist only after show(), so Confirm is disabled right after showing.
        progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        ArrayList<UploadTrackItem> trackList;
        trackList = new ArrayList<UploadTrackItem>();
        // Same queries and keys as the automatic round, taken fresh at the moment of the click.
        DbUtil.findNeedUploadTrack(trackList, CoreManager.getInstance().TabletData.UploadNotOut);
        Log.w("Upload", "Tracking Need upload Cont" + trackList.size());
        final String param = getString(R.string.upload_count) + ":" + String.valueOf(trackList.size());

        ArrayList<UploadMgrLogItem> lineMgrLogList;
        lineMgrLogList = new ArrayList<UploadMgrLogItem>();
        DbUtil.findNeedUploadLog(lineMgrLogList);
        Log.w("Upload", "LingMgrLog Need upload Cont" + lineMgrLogList.size());
        final String param2 = getString(R.string.upload_log_count) + ":" + String.valueOf(lineMgrLogList.size());

        if (trackList.size() > 0 || lineMgrLogList.size() > 0) {
            // Refused while any chain is running, with a toast and the reason in the dialog;
            // Confirm is enabled at once.
            if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                UiUtil.showMessage(getApplicationContext(), getString(R.string.upload_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")", 1.0f));
                progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            } else {
                if (trackList.size() > 0) {
                    // Same slicing by UploadMaxRecords as repeatUpload; with a limit of 50, 75
                    // rows give slices 0-49 and 50-74.
                    ArrayList<UploadTrackItem> uploadList = new ArrayList<UploadTrackItem>();
                    int start = 0;
                    for (int i = 0; i < trackList.size(); i++) {
                        if (uploadList.size() == 0) {
                            start = i;
                        }
                        uploadList.add(trackList.get(i));
                        if (uploadList.size() >= CoreManager.getInstance().CommunicationConfig.UploadMaxRecords) {
                            int end = i;
                            Request request = NetworkUtil.doUpload(uploadList, start, end);
                            CoreManager.getInstance().UploadsQueues.add(request);
                            uploadList.clear();
                        }
                    }
                    if (uploadList.size() > 0) {
                        Request request = NetworkUtil.doUpload(uploadList, start, trackList.size() - 1);
                        CoreManager.getInstance().UploadsQueues.add(request);
                        uploadList.clear();
                    }
                }
                if (lineMgrLogList.size() > 0) {
                    ArrayList<UploadMgrLogItem> uploadList = new ArrayList<UploadMgrLogItem>();
                    int start = 0;
                    for (int i = 0; i < lineMgrLogList.size(); i++) {
                        if (uploadList.size() == 0) {
                            start = i;
                        }
                        uploadList.add(lineMgrLogList.get(i));
                        if (uploadList.size() >= CoreManager.getInstance().CommunicationConfig.UploadMaxRecords) {
                            int end = i;
                            Request request = NetworkUtil.doUploadMgrLog(uploadList, start, end);
                            CoreManager.getInstance().UploadsQueues.add(request);
                            uploadList.clear();
                        }
                    }
                    if (uploadList.size() > 0) {
                        Request request = NetworkUtil.doUploadMgrLog(uploadList, start, lineMgrLogList.size() - 1);
                        CoreManager.getInstance().UploadsQueues.add(request);
                        uploadList.clear();
                    }
                }

                // The chain starts from the executor thread; the first request stays at the head
                // via peek while in flight.
                service.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Kept apart from RepUploadCallbackFunc, so a manual chain has its own
                        // result handling while the same queue serialises both kinds.
                        CoreManager.getInstance().ManualUploadCallbackFunc = new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                // Each failure drops its request, logs an entry on the UI thread
                                // and sets the dialog to 100 with Confirm enabled; the next batch
                                // is sent right away.
                                CoreManager.getInstance().UploadsQueues.poll();
                                final String errmessage = e.getLocalizedMessage();
                                int start = Integer.parseInt(call.request().header("start"));
                                int end = Integer.parseInt(call.request().header("end"));
                                final String mode = call.request().header("mode");
                                String newparam = (mode.equals("TRACKING") ? param : param2) + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DbUtil.saveUploadActionLog(newparam, errmessage, "");
                                        progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "\n"+errmessage, 1.0f));
                                        progressdlg.setProgress(100);
                                        progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                    }
                                });

                                if(CoreManager.getInstance().UploadsQueues.size() > 0) {
                                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().ManualUploadCallbackFunc);
                                }
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                // Each response drops its request and hands the result to the UI
                                // thread by mode; the next request is enqueued at once, without
                                // waiting for that UI task and without the 5000 ms pause of the
                                // timer chain.
                                CoreManager.getInstance().UploadsQueues.poll();
                                final int code = response.code();
                                final String resStr = response.body().string();
                                final int start = Integer.parseInt(call.request().header("start"));
                                final int end = Integer.parseInt(call.request().header("end"));
                                String mode = call.request().header("mode");
                                final String newparam = (mode.equals("TRACKING") ? param : param2) + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";
                                Log.w("Upload",resStr);
                                // TRACKING answers go to handleUploadResponse with the tracking
                                // list; any other mode goes to handleLineMgrLogUploadResponse with the line
                                // manager log list.
                                if(mode.equals("TRACKING")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Final copies of code, body and slice are captured
                                            // because the dialog may only be touched from the UI
                                            // thread.
                                            handleUploadResponse(code, resStr, trackList, start, end, newparam, progressdlg);
                                        }
                                    });
                                }
                                else
                                {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleLineMgrLogUploadResponse(code, resStr, lineMgrLogList, start, end, newparam, progressdlg);
                                        }
                                    });
                                }
                                if(CoreManager.getInstance().UploadsQueues.size() > 0) {
                                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().ManualUploadCallbackFunc);
                                }
                            }
                        };
                        if(CoreManager.getInstance().UploadsQueues.size() > 0) {
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().ManualUploadCallbackFunc);
                        }
                    }
                });
            }
            // Progress is set to the halfway mark once batches are queued, or refused with Confirm
            // enabled; each batch result later sets it to 100.
            progressdlg.setProgress(50);
        }
        else {
            // Nothing pending: the dialog says so, completes and enables Confirm.
            String cc2 = getString(R.string.msg_nodata_need_upload);
            progressdlg.setMessage(UiUtil.getSpanString(cc2, 0.7f));
            progressdlg.setProgress(100);
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Asks the server for each imported table's last modify time and keeps the latest one in
     * ServerLastModifyTime; the new-data button follows haveNewData(). It is skipped while
     * DownloadQueues holds requests, because download, restore and this check share that queue and
     * DownloadCallbackFunc.
     */
    private void doNeedDownloadCheck() {
        if(CoreManager.getInstance().DownloadQueues.size() == 0)
        {
            // One last-modify query per configured import table, carrying its Table and Identify;
            // the table's localized title is stored for later lookups by table name.
            ArrayList<ImportItem> importList = CoreManager.getInstance().TabletData.Imports;
            for (ImportItem ii : importList) {
                okhttp3.Request req = NetworkUtil.getDbLastModify(ii.Table, ii.Identify);
                CoreManager.getInstance().DownloadQueues.add(req);
                QueryUtil.updateTableDesc(ii.Table, UiUtil.getText(ii.Title));
            }
            service.submit(new Runnable() {
                @Override
                public void run() {
                    // The check installs its own handler in the shared DownloadCallbackFunc,
                    // replacing one left by a download or restore, which is why the queue must be
                    // empty first.
                    CoreManager.getInstance().DownloadCallbackFunc = new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // A failed query is not reported anywhere; the chain just moves to the
                            // next table.
                            String tname1 = call.request().header("tablename");
                            QueryUtil.findTableDesc(tname1);
                            final String errMessage = e.getLocalizedMessage();
                            if(CoreManager.getInstance().DownloadQueues.size() > 0)
                            {
                                NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                            }
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            String tname = call.request().header("tablename");
                            String identify = call.request().header("identify");
                            String tablename = QueryUtil.findTableDesc(tname);
                            final int code = response.code();
                            final String resStr = response.body().string();
                            Log.w("download",resStr);

                            // Parsing and the button update run on the UI thread; the next query
                            // is sent without waiting for them.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 200) {
                                        try {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            Map<String, Object> map1 = UiUtil.gson.fromJson(resStr, map.getClass());
                                            if (NetworkUtil.validResponse(map1)) {
                                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map1.get("data");
                                                if (list.size() > 0) {
                                                    // Only the first row's modify_time is read, and its
                                                    // text is parsed with a month-name pattern using a
                                                    // 12-hour clock and an AM/PM marker.
                                                    String timetext = list.get(0).get("modify_time").toString();
                                                    Log.d("debug", timetext);
                                                    //服務器理用的轉換
                                                    Date sdt = DateTimeUtil.fromDateTimeString(timetext,"MMM d, yyyy h:mm:ss a");
                                                    // ServerLastModifyTime only moves forward, so across
                                                    // all tables it ends at the latest time any of them
                                                    // reported.
                                                    if (sdt.after(CoreManager.getInstance().ServerLastModifyTime)) {
                                                        CoreManager.getInstance().ServerLastModifyTime = sdt;
                                                    }
                                                }
                                                if (CoreManager.getInstance().haveNewData()) {
                                                    newdataBtn.setVisibility(View.VISIBLE);
                                                } else {
                                                    newdataBtn.setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                String errcode = NetworkUtil.getTypeFromRep(map1);
                                            }
                                        } catch (Exception e) {
                                            Log.w("CheckUpload", e.toString());
                                        }

                                    }else{
                                        Log.w("CheckUpload", "Response code not 200");
                                    }
                                }
                            });
                            Log.d("Main/Download", String.valueOf(CoreManager.getInstance().DownloadQueues.size()));
                            if(CoreManager.getInstance().DownloadQueues.size() > 0)
                            {
                                NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                            }
                        }
                    };
                    if(CoreManager.getInstance().DownloadQueues.size() > 0)
                    {
                        // remove(), not peek(): a download request leaves the queue when it is
                        // sent, so the queue empties as the last request goes out, before its
                        // answer arrives.
                        NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                    }
                }
            });
        }
    }

    private void doRestore()
    {
        ProgressDialog progressdlg = new ProgressDialog(this);
        DownloadItems downloadList = new DownloadItems();
        // A queued download, restore or check request blocks a restore; the toast names the
        // unfinished previous task.
        if(CoreManager.getInstance().DownloadQueues.size() > 0)
        {
            UiUtil.showMessage(getApplicationContext(), getString(R.string.download_msg_fail) + "(" + getString(R.string.pre_task_not_finish)+")");
            return;
        }
        else{
            // Device name is embedded in a SQL where clause; escape single quotes
            String deviceName = String.valueOf(CoreManager.getInstance().RegisterData.DeviceName).replace("'", "''");
            // Restore uses two fixed import definitions instead of TabletData.Imports, each
            // limited to rows created by this device.
            ArrayList<ImportItem> importList = new ArrayList<ImportItem>();
            ImportItem iiNoMoveOut = new ImportItem();
            iiNoMoveOut.Identify="nomoveout";
            iiNoMoveOut.Table="a_servtrack_view_nomoveout";
            iiNoMoveOut.Columns.add("move_in");
            iiNoMoveOut.Columns.add("line_id");
            iiNoMoveOut.Columns.add("work_id");
            iiNoMoveOut.Columns.add("op");
            iiNoMoveOut.Columns.add("cust_field_2");
            iiNoMoveOut.Columns.add("cust_field_5");
            iiNoMoveOut.Columns.add("process_code");
            iiNoMoveOut.Columns.add("create_by");
            iiNoMoveOut.Columns.add("create_time");
            // Wheres is passed to NetworkUtil.getDb as text, built from the quote-doubled device
            // name.
            iiNoMoveOut.Wheres= " create_by = '"+ deviceName+"' ";
            iiNoMoveOut.Title=new HashMap<String, String>();
            // Title keys are locale tags; UiUtil.getText picks the entry used as this table's
            // label in the progress list.
            iiNoMoveOut.Title.put("zh_TW","進站未出站記錄");
            iiNoMoveOut.Title.put("zh_CN","进站未出站记录");
            iiNoMoveOut.Title.put("en_US","Inbound not outbound recording");
            importList.add(iiNoMoveOut);

            ImportItem iiInvalidlog = new ImportItem();
            iiInvalidlog.Identify = "LineInvalidLog";
            iiInvalidlog.Table = "a_strongled_invalid_line_status_log";
            iiInvalidlog.Columns.add("move_in");
            iiInvalidlog.Columns.add("line_id");
            iiInvalidlog.Columns.add("work_id");
            iiInvalidlog.Columns.add("op");
            iiInvalidlog.Columns.add("cust_field_2");
            iiInvalidlog.Columns.add("line_status");
            iiInvalidlog.Columns.add("line_status_start");
            iiInvalidlog.Columns.add("line_status_end");
            iiInvalidlog.Columns.add("invalid_id");
            iiInvalidlog.Columns.add("invalid_text");
            iiInvalidlog.Columns.add("create_by");
            iiInvalidlog.Columns.add("create_time");
            // Only line records whose line_status_end is still NULL are fetched.
            iiInvalidlog.Wheres = " create_by = '"+ deviceName+"' and line_status_end is NULL ";
            iiInvalidlog.Title = new HashMap<String, String>();
            iiInvalidlog.Title.put("zh_TW","線別記錄");
            iiInvalidlog.Title.put("zh_CN","线别记录");
            iiInvalidlog.Title.put("en_US","Line record");
            importList.add(iiInvalidlog);

            // Each table is queued, its label stored, and a row added to the progress list with
            // the downloading text; callbacks later look the label up from the tablename header to
            // update that same row.
            for (ImportItem ii : importList) {
                okhttp3.Request req = NetworkUtil.getDb(ii.Table, ii.Identify, ii.Columns, ii.Wheres);
                CoreManager.getInstance().DownloadQueues.add(req);
                QueryUtil.updateTableDesc(ii.Table, UiUtil.getText(ii.Title));
                downloadList.addTables(QueryUtil.findTableDesc(ii.Table), getString(R.string.msg_downloading));
            }
            progressdlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressdlg.setCanceledOnTouchOutside(false);
            String ss = getString(R.string.menu_item_restore_data);
            progressdlg.setTitle(UiUtil.getSpanString(ss, 1.0f));
            String cc = downloadList.toMessage();
            progressdlg.setMessage(UiUtil.getSpanString(cc, 0.7f));
            progressdlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_Confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm closes the dialog and refreshes the ProduceFragment at index 0, if
                    // present, so restored rows appear.
                    progressdlg.dismiss();
                    if(fragments.size() > 0)
                    {
                        ProduceFragment pf = (ProduceFragment)fragments.get(0);
                        pf.update();
                    }
                }
            });
            progressdlg.setProgress(0);
            progressdlg.show();
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        // Reached only after requests were queued, since the busy case returned above.
        service.submit(new Runnable() {
            @Override
            public void run() {
                CoreManager.getInstance().DownloadCallbackFunc = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        String tname1 = call.request().header("tablename");
                        final String tablename1 = QueryUtil.findTableDesc(tname1);
                        final String errMessage = e.getLocalizedMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failed table's row shows the fail text and the exception
                                // message.
                                downloadList.updateTables(tablename1, getString(R.string.download_msg_fail)+" - "+errMessage);
                                progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 0.7f));
                                // Confirm is enabled once downloadList.NeedFinish reads 0 after
                                // this row's update.
                                if (downloadList.NeedFinish == 0) {
                                    progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress moves in a second UI task queued after the message
                                // update.
                                updateDlProgressDialog(progressdlg);
                            }
                        });
                        if(CoreManager.getInstance().DownloadQueues.size() > 0)
                        {
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The identify header selects the import target for DbUtil.importData; the
                        // tablename header finds this table's row in the progress list.
                        String tname = call.request().header("tablename");
                        final String identify = call.request().header("identify");
                        final String tablename = QueryUtil.findTableDesc(tname);

                        final int code = response.code();
                        final String resStr = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleDownloadResponse(code,resStr,identify,downloadList,tablename,progressdlg);

                                updateDlProgressDialog(progressdlg);

                                // The last sync label is reread from the database after every
                                // table answer.
                                String stText = DateTimeUtil.getDateTimeOnFormat(DbUtil.findLastSyncTime(),"yyyy-MM-dd HH:mm:ss");
                                lastSyncTime.setText(getString(R.string.label_last_synctime) + " - " + stText);
                            }
                        });
                        Log.d("Main/Download", String.valueOf(CoreManager.getInstance().DownloadQueues.size()));
                        if(CoreManager.getInstance().DownloadQueues.size() > 0)
                        {
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                        }
                    }
                };
                if(CoreManager.getInstance().DownloadQueues.size() > 0)
                {
                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                }
            }
        });
    }

    /**
     * showdlg false skips the busy toast and progressdlg.show(); the requests are still queued and
     * sent.
     */
    private void doDownload(boolean showdlg)
    {
        ProgressDialog progressdlg = new ProgressDialog(this);
        DownloadItems downloadList = new DownloadItems();
        if(CoreManager.getInstance().DownloadQueues.size() > 0)
        {
            if(showdlg) {
                UiUtil.showMessage(getApplicationContext(), getString(R.string.download_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")");
            }
            return;

        }
        else{
            // Configured imports from TabletData, the same list the modify check queries.
            ArrayList<ImportItem> importList = CoreManager.getInstance().TabletData.Imports;
            for (ImportItem ii : importList) {
                okhttp3.Request req = NetworkUtil.getDb(ii.Table, ii.Identify, ii.Columns, ii.Wheres);
                CoreManager.getInstance().DownloadQueues.add(req);
                QueryUtil.updateTableDesc(ii.Table, UiUtil.getText(ii.Title));
                downloadList.addTables(QueryUtil.findTableDesc(ii.Table), getString(R.string.msg_downloading));
            }
            progressdlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressdlg.setCanceledOnTouchOutside(false);
            String ss = getString(R.string.menu_item_download_data);
            progressdlg.setTitle(UiUtil.getSpanString(ss, 1.0f));
            String cc = downloadList.toMessage();
            progressdlg.setMessage(UiUtil.getSpanString(cc, 0.7f));
            progressdlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_Confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressdlg.dismiss();
                    if(fragments.size() > 0)
                    {
                        ProduceFragment pf = (ProduceFragment)fragments.get(0);
                        pf.update();
                    }
                }
            });
            progressdlg.setProgress(0);
            if(showdlg) {
                progressdlg.show();
            }
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        service.submit(new Runnable() {
            @Override
            public void run() {
                // Same handlers as doRestore, so results reach this call's downloadList and
                // dialog.
                CoreManager.getInstance().DownloadCallbackFunc = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        String tname1 = call.request().header("tablename");
                        final String tablename1 = QueryUtil.findTableDesc(tname1);
                        final String errMessage = e.getLocalizedMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadList.updateTables(tablename1, getString(R.string.download_msg_fail)+" - "+errMessage);
                                progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 0.7f));
                                if (downloadList.NeedFinish == 0) {
                                    progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDlProgressDialog(progressdlg);
                            }
                        });
                        if(CoreManager.getInstance().DownloadQueues.size() > 0)
                        {
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String tname = call.request().header("tablename");
                        final String identify = call.request().header("identify");
                        final String tablename = QueryUtil.findTableDesc(tname);

                        final int code = response.code();
                        final String resStr = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleDownloadResponse(code,resStr,identify,downloadList,tablename,progressdlg);

                                updateDlProgressDialog(progressdlg);

                                String stText = DateTimeUtil.getDateTimeOnFormat(DbUtil.findLastSyncTime(),"yyyy-MM-dd HH:mm:ss");
                                lastSyncTime.setText(getString(R.string.label_last_synctime) + " - " + stText);
                            }
                        });
                        Log.d("Main/Download", String.valueOf(CoreManager.getInstance().DownloadQueues.size()));
                        if(CoreManager.getInstance().DownloadQueues.size() > 0)
                        {
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                        }
                    }
                };
                if(CoreManager.getInstance().DownloadQueues.size() > 0)
                {
                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                }
            }
        });
    }

    /**
     * Shows one tracking batch result on the manual upload dialog. A 200 with type 0 and non-null
     * data marks the slice start..end as uploaded. Each call overwrites the message, so the dialog
     * shows whichever batch answered last. A non-200 code is logged as a failure and also sets
     * progress to 100 and enables Confirm.
     */
    private void handleUploadResponse(int code, String resStr, ArrayList<UploadTrackItem> trackList, int start, int end, String newparam, ProgressDialog progressdlg) {
        if(code == 200) {
            RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);
            if(repitem.type == 0 && repitem.data != null)
            {
                // updateUploadTime receives the whole captured list and the slice indexes the
                // request carried.
                DbUtil.updateUploadTime(trackList, start, end);
                DbUtil.saveManualUploadActionLog(newparam, getString(R.string.upload_msg_register_success), "");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_register_success), 1.0f));
            }else{
                // A server refusal is logged and shown with its type and data text on separate
                // lines in the dialog.
                DbUtil.saveManualUploadActionLog(newparam, getString(R.string.upload_msg_fail)+ "("+String.valueOf(repitem.type)+")"+repitem.data, "");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail)+ "("+String.valueOf(repitem.type)+")\n"+repitem.data, 1.0f));
            }
            // A refused batch still completes the dialog: progress 100 and Confirm enabled.
            progressdlg.setProgress(100);
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }else{
            // A non-200 status is logged and shown with the code in parentheses.
            DbUtil.saveManualUploadActionLog(newparam, getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", "");
            progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", 1.0f));
            progressdlg.setProgress(100);
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Shows one line manager log batch result on the manual upload dialog, with the same success
     * rule of type 0 and non-null data; success marks the slice start..end as uploaded.
     */
    private void handleLineMgrLogUploadResponse(int code, String resStr, ArrayList<UploadMgrLogItem> trackList, int start, int end, String newparam, ProgressDialog progressdlg) {
        if(code == 200) {
            RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);
            if(repitem.type == 0 && repitem.data != null)
            {
                // Here trackList holds the line manager logs the manual chain captured, marked
                // through updateLineMgrLogUploadTime.
                DbUtil.updateLineMgrLogUploadTime(trackList, start, end);
                DbUtil.saveManualUploadActionLog(newparam, getString(R.string.upload_msg_register_success), "");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_register_success), 1.0f));
            }else{
                DbUtil.saveManualUploadActionLog(newparam, getString(R.string.upload_msg_fail)+ "("+String.valueOf(repitem.type)+")"+repitem.data, "");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail)+ "("+String.valueOf(repitem.type)+")\n"+repitem.data, 1.0f));
            }
            progressdlg.setProgress(100);
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }else{
            DbUtil.saveManualUploadActionLog(newparam, getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", "");
            progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", 1.0f));
            progressdlg.setProgress(100);
            progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Imports one table's rows and updates that table's line in the progress list. For example,
     * success (48/50) means importData stored 48 of 50 rows. When NeedFinish reaches 0, Confirm is
     * enabled, LastSyncTime is set and the new-data button is refreshed. After a non-200 answer
     * only Confirm is enabled, as after a failed request.
     */
    private void handleDownloadResponse(int code, String resStr, String identify, DownloadItems downloadList, String tablename, ProgressDialog progressdlg) {
        if (code == 200) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                // Gson reads the body as a generic map; data arrives as a list of row maps.
                Map<String, Object> map1 = UiUtil.gson.fromJson(resStr, map.getClass());
                if (NetworkUtil.validResponse(map1)) {
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map1.get("data");
                    // importData returns how many rows it stored, shown against the list size.
                    int scount = DbUtil.importData(identify, list);
                    downloadList.updateTables(tablename, getString(R.string.download_msg_success) + "(" + String.valueOf(scount) + "/" + String.valueOf(list.size()) + ")");
                    progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
                } else {
                    String errcode = NetworkUtil.getTypeFromRep(map1);
                    // When validResponse rejects the map, the row shows the type taken from the
                    // response.
                    downloadList.updateTables(tablename, getString(R.string.download_msg_fail) + "(" + errcode + ")");
                    progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
                }
            } catch (Exception e) {
                // Any parse or cast failure, including a missing data list, marks the row with the
                // parse failure text.
                downloadList.updateTables(tablename, getString(R.string.download_msg_fail) + "(" + getString(R.string.parse_fail) + ")");
                progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
            }
            if (downloadList.NeedFinish == 0) {
                progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                // LastSyncTime and the new-data button change only when the finishing answer was a
                // 200; a download whose last answer fails sets neither.
                CoreManager.getInstance().LastSyncTime = new Date();
                updateNewDataButton();
            }
        }
        else {
            downloadList.updateTables(tablename, getString(R.string.download_msg_fail) + "(" + String.valueOf(code) + ")");
            progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
            if (downloadList.NeedFinish == 0) {
                progressdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    }

    private void updateDlProgressDialog(ProgressDialog progressdlg) {
        int size = CoreManager.getInstance().DownloadQueues.size();
        System.out.println("size = "+size);
        if(size > 0 ) {
            // Adds 100 divided by the requests still queued: with 2 left the bar grows 50, with 4
            // left 25. The queue is read when this UI task runs, and at 0 the bar is set to 100.
            int diff = (int)(100.0 / CoreManager.getInstance().DownloadQueues.size());
            progressdlg.incrementProgressBy(diff);

        }else{
            progressdlg.setProgress(100);
        }
    }

    /**
     * Pager pages, shared by reference with FragmentAdapter; index 0 holds the ProduceFragment
     * that onResume and the Confirm buttons refresh.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public FragmentAdapter pagerAdapter;
    public TabLayout tablayout;
    public ViewPager viewPager;
    @Override
    public void onResume() {
        super.onResume();
        // _init puts a ProduceFragment at index 0 during onCreate; a failed setup leaves none.
        if (fragments.size() > 0) {
            ProduceFragment pf = (ProduceFragment)fragments.get(0);
            pf.update();
        }
    }

    @Override
    protected void onDestroy() {
        // The timers repost themselves, so they are removed here with the executor, and start
        // again only with a new instance's onCreate.
        uploadHandler.removeCallbacks(repeatUpload);
        checkModifyHandler.removeCallbacks(repeatCheckModify);
        service.shutdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v == inboundBtn)
        {
            // Inbound clears FuncInputMap and skips items whose toFuncId() is -1, then opens
            // InformationActivity with the action name and the items in FuncItem.toSingleLine()
            // form.
            FuncItem fc = new FuncItem();
            ArrayList<InputItem> iList = CoreManager.getInstance().TabletData.InList;
            CoreManager.getInstance().FuncInputMap.clear();
            for (InputItem ii : iList) {
                if (ii != null) {
                    if(ii.toFuncId() != -1){
                        fc.addFunc(ii.toFuncId(), ii.Action, UiUtil.getText(ii.Title));
                        CoreManager.getInstance().FuncInputMap.put(ii.toFuncId(), ii);
                    }
                }
            }
            Intent intent = new Intent(MainActivity.this, InformationActivity.class);
            intent.putExtra("ACTION_TYPE", ConfigItem.ActionEnum.InBound.name());
            intent.putExtra("FUNCTION_ITEMS", fc.toSingleLine());
            startActivity(intent);
            // finish() closes this screen, leading to onDestroy, which removes both timers until a
            // new instance starts.
            finish();
        }
        else if(v == outboundBtn)
        {
            // Outbound keeps earlier FuncInputMap entries and adds every non-null item without the
            // -1 check.
            FuncItem fc = new FuncItem();
            ArrayList<InputItem> oList = CoreManager.getInstance().TabletData.OutList;
            for (InputItem ii : oList) {
                if (ii != null) {
                    fc.addFunc(ii.toFuncId(), ii.Action, UiUtil.getText(ii.Title));
                    CoreManager.getInstance().FuncInputMap.put(ii.toFuncId(), ii);
                }
            }
            Intent intent = new Intent(MainActivity.this, InformationActivity.class);
            intent.putExtra("ACTION_TYPE", ConfigItem.ActionEnum.OutBound.name());
            intent.putExtra("FUNCTION_ITEMS", fc.toSingleLine());
            startActivity(intent);
            finish();
        }
        else if(v == customizeBtn)
        {
            TabletConfig config = CoreManager.getInstance().TabletData;
            if(config.CustomizeList.size() > 0)
            {
                Intent intent = new Intent(MainActivity.this, PdfViewer.class);
                InputItem ii = config.CustomizeList.get(0);
                // The PDF belongs to the record DbUtil.findLastOne() returns; when it returns null
                // a message is shown instead.
                PdfViewInfo viewInfo = DbUtil.findLastOne();
                if (viewInfo != null) {
                    // The URL is built from the item's api parameter and the record's WorkTrack;
                    // line, staff, work, product, process and op go along as display extras.
                    intent.putExtra("PDF_URL", NetworkUtil.getPdfUrl(ii.Param.get("api"), viewInfo.WorkTrack));
                    intent.putExtra("PDF_LINE_ID", viewInfo.Line.lineName);
                    intent.putExtra("PDF_STAFF_ID", viewInfo.Staff.staffName);
                    intent.putExtra("PDF_WORK_ID", viewInfo.WorkOp.workId);
                    intent.putExtra("PDF_PRODUCT", viewInfo.WorkOp.productName);
                    intent.putExtra("PDF_PROCESS", viewInfo.WorkOp.processName);
                    intent.putExtra("PDF_OP", viewInfo.WorkOp.op);
                    startActivity(intent);
                }else{
                    UiUtil.showMessage(this, getString(R.string.msg_alert_nomovedata));
                }
            }

        }
        else if(v == newdataBtn)
        {
            doDownload(true);
        }else if(v == ivLogo)
        {
            demoCount = demoCount + 1;
            // Counting stops at 15: the manager check opens and the counter restarts from zero.
            if(demoCount >= 15)
            {
                UiUtil.doManagerFunction(this, false, new UiUtil.ManagerDialogOnSuccess() {
                    @Override
                    public void onManageSuccess() {
                        // IsDemoMode is a static flag on DbUtil and stays set for the life of the
                        // process; nothing in this class clears it.
                        DbUtil.IsDemoMode=true;
                        UiUtil.showMessage(MainActivity.this, getString(R.string.use_demo_data));
                    }
                });
                demoCount = 0;
            }
        }
        else if(v == btnLineMgr)
        {
            // Line management opens on top of this screen, which stays alive with its timers
            // running.
            Intent intent = new Intent(MainActivity.this, LineMgrActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void _init() {

        ProduceFragment fragment1 = new ProduceFragment();
        fragments.add(fragment1);

        // The adapter receives the same fragments list, so its page count follows that list.
        pagerAdapter = new FragmentAdapter(this, getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per page from getPageTitle; the loop below then
        // replaces each tab's view with getTabView.
        tablayout.setupWithViewPager(viewPager);

        // 将自定义tab与tablayout关联
        for (int i = 0; i < tablayout.getTabCount(); i++) {

            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                View v = pagerAdapter.getTabView(i);
                // The custom view fills its tab in both directions.
                ViewGroup.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(layoutParams);
                tab.setCustomView(v);
                if (tab.getCustomView() != null) { //一个View的实例，如果setCustomView()有设置自定义View,通过TabLayout.Tab获取。否则为空。
                    View tabView = (View) tab.getCustomView().getParent();//得到定义自定义的父布局
                    // The tab's parent view is tagged with its index, so a later handler can tell
                    // which tab was touched.
                    tabView.setTag(i);//给父布局设置下标
                }
            }
        }

        // DebugTable runs once per creation, after the pager is set up.
        DbUtil.DebugTable();
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * One title per page; getPageTitle and getTabView index this array, so every fragment
         * added needs a title here too.
         */
        private String[] title = new String[]{getString(R.string.producing)};
        private List<Fragment> fragmentList;
        /**
         * Used only to inflate tab views in getTabView.
         */
        Context context;
        public FragmentAdapter(Context c, FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.context = c;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        public View getTabView(int position) {

            // Inflated without a root, so the layout params set in _init are the only ones the
            // view gets.
            View v = LayoutInflater.from(context).inflate(R.layout.tabitemview, null);

            TextView tv = (TextView) v.findViewById(R.id.txt_title);
            RelativeLayout root = (RelativeLayout) v.findViewById(R.id.root);
            tv.setText(title[position]);
            if(position == 1)
            {
                root.setBackgroundColor(Color.parseColor("#FFC000"));
            }

            return v;
        }

    }

    /**
     * Opens the outbound flow for one line record: builds the same outbound function list as the
     * Outbound button, adds the record as JSON, and finishes this screen.
     */
    public void doMoveOut(LineMgrModel data) {
        FuncItem fc = new FuncItem();
        ArrayList<InputItem> oList = CoreManager.getInstance().TabletData.OutList;
        for (InputItem ii : oList) {
            if (ii != null) {
                fc.addFunc(ii.toFuncId(), ii.Action, UiUtil.getText(ii.Title));
                CoreManager.getInstance().FuncInputMap.put(ii.toFuncId(), ii);
            }
        }
        Intent intent = new Intent(MainActivity.this, InformationActivity.class);
        intent.putExtra("ACTION_TYPE", ConfigItem.ActionEnum.OutBound.name());
        intent.putExtra("FUNCTION_ITEMS", fc.toSingleLine());
        // The record goes to InformationActivity serialised with the shared Gson instance under
        // OUTPUT_DATA.
        intent.putExtra("OUTPUT_DATA",UiUtil.gson.toJson(data));
        startActivity(intent);
        finish();
    }
}
