/*
 * Runs the main screen: a toolbar with a new-data button and a management menu, a two-tab pager,
 * and two timers that repeat for the life of the screen. One timer uploads pending track records
 * in batches and purges old log and track rows. The other asks the server for each imported
 * table's last modify time and shows the new-data button when CoreManager reports newer data.
 * Upload and download work flows through CoreManager's shared request queues, sent one request at
 * a time by callbacks stored in CoreManager that send the next queued request after each reply.
 * Manual upload and download from the menu use the same queues and refuse to start while a queue
 * holds requests. Replies arrive on OkHttp threads, so every dialog and button change is posted
 * back with runOnUiThread.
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
import android.view.Gravity;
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
import okhttp3.Callback;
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
import telrerel.com.servpad.data.UploadTrackItem;
import telrerel.com.servpad.data.config.ImportItem;
import telrerel.com.servpad.data.config.InputItem;
import telrerel.com.servpad.data.config.TabletConfig;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.DownloadItems;
import telrerel.com.servpad.util.NetworkUtil;
import telrerel.com.servpad.util.QueryUtil;
import telrerel.com.servpad.util.UiUtil;

/**
 * Also listens for clicks from the logo, the new-data button and the action-button fields; onClick
 * tells them apart by comparing the clicked view with each field by reference.
 */
public class MainActivityOld extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;

    /**
     * Built in initToolBar and added to the toolbar; its visibility follows
     * CoreManager.haveNewData() after each download or modify check.
     */
    public BootstrapButton newdataBtn;
    /**
     * onClick compares the clicked view against these fields, so a branch runs only when the field
     * holds that exact view.
     */
    public BootstrapButton inboundBtn;
    public BootstrapButton outboundBtn;
    public BootstrapButton customizeBtn;
    public ImageView ivLogo;

    /**
     * Counts taps on the logo; the fifteenth tap opens the manager dialog and sets the count back
     * to 0.
     */
    private int demoCount = 0;
    /**
     * Both Handlers are created while the activity is constructed on the main thread, so the
     * runnables posted to them, including the database work in repeatUpload, run on the main
     * thread.
     */
    private Handler uploadHandler = new Handler();
    private Handler checkModifyHandler = new Handler();

    /**
     * A single worker thread, so submitted tasks run one at a time in submission order; here it
     * only installs a queue callback and sends the first request, and onDestroy shuts it down.
     */
    final ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Records the next check time, runs the modify check, then reposts itself with the check
     * interval, read fresh on every run so a saved configuration change applies from the following
     * run.
     */
    private Runnable repeatCheckModify = new Runnable() {
        @Override
        public void run() {
            CoreManager.getInstance().CommunicationConfig.updateCheckNextTime();
            // doNeedDownloadCheck does nothing while DownloadQueues holds requests, so a check
            // that falls during a running download or earlier check is skipped until the next
            // interval.
            doNeedDownloadCheck();
            checkModifyHandler.postDelayed(this, CoreManager.getInstance().CommunicationConfig.getCheckMilliseconds());
        }
    };

    /**
     * One upload round: gathers pending track records, splits them into batches of at most
     * UploadMaxRecords, queues one request per batch and starts the chain, then deletes log and
     * track rows older than the retention settings and reposts itself.
     */
    private Runnable repeatUpload = new Runnable() {
        @Override
        public void run() {
            // 上傳並且移除log
            final ArrayList<UploadTrackItem> trackList = new ArrayList<>();
            // Fills trackList in place; the filter value comes from the tablet configuration.
            DbUtil.findNeedUploadTrack(trackList, CoreManager.getInstance().TabletData.UploadNotOut);
            // Label such as "<upload_count>:120" that prefixes every action-log entry of this
            // round; callbacks append the batch range to it.
            final String param = getString(R.string.upload_count) + ":" + String.valueOf(trackList.size());
            Log.d("repUpload", param);
            if (trackList.size() > 0) {
                // A non-empty queue means an earlier chain, timed or manual, is still in flight,
                // so this round only logs the refusal; the purge below still runs.
                if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                    DbUtil.saveUploadActionLog(param, getString(R.string.upload_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")", "");
                } else {
                    // start holds the index in trackList of the first record of the batch being
                    // built; it is reset each time the batch list is empty.
                    int start = 0;
                    ArrayList<UploadTrackItem> uploadList = new ArrayList<>();
                    for (int i = 0; i < trackList.size(); i++) {
                        if (uploadList.size() == 0) {
                            start = i;
                        }
                        uploadList.add(trackList.get(i));
                        // With UploadMaxRecords 50 and 120 records, batches close at indices 49
                        // and 99 (ranges 0-49 and 50-99) and the block after the loop sends
                        // 100-119; a limit of 1 or less makes every record its own batch.
                        if (uploadList.size() >= CoreManager.getInstance().CommunicationConfig.UploadMaxRecords) {
                            int end = i;
                            // The callbacks read start and end back from the request's start and
                            // end headers, so the batch range must travel with the request.
                            Request request = NetworkUtil.doUpload(uploadList, start, end);
                            CoreManager.getInstance().UploadsQueues.add(request);
                            // Clearing starts the next batch, so the next loop pass records a new
                            // start index.
                            uploadList.clear();
                        }
                    }
                    // Sends the records left after the last full batch, ending at the last index
                    // of trackList.
                    if (uploadList.size() > 0) {
                        Request request = NetworkUtil.doUpload(uploadList, start, trackList.size() - 1);
                        CoreManager.getInstance().UploadsQueues.add(request);
                        uploadList.clear();
                    }
                    // The callback is kept in CoreManager so each completion can send the next
                    // queued request with it. Requests therefore run strictly one after another,
                    // never in parallel. A request stays at the head of the queue until its answer
                    // drops it, so the queue empties only when the chain ends. Each next call uses
                    // whatever callback the field holds at the moment it is enqueued.
                    CoreManager.getInstance().RepUploadCallbackFunc = new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Each send uses peek, so the head of the queue is the request that
                            // just failed; polling drops it before the next one is sent.
                            CoreManager.getInstance().UploadsQueues.poll();
                            String errmessage = e.getLocalizedMessage();
                            int start = Integer.parseInt(call.request().header("start"));
                            int end = Integer.parseInt(call.request().header("end"));
                            // For the second batch in the example above this gives
                            // "<upload_count>:120(50-99)".
                            String param1 = param + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";
                            // 失敗,記錄錯誤原因。
                            DbUtil.saveUploadActionLog(param1, errmessage, "");
                            // The chain continues after a failure at once, with no pause, using
                            // whatever callback the shared field holds.
                            if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                                NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().RepUploadCallbackFunc);
                            }
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // Drops the answered request from the head, the same way the failure
                            // path does.
                            CoreManager.getInstance().UploadsQueues.poll();
                            int code = response.code();
                            // The body can be read only once, so it is kept as a string for both
                            // the log line and the JSON parse.
                            final String resStr = response.body().string();
                            int start = Integer.parseInt(call.request().header("start"));
                            int end = Integer.parseInt(call.request().header("end"));
                            String param2 = param + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";

                            Log.w("Upload", resStr);
                            if (code == 200) {
                                // 如果上傳成功就更新上傳時間
                                RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);
                                // Only HTTP 200 with a reply of type 0 and non-null data counts as
                                // success; only then are records start through end of this round's
                                // trackList stamped with an upload time.
                                if (repitem.type == 0 && repitem.data != null) {
                                    DbUtil.updateUploadTime(trackList, start, end);
                                    // 註冊成功。
                                    DbUtil.saveUploadActionLog(param2, getString(R.string.upload_msg_register_success), "");
                                } else {
                                    // Server-side refusals log the reply type followed by its
                                    // data.
                                    DbUtil.saveUploadActionLog(param2, getString(R.string.upload_msg_fail) + "(" + String.valueOf(repitem.type) + ")" + repitem.data, "");
                                }
                            } else {
                                // Non-200 replies log only the HTTP status code.
                                DbUtil.saveUploadActionLog(param2, getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", "");
                            }
                            if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                                try {
                                    // Pauses five seconds on the OkHttp callback thread before
                                    // sending the next batch; the failure path above sends without
                                    // waiting.
                                    Thread.sleep(5000);
                                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().RepUploadCallbackFunc);
                                }
                                catch (InterruptedException e)
                                {
                                    Log.w("repUpload", e.toString());
                                }
                            }
                        }
                    };
                    // Starts the chain with the head request; enqueue returns at once and the
                    // callbacks run later on OkHttp threads.
                    if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                        NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().RepUploadCallbackFunc);
                    }
                }
            } else {
                // An empty round is still written to the action log.
                DbUtil.saveUploadActionLog(param, getString(R.string.upload_empty), "");
            }

            Date now = new Date();
            // Cutoffs are now minus the configured days, for example KeepLogDays 7 gives a point
            // seven days before now, passed as yyyy-MM-dd HH:mm:ss text.
            Date logDate = DateTimeUtil.addDays(now, CoreManager.getInstance().CommunicationConfig.KeepLogDays * -1);
            Date trackDate = DateTimeUtil.addDays(now, CoreManager.getInstance().CommunicationConfig.KeepTrackDays * -1);
            // Each remove call returns a count, and a log entry is written only when that count is
            // above zero.
            int logcount = DbUtil.removeActionLog(DateTimeUtil.getDateTimeOnFormat(logDate, "yyyy-MM-dd HH:mm:ss"));
            int trackcount = DbUtil.removeWorkTrack(DateTimeUtil.getDateTimeOnFormat(trackDate, "yyyy-MM-dd HH:mm:ss"));
            // The two track tables share the same cutoff taken from KeepTrackDays.
            int trackngcount = DbUtil.removeWorkTrackNg(DateTimeUtil.getDateTimeOnFormat(trackDate, "yyyy-MM-dd HH:mm:ss"));
            if (logcount > 0) {
                DbUtil.saveRemoveLogActionLog(getString(R.string.delete_count) + ":" + String.valueOf(logcount), DateTimeUtil.getDateTimeOnFormat(logDate, "yyyy-MM-dd HH:mm:ss") + " " + getString(R.string.before), "");
            }
            if (trackcount > 0) {
                DbUtil.saveRemoveTrackingActionLog(getString(R.string.delete_count) + ":" + String.valueOf(trackcount), DateTimeUtil.getDateTimeOnFormat(trackDate, "yyyy-MM-dd HH:mm:ss") + " " + getString(R.string.before), "");
            }
            if (trackngcount > 0) {
                DbUtil.saveRemoveTrackingActionLog(getString(R.string.delete_count) + ":" + String.valueOf(trackngcount), DateTimeUtil.getDateTimeOnFormat(trackDate, "yyyy-MM-dd HH:mm:ss") + " " + getString(R.string.before), "");
            }

            // The next run time is recorded before the runnable reposts itself, so this loop
            // repeats every upload interval until onDestroy removes it.
            CoreManager.getInstance().CommunicationConfig.updateUploadNextTime();// 設定下次上傳時間
            // Reposting with the interval read now means a changed UploadMinutes applies from the
            // next round.
            uploadHandler.postDelayed(this, CoreManager.getInstance().CommunicationConfig.getUploadMilliseconds());
        }

    };

    /**
     * The adapter keeps this same list object, so pages are whatever this list holds when the
     * pager asks.
     */
    private List<android.support.v4.app.Fragment> fragments = new ArrayList<Fragment>();
    ViewPager viewPager;
    TabLayout tablayout;
    FragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: TabletData must exist before initToolBar reads its Head, and the
        // timers start only after the Jumpway upload when it applies.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);

        ivLogo = (ImageView) findViewById(R.id.imageViewLogo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView tvver = (TextView) findViewById(R.id.textView_Version);
        // Shows the version name held by CoreManager.
        tvver.setText(CoreManager.getInstance().VersionName);

        // The logo counts taps toward enabling demo data in onClick.
        ivLogo.setOnClickListener(this);

        // Falls back to the default configuration when none is loaded, because the toolbar, menu
        // and click handlers all read TabletData.
        if (CoreManager.getInstance().TabletData == null) {
            CoreManager.getInstance().setDefaultConfig(this);
        }

        initToolBar();
        initActionButton();

        // When Jumpway applies and the launch intent carries all four extras, those values are
        // uploaded first and the timers start from the upload's callback; with any extra missing
        // the timers start at once.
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

        // Builds the pager and tabs last.
        _init();
    }

    @Override
    protected void onDestroy() {
        // The self-reposting timers and the executor are released with the screen; a new
        // instance starts its own in onCreate.
        uploadHandler.removeCallbacks(repeatUpload);
        // Removing only pending posts; a runnable already running still reposts itself, but
        // removal here happens on the same main thread, so none is mid-run.
        checkModifyHandler.removeCallbacks(repeatCheckModify);
        // shutdown lets tasks already submitted finish and accepts no new ones.
        service.shutdown();
        super.onDestroy();
    }

    /**
     * Starts both timers; called once per screen, either directly from onCreate or from the
     * Jumpway callback.
     */
    private void initUploadHandler() {
        // A screen destroyed before the Jumpway callback starts no timers.
        if (isDestroyed()) {
            return;
        }
        // 開始執行上傳資料
        CoreManager.getInstance().CommunicationConfig.updateUploadNextTime();
        uploadHandler.postDelayed(repeatUpload, CoreManager.getInstance().CommunicationConfig.getUploadMilliseconds());
        // The first modify check waits the upload interval. After that, repeatCheckModify reposts
        // itself with the check interval.
        checkModifyHandler.postDelayed(repeatCheckModify, CoreManager.getInstance().CommunicationConfig.getUploadMilliseconds());
    }

    private void initActionButton() {
        TabletConfig config = CoreManager.getInstance().TabletData;
    }

    /**
     * INVISIBLE keeps the button's space on the toolbar, so the title layout does not shift when
     * it appears.
     */
    private void updateNewDataButton() {
        if (CoreManager.getInstance().haveNewData()) {
            newdataBtn.setVisibility(View.VISIBLE);
        } else {
            newdataBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the toolbar title, adds the new-data button and wires the menu; needs TabletData and
     * RegisterData loaded.
     */
    private void initToolBar() {
        String title = getString(R.string.app_name);
        String head = UiUtil.getText(CoreManager.getInstance().TabletData.Head);
        title = title + "  " + head;
        // Title reads as app name, two spaces, the configured head text, " : ", then the device
        // name, for example "App  Head : Device".
        toolbar.setTitle(title + " : " + CoreManager.getInstance().RegisterData.DeviceName);
        // create bootstrap buttons programatically
        newdataBtn = new BootstrapButton(this);
        newdataBtn.setText(getString(R.string.have_new_data_can_download));
        newdataBtn.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
        newdataBtn.setRounded(true);
        newdataBtn.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        // setMarginStart takes pixels, so 32 is raw pixels, not dp.
        params.setMarginStart(32);
        newdataBtn.setLayoutParams(params);
        // Sets the initial visibility from CoreManager before the button is attached.
        updateNewDataButton();

        toolbar.addView(newdataBtn);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        // Every branch except upload log and download first passes the manager dialog; the action
        // runs only in its success callback.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.menu_configuration) {
                    // 修改設定
                    UiUtil.doManagerFunction(MainActivityOld.this, false, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityOld.this);
                            builder.setTitle(R.string.dialog_uploadconfig);

                            // Inflated without a parent; the dialog supplies the layout when it is
                            // shown.
                            View dlgv = getLayoutInflater().inflate(R.layout.dialog_uploadconfig, null);
                            builder.setView(dlgv);

                            EditText sleepmin = (EditText) dlgv.findViewById(R.id.dg_upsleepmin);
                            EditText maxcount = (EditText) dlgv.findViewById(R.id.dg_upcount);
                            EditText checkmin = (EditText) dlgv.findViewById(R.id.dg_checkSleepMin);
                            EditText keeplogday = (EditText) dlgv.findViewById(R.id.dg_keeplogdays);
                            EditText keeptrackday = (EditText) dlgv.findViewById(R.id.dg_keeptrackdays);
                            CommunicationConfigItem uci = CoreManager.getInstance().CommunicationConfig;
                            // Numbers are shown as plain integer text so they parse back with
                            // Integer.parseInt.
                            sleepmin.setText(String.valueOf(uci.UploadMinutes));
                            maxcount.setText(String.valueOf(uci.UploadMaxRecords));
                            checkmin.setText(String.valueOf(uci.CheckMinutes));
                            keeplogday.setText(String.valueOf(uci.KeepLogDays));
                            keeptrackday.setText(String.valueOf(uci.KeepTrackDays));

                            builder.setPositiveButton(R.string.dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Fields are looked up again through the shown dialog,
                                            // which holds the same inflated views.
                                            Dialog dg = (Dialog) dialog;
                                            EditText sleepmin = (EditText) dg.findViewById(R.id.dg_upsleepmin);
                                            EditText maxcount = (EditText) dg.findViewById(R.id.dg_upcount);
                                            EditText checkmin = (EditText) dg.findViewById(R.id.dg_checkSleepMin);
                                            EditText keeplogday = (EditText) dg.findViewById(R.id.dg_keeplogdays);
                                            EditText keeptrackday = (EditText) dg.findViewById(R.id.dg_keeptrackdays);
                                            // Empty or non-numeric text is refused with a
                                            // message before any field is changed.
                                            try {
                                                // All five fields are parsed once before any is
                                                // assigned, so a bad value leaves the whole
                                                // configuration unchanged; negative numbers still
                                                // pass.
                                                for (EditText et : new EditText[]{sleepmin, maxcount, checkmin, keeplogday, keeptrackday}) {
                                                    Integer.parseInt(et.getText().toString());
                                                }
                                            } catch (NumberFormatException e) {
                                                UiUtil.showMessage(MainActivityOld.this, getString(R.string.dialog_uploadconfig) + " " + getString(R.string.fail));
                                                return;
                                            }
                                            CommunicationConfigItem uci = CoreManager.getInstance().CommunicationConfig;
                                            uci.UploadMinutes = Integer.parseInt(sleepmin.getText().toString());
                                            uci.UploadMaxRecords = Integer.parseInt(maxcount.getText().toString());
                                            uci.CheckMinutes = Integer.parseInt(checkmin.getText().toString());
                                            uci.KeepLogDays = Integer.parseInt(keeplogday.getText().toString());
                                            uci.KeepTrackDays = Integer.parseInt(keeptrackday.getText().toString());
                                            // Persists the new values; timers already posted keep
                                            // their current delay, and the new intervals and batch
                                            // size apply from their next run.
                                            CoreManager.getInstance().saveUploadConfig();

                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton(R.string.dialog_cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Cancel leaves the configuration untouched.
                                            dialog.cancel();
                                        }
                                    });

                            builder.show();
                        }
                    });
                } else if (menuItemId == R.id.menu_uploadlog) {
                    // 上傳日誌
                    Intent intent = new Intent(MainActivityOld.this, UploadActivity.class);
                    // Opens the upload log screen without the manager check.
                    startActivity(intent);
                } else if (menuItemId == R.id.menu_clearupload) {
                    // 清除上傳
                    UiUtil.doManagerFunction(MainActivityOld.this, true, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            // Runs only after the manager dialog succeeds.
                            DbUtil.clearUploadSyncTime();
                        }
                    });
                } else if (menuItemId == R.id.menu_register) {
                    // 重新註冊
                    UiUtil.doManagerFunction(MainActivityOld.this, true, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            // The shared flag is set on CoreManager before the register screen
                            // starts.
                            CoreManager.getInstance().canCancel = true;
                            Intent intent = new Intent(MainActivityOld.this, RegisterActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (menuItemId == R.id.menu_downloaddata) {
                    // 下載資料
                    doDownload();
                } else if (menuItemId == R.id.menu_uploaddata) {
                    // Manual upload is gated by the manager dialog like the other management
                    // items.
                    UiUtil.doManagerFunction(MainActivityOld.this, true, new UiUtil.ManagerDialogOnSuccess() {
                        @Override
                        public void onManageSuccess() {
                            doUpload();
                        }
                    });
                }

                // Returns true for every item, consuming the click whether or not an id matched.
                return true;
            }
        });
    }

    /**
     * Manual upload: same batching as repeatUpload, but the chain uses ManualUploadCallbackFunc,
     * sends the next batch with no pause, and reports each result in a spinner dialog whose
     * Confirm button stays disabled until a result or refusal arrives.
     */
    private void doUpload() {
        final ProgressDialog progressdlg = new ProgressDialog(this);
        progressdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdlg.setTitle(UiUtil.getSpanString(getString(R.string.menu_item_upload_data), 1.0f));
        progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.msg_uploading), 0.7f));
        progressdlg.setIndeterminate(false);
        progressdlg.setMax(100);
        progressdlg.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.action_Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressdlg.dismiss();
            }
        });

        progressdlg.setProgress(0);
        progressdlg.show();
        // getButton returns the button only after show, so it is disabled after the dialog
        // appears.
        progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);

        final ArrayList<UploadTrackItem> trackList = new ArrayList<>();
        DbUtil.findNeedUploadTrack(trackList, CoreManager.getInstance().TabletData.UploadNotOut);
        Log.w("Upload", "Need upload Cont" + trackList.size());
        final String param = getString(R.string.upload_count) + ":" + String.valueOf(trackList.size());
        if (trackList.size() > 0) {
            // A chain still in flight, timed or manual, refuses this upload and shows the reason
            // in both a message and the dialog.
            if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                UiUtil.showMessage(getApplicationContext(), getString(R.string.upload_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")", 1.0f));
                progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
            } else {
                int start = 0;
                ArrayList<UploadTrackItem> uploadList = new ArrayList<>();
                // Same batch split as the timed upload: with UploadMaxRecords 50, 120 records go
                // out as 0-49, 50-99 and 100-119.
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

                // The queue is filled here on the main thread, and only the callback install and
                // first send move to the executor, after any earlier tasks on it.
                service.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Stored on CoreManager so each reply sends the next queued request with
                        // this callback.
                        CoreManager.getInstance().ManualUploadCallbackFunc = new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                CoreManager.getInstance().UploadsQueues.poll();
                                final String errmessage = e.getLocalizedMessage();
                                int start = Integer.parseInt(call.request().header("start"));
                                int end = Integer.parseInt(call.request().header("end"));
                                String param1 = param + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";

                                // UI changes are posted because OkHttp callbacks run off the main
                                // thread; each failed batch sets the bar to 100 and enables
                                // Confirm, so the dialog shows the latest batch to finish.
                                runOnUiThread(new Runnable() {
                                    // 上傳失敗
                                    @Override
                                    public void run() {
                                        // Failures here use the regular upload log, while
                                        // handleUploadResponse writes manual upload log entries.
                                        DbUtil.saveUploadActionLog(param1, errmessage, "");
                                        progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "\n" + errmessage, 1.0f));
                                        progressdlg.setProgress(100);
                                        progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
                                    }
                                });

                                if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                                    // Next batch goes out at once after a failure.
                                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().ManualUploadCallbackFunc);
                                }
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                CoreManager.getInstance().UploadsQueues.poll();
                                final int code = response.code();
                                // Read before posting, since the posted runnable runs after this
                                // callback may have returned.
                                final String resStr = response.body().string();
                                int start = Integer.parseInt(call.request().header("start"));
                                int end = Integer.parseInt(call.request().header("end"));
                                String param2 = param + "(" + String.valueOf(start) + "-" + String.valueOf(end) + ")";
                                Log.w("Upload", resStr);

                                runOnUiThread(new Runnable() {
                                    // 上傳結果
                                    @Override
                                    public void run() {
                                        // Handled on the main thread so the dialog can be updated
                                        // directly.
                                        handleUploadResponse(code, resStr, trackList, start, end, param2, progressdlg);
                                    }
                                });

                                if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                                    // Next batch goes out at once, with no pause, unlike the timed
                                    // upload.
                                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().ManualUploadCallbackFunc);
                                }
                            }
                        };
                        if (CoreManager.getInstance().UploadsQueues.size() > 0) {
                            // Starts the manual chain with the head request.
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().UploadsQueues.peek()).enqueue(CoreManager.getInstance().ManualUploadCallbackFunc);
                        }
                    }
                });
            }

            // Reached whether the batches were queued or refused (Confirm then enabled). Each later
            // result sets the bar to 100.
            progressdlg.setProgress(50);
        } else {
            // With nothing pending the dialog finishes at once with Confirm enabled.
            progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.msg_nodata_need_upload), 0.7f));
            progressdlg.setProgress(100);
            progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Queues one last-modify request per imported table and sends them one at a time; each reply
     * may raise ServerLastModifyTime and refreshes the new-data button. Requests leave the queue
     * with remove() as they are sent, so the queue is empty once the last one goes out, before its
     * answer arrives.
     */
    private void doNeedDownloadCheck() {
        if (CoreManager.getInstance().DownloadQueues.size() == 0) {
            ArrayList<ImportItem> importList = CoreManager.getInstance().TabletData.Imports;
            for (ImportItem ii : importList) {
                // The callbacks read the table name and identify values back from the request's
                // tablename and identify headers.
                Request req = NetworkUtil.getDbLastModify(ii.Table, ii.Identify);
                CoreManager.getInstance().DownloadQueues.add(req);

                // Registers the table's display title so findTableDesc can map the header's table
                // name back to it in the callbacks.
                QueryUtil.updateTableDesc(ii.Table, UiUtil.getText(ii.Title));
            }

            service.submit(new Runnable() {
                @Override
                public void run() {
                    // Shares the DownloadCallbackFunc field with doDownload; each next request is
                    // sent with whatever callback the field holds at that moment.
                    CoreManager.getInstance().DownloadCallbackFunc = new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            String tname1 = call.request().header("tablename");
                            String tablename1 = QueryUtil.findTableDesc(tname1);
                            String errMessage = e.getLocalizedMessage();
                            // A failed table is only passed over; the chain moves on to the next
                            // queued request.
                            if (CoreManager.getInstance().DownloadQueues.size() > 0) {
                                NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                            }
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            final String tname = call.request().header("tablename");
                            final String identify = call.request().header("identify");
                            final String tablename = QueryUtil.findTableDesc(tname);
                            final int code = response.code();
                            final String resStr = response.body().string();
                            Log.w("Upload", resStr);
                            // Posted to the main thread because the reply toggles newdataBtn.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 200) {
                                        try {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            // The empty map only supplies HashMap.class as the
                                            // target type; Gson then gives nested JSON arrays as
                                            // ArrayList and objects as maps, which the cast below
                                            // relies on.
                                            Map<String, Object> map1 = UiUtil.gson.fromJson(resStr, map.getClass());
                                            if (NetworkUtil.validResponse(map1)) {
                                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map1.get("data");
                                                if (list.size() > 0) {
                                                    // Only the first row's modify_time is read; the
                                                    // pattern expects a month name, day, year and a
                                                    // 12-hour time with an AM or PM marker.
                                                    String timetext = list.get(0).get("modify_time").toString();
                                                    Log.d("debug", timetext);
                                                    Date sdt = DateTimeUtil.fromDateTimeString(timetext, "MMM d, yyyy h:mm:ss a");
                                                    // ServerLastModifyTime only moves forward, so after
                                                    // all tables reply it holds the latest time among
                                                    // them.
                                                    if (sdt.after(CoreManager.getInstance().ServerLastModifyTime)) {
                                                        CoreManager.getInstance().ServerLastModifyTime = sdt;
                                                    }
                                                }

                                                // Refreshed after each table's reply, so the button
                                                // reflects the newest time seen so far.
                                                if (CoreManager.getInstance().haveNewData()) {
                                                    newdataBtn.setVisibility(View.VISIBLE);
                                                } else {
                                                    newdataBtn.setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                String errcode = NetworkUtil.getTypeFromRep(map1);
                                            }
                                        } catch (Exception e) {
                                            // Parse, cast and date errors are logged and leave the
                                            // button unchanged for this reply.
                                            Log.w("CheckUpload", e.toString());
                                        }
                                    } else {
                                        Log.w("CheckUpload", "Response code not 200");
                                    }
                                }
                            });

                            Log.d("Main/Download", String.valueOf(CoreManager.getInstance().DownloadQueues.size()));

                            // Sends the next table's request right after posting the UI update,
                            // without waiting for it.
                            if (CoreManager.getInstance().DownloadQueues.size() > 0) {
                                NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                            }
                        }
                    };

                    if (CoreManager.getInstance().DownloadQueues.size() > 0) {
                        // Starts the check chain with the first table's request.
                        NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                    }
                }
            });
        }
    }

    /**
     * Full table download from the menu or the new-data button: one request per import with its
     * columns and filters, sent one at a time, each reply imported into the local database and
     * shown per table in a horizontal progress dialog.
     */
    private void doDownload() {
        final ProgressDialog progressdlg = new ProgressDialog(this);
        // Holds one status line per table, keyed by display name, and the NeedFinish count that
        // the handlers check for 0 to tell that every table has reported.
        final DownloadItems downloadList = new DownloadItems();
        // Any queued request, from an earlier download or a modify check, refuses the download
        // with a message and shows no dialog.
        if (CoreManager.getInstance().DownloadQueues.size() > 0) {
            UiUtil.showMessage(getApplicationContext(), getString(R.string.download_msg_fail) + "(" + getString(R.string.pre_task_not_finish) + ")");
            return;
        } else {
            ArrayList<ImportItem> importList = CoreManager.getInstance().TabletData.Imports;
            for (ImportItem ii : importList) {
                Request req = NetworkUtil.getDb(ii.Table, ii.Identify, ii.Columns, ii.Wheres);
                CoreManager.getInstance().DownloadQueues.add(req);

                QueryUtil.updateTableDesc(ii.Table, UiUtil.getText(ii.Title));

                // The display name is looked up through the same table description the callbacks
                // use, so status updates hit the right line.
                String desc = QueryUtil.findTableDesc(ii.Table);
                downloadList.addTables(desc, getString(R.string.msg_downloading));
            }

            progressdlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressdlg.setTitle(UiUtil.getSpanString(getString(R.string.menu_item_download_data), 1.0f));
            progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 0.7f));
            progressdlg.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.action_Confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressdlg.dismiss();
                }
            });

            progressdlg.setProgress(0);
            progressdlg.show();
            // Confirm is disabled after show, when getButton has a button to return, and enabled
            // once every table has reported.
            progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
        }
        service.submit(new Runnable() {
            @Override
            public void run() {
                // Replaces the shared callback, so requests sent from now on report into this
                // dialog.
                CoreManager.getInstance().DownloadCallbackFunc = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String tname1 = call.request().header("tablename");
                        final String tablename1 = QueryUtil.findTableDesc(tname1);
                        final String errMessage = e.getLocalizedMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed table gets a failure line with the exception text.
                                downloadList.updateTables(tablename1, getString(R.string.download_msg_fail) + " - " + errMessage);
                                progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 0.7f));
                                if (downloadList.NeedFinish == 0) {
                                    progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }
                        });

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted after the status update, so the bar moves after the
                                // message for the same table.
                                updateDlProgressDialog(progressdlg);
                            }
                        });

                        if (CoreManager.getInstance().DownloadQueues.size() > 0) {
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String tname = call.request().header("tablename");
                        final String identify = call.request().header("identify");
                        final String tablename = QueryUtil.findTableDesc(tname);
                        final int code = response.code();
                        final String resStr = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Imports the rows and updates the status, then advances the bar,
                                // both on the main thread.
                                handleDownloadResponse(code, resStr, identify, downloadList, tablename, progressdlg);
                                updateDlProgressDialog(progressdlg);
                            }
                        });

                        Log.d("Main/Download", String.valueOf(CoreManager.getInstance().DownloadQueues.size()));

                        if (CoreManager.getInstance().DownloadQueues.size() > 0) {
                            // The next table's request goes out while the posted import may still
                            // be pending on the main thread.
                            NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                        }
                    }
                };

                if (CoreManager.getInstance().DownloadQueues.size() > 0) {
                    // Starts the download chain with the first table's request.
                    NetworkUtil.HttpClient.newCall(CoreManager.getInstance().DownloadQueues.remove()).enqueue(CoreManager.getInstance().DownloadCallbackFunc);
                }
            }
        });
    }

    /**
     * Advances the bar by 100 divided by the requests still queued when this runs, truncated to
     * int: with 3 left it adds 33, with 2 it adds 50, with 1 it adds 100, and with none it sets
     * 100.
     */
    private void updateDlProgressDialog(ProgressDialog progressdlg) {
        int size = CoreManager.getInstance().DownloadQueues.size();
        System.out.println("size = " + size);
        if (size > 0) {
            int diff = (int)(100.0 / CoreManager.getInstance().DownloadQueues.size());
            // ProgressDialog clamps progress to its maximum, so increments that overshoot stop at
            // 100.
            progressdlg.incrementProgressBy(diff);
        } else {
            progressdlg.setProgress(100);
        }
    }

    /**
     * Shows one manual batch result on the main thread: HTTP 200 with reply type 0 and non-null
     * data stamps records start through end as uploaded and logs success; anything else logs the
     * type and data or the status code. Each call sets the bar to 100 and enables Confirm.
     */
    private void handleUploadResponse(int code, String resStr, ArrayList<UploadTrackItem> trackList, int start, int end, String param, ProgressDialog progressdlg) {
        if (code == 200) {
            // 如果上傳成功就更新上傳時間
            RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);

            if (repitem.type == 0 && repitem.data != null) {
                DbUtil.updateUploadTime(trackList, start, end);
                DbUtil.saveManualUploadActionLog(param, getString(R.string.upload_msg_register_success), "");
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_register_success), 1.0f));
            } else {
                DbUtil.saveManualUploadActionLog(param, getString(R.string.upload_msg_fail) + "(" + String.valueOf(repitem.type) + ")" + repitem.data, "");
                // The dialog puts the reply data on its own line below the failure type.
                progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "(" + String.valueOf(repitem.type) + ")\n" + repitem.data, 1.0f));
            }
            progressdlg.setProgress(100);
            progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
            DbUtil.saveManualUploadActionLog(param, getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", "");
            progressdlg.setMessage(UiUtil.getSpanString(getString(R.string.upload_msg_fail) + "(" + String.valueOf(code) + ")", 1.0f));
            progressdlg.setProgress(100);
            progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Handles one table's download reply on the main thread: a valid reply's data rows are
     * imported under the table's identify value, and the status line shows the count saved over
     * the count received.
     */
    private void handleDownloadResponse(int code, String resStr, String identify, DownloadItems downloadList, String tablename, ProgressDialog progressdlg) {
        if (code == 200) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                Map<String, Object> map1 = UiUtil.gson.fromJson(resStr, map.getClass());
                if (NetworkUtil.validResponse(map1)) {
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map1.get("data");
                    // importData returns how many rows were saved; 98 saved out of 100 received
                    // shows "(98/100)" after the success text.
                    int scount = DbUtil.importData(identify, list);
                    downloadList.updateTables(tablename, getString(R.string.download_msg_success) + "(" + String.valueOf(scount) + "/" + String.valueOf(list.size()) + ")");
                    progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
                } else {
                    // A reply that fails validation shows the type read from it in the status
                    // line.
                    String errcode = NetworkUtil.getTypeFromRep(map1);
                    downloadList.updateTables(tablename, getString(R.string.download_msg_fail) + "(" + errcode + ")");
                    progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
                }
            } catch (Exception e) {
                // Any exception in parsing, casting or importing marks the table with the
                // parse-failure text.
                downloadList.updateTables(tablename, getString(R.string.download_msg_fail) + "(" + getString(R.string.parse_fail) + ")");
                progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
            }

            // Only when every table has reported are confirm enabled, LastSyncTime set and the
            // new-data button refreshed; the refresh may hide the button. A non-200 last answer
            // only enables confirm.
            if (downloadList.NeedFinish == 0) {
                progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
                CoreManager.getInstance().LastSyncTime = new Date();
                updateNewDataButton();
            }
        } else {
            // Non-200 replies show the status code and do not touch LastSyncTime or the new-data
            // button.
            downloadList.updateTables(tablename, getString(R.string.download_msg_fail) + "(" + String.valueOf(code) + ")");
            progressdlg.setMessage(UiUtil.getSpanString(downloadList.toMessage(), 1.0f));
            if (downloadList.NeedFinish == 0) {
                progressdlg.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    }

    /**
     * Dispatches clicks by comparing the view with each field; a view matching none does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == inboundBtn) {
            FuncItem fc = new FuncItem();
            ArrayList<InputItem> iList = CoreManager.getInstance().TabletData.InList;
            // Inbound rebuilds FuncInputMap from scratch, keeping only entries whose function id
            // is not -1.
            CoreManager.getInstance().FuncInputMap.clear();
            for (InputItem ii : iList) {
                if (ii != null && ii.toFuncId() != -1) {
                    fc.addFunc(ii.toFuncId(), ii.Action, UiUtil.getText(ii.Title));
                    CoreManager.getInstance().FuncInputMap.put(ii.toFuncId(), ii);
                }
            }
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("ACTION_TYPE", ConfigItem.ActionEnum.InBound.name());
            // The function list goes to InformationActivity as one line of text from
            // FuncItem.toSingleLine.
            intent.putExtra("FUNCTION_ITEMS", fc.toSingleLine());
            startActivity(intent);
            // Finishing this screen runs onDestroy, which stops both timers until a new main
            // screen starts them.
            finish();
        } else if (v == outboundBtn) {
            FuncItem fc = new FuncItem();
            ArrayList<InputItem> oList = CoreManager.getInstance().TabletData.OutList;

            // Outbound adds each non-null entry, keyed by its function id, to FuncInputMap on top
            // of what it already holds.
            for (InputItem ii : oList) {
                if (ii != null) {
                    fc.addFunc(ii.toFuncId(), ii.Action, UiUtil.getText(ii.Title));
                    CoreManager.getInstance().FuncInputMap.put(ii.toFuncId(), ii);
                }
            }
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("ACTION_TYPE", ConfigItem.ActionEnum.OutBound.name());
            intent.putExtra("FUNCTION_ITEMS", fc.toSingleLine());
            startActivity(intent);
            finish();
        } else if (v == customizeBtn) {
            TabletConfig config = CoreManager.getInstance().TabletData;
            // Only the first customize entry is used, and an empty list makes the click do
            // nothing.
            if (config.CustomizeList.size() > 0) {
                Intent intent = new Intent(this, PdfViewer.class);
                InputItem ii = config.CustomizeList.get(0);
                // The PDF needs the latest work track record; with none stored a message is shown
                // instead.
                PdfViewInfo viewInfo = DbUtil.findLastOne();
                if (viewInfo != null) {
                    // The URL is built from the entry's api parameter and the last record's work
                    // track.
                    intent.putExtra("PDF_URL", NetworkUtil.getPdfUrl(ii.Param.get("api"), viewInfo.WorkTrack));
                    intent.putExtra("PDF_LINE_ID", viewInfo.Line.lineName);
                    intent.putExtra("PDF_STAFF_ID", viewInfo.Staff.staffName);
                    intent.putExtra("PDF_WORK_ID", viewInfo.WorkOp.workId);
                    intent.putExtra("PDF_PRODUCT", viewInfo.WorkOp.productName);
                    intent.putExtra("PDF_PROCESS", viewInfo.WorkOp.processName);
                    intent.putExtra("PDF_OP", viewInfo.WorkOp.op);
                    startActivity(intent);
                } else {
                    UiUtil.showMessage(this, getString(R.string.msg_alert_nomovedata));
                }
            }
        } else if (v == newdataBtn) {
            // Same path as the menu download, including the refusal while a queue is busy.
            doDownload();
        } else if (v == ivLogo) {
            demoCount++;
            // Demo mode is switched on only after the manager dialog succeeds; the count resets
            // whether or not it does.
            if (demoCount >= 15) {
                UiUtil.doManagerFunction(this, false, new UiUtil.ManagerDialogOnSuccess() {
                    @Override
                    public void onManageSuccess() {
                        DbUtil.IsDemoMode = true;
                        UiUtil.showMessage(MainActivityOld.this, getString(R.string.use_demo_data));
                    }
                });

                demoCount = 0;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it does not close this screen; other keys
            // keep their default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Builds the two pages, attaches the adapter, then swaps each generated tab for a custom view.
     */
    private void _init(){
        ProduceFragment fragment1 = new ProduceFragment();
        InvalidFragment fragment2 = new InvalidFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);

        pagerAdapter = new FragmentAdapter(this, getSupportFragmentManager(),fragments);

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tablayout = (TabLayout)findViewById(R.id.tablayout);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's count and page titles, so it must
        // run before the custom-view loop.
        tablayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if(tab != null){
                View v = pagerAdapter.getTabView(i);
                // Sizes the custom view to fill its tab.
                ViewGroup.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(layoutParams);
                tab.setCustomView(v);
                if (tab.getCustomView() != null) {
                    // The custom view's parent is the tab's own view; tagging it with the index
                    // lets code find a tab's position from that view.
                    View tabView = (View)tab.getCustomView().getParent();
                    tabView.setTag(i);
                }
            }
        }
    }

    /**
     * Serves pages from the shared fragments list and titles from a fixed two-entry array, so the
     * list must hold at most two fragments or the title lookups go past the array.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        /**
         * Index 0 names the first page and index 1 the second, in the order _init adds the
         * fragments.
         */
        private String[] title = {"生產", "無效"};
        Context context;
        public FragmentAdapter(Context c, FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
            context = c;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the same fragment instance for a position each time it is asked.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Page count follows the list size, not the title array.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Used by setupWithViewPager for the tab texts before the custom views replace them.
            return title[position];
        }

        /**
         * Inflates a fresh tab view each call with the position's title; position 1 also gets a
         * fixed background color.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.tabitemview, null);
            TextView tv = (TextView)view.findViewById(R.id.txt_title);
            RelativeLayout root = (RelativeLayout)view.findViewById(R.id.root);
            tv.setText(title[position]);
            if(position == 1){
                root.setBackgroundColor(Color.parseColor("#FFC000"));
            }
            return view;
        }


    }
}
