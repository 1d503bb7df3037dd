/*
 * Static helpers for the UI layer: a password dialog that gates manager actions, reading an
 * activity's Intent extras into a ConfigItem, JSON conversion of InOutboundItem through one shared
 * Gson instance, toolbar and title setup, large centered toasts, a status-bar notification, and
 * choosing a localized string from a language map. loadConfig fills the ConfigItem's item either
 * from JSON or by looking up line, work-op and tracking records through DbUtil. outputItem and
 * updateItem then carry that item out as JSON and back in. The one-argument getText reads the
 * current language key from CoreManager and falls back step by step.
 */
package telrerel.com.servpad.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import telrerel.com.servpad.R;
import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.DateItem;
import telrerel.com.servpad.data.FuncItem;
import telrerel.com.servpad.data.InOutboundItem;
import telrerel.com.servpad.data.PairItem;
import telrerel.com.servpad.data.WorkOrderItem;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;

/**
 * Static class for tools related to be used in UI layer
 */
public class UiUtil {

    /**
     * Callback that runs only after the manager password has been accepted.
     */
    public static interface ManagerDialogOnSuccess {
        void onManageSuccess();
    }

    /**
     * Shared by every JSON conversion in this class, so items written by outputItem are read back
     * by updateItem with the same mapping.
     */
    public static Gson gson = new Gson();

    /**
     * Language key that getText falls back to when the requested key is missing.
     */
    public static final String DEFAULT_I18N = "en_US"; //for data default display

    /**
     * Shows the dialog and returns at once. onSuccess runs later, only after OK with an accepted
     * password. A wrong password shows a toast and skips the callback. Cancel just closes the
     * dialog. When enableCustomerPwd is true, the tablet password is accepted as well.
     */
    public static void doManagerFunction(final Activity act, final boolean enableCustomerPwd, final ManagerDialogOnSuccess onSuccess)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(R.string.dialog_manualpassword);

        LayoutInflater inflater = act.getLayoutInflater();
        // The inflated layout must contain dg_password, because the OK handler looks it up by that
        // id.
        builder.setView(inflater.inflate(R.layout.dialog_password, null));

        final boolean flag = enableCustomerPwd;

        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // The listener receives a DialogInterface, so it is cast to Dialog to reach
                // findViewById on the inflated view.
                Dialog dd = (Dialog) dialog;
                EditText etpwd = (EditText) dd.findViewById(R.id.dg_password);

                String pwd = etpwd.getText().toString();

                // Matching is exact and case-sensitive: first against a fixed literal, then, only
                // when flag is true, against CoreManager's TabletData.Password.
                if(pwd.equals("MANAGER_PASSWORD") ||
                        (flag && pwd.equals(CoreManager.getInstance().TabletData.Password)))
                {
                    onSuccess.onManageSuccess();
                }
                else
                {
                    showMessage(act.getBaseContext(), act.getString(R.string.hint_wrong_password));
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Loads settings from the activity's Intent into ConfigItem
     */
    public static void loadConfig(AppCompatActivity act, ConfigItem cfg) {
        //get intent data
        Intent it = act.getIntent();
        // Every read below is guarded by hasExtra, so a missing key leaves its field alone.
        Bundle extra = it.getExtras();

        // set default value
        cfg.AutoScan = 0;
        // AutoScan and ManualInput are reset to 0 so an absent extra means off. OpOrder, Action
        // and Funcs instead keep whatever values they already had.
        cfg.ManualInput = 0;

        // init source data

        if (it.hasExtra("OP_ORDER")) {
            cfg.OpOrder = extra.getInt("OP_ORDER");
        }

        if (it.hasExtra("ACTION_TYPE")) {
            String act_str = extra.getString("ACTION_TYPE");
            // valueOf needs the exact enum constant name; any other text throws
            // IllegalArgumentException.
            cfg.Action = ConfigItem.ActionEnum.valueOf(act_str);
        }

        if (it.hasExtra("FUNCTION_ITEMS")) {
            cfg.Funcs = FuncItem.parseSingleLine(extra.getString("FUNCTION_ITEMS"));
        }

        if (it.hasExtra("AUTO_SCAN")) {
            cfg.AutoScan = extra.getInt("AUTO_SCAN");
        }

        if (it.hasExtra("MANUAL_INPUT")) {
            cfg.ManualInput = extra.getInt("MANUAL_INPUT");
        }

        if (it.hasExtra("INPUT_DATA")) {
            String source = extra.getString("INPUT_DATA");

            // Without INPUT_DATA the item is a fresh empty InOutboundItem, so cfg.Item is set on
            // this path either way.
            cfg.Item = UiUtil.gson.fromJson(source, InOutboundItem.class);
        }
        else
        {
            cfg.Item = new InOutboundItem();
        }

        // Handled after INPUT_DATA, so when this extra is present it replaces whatever item
        // INPUT_DATA produced.
        if (it.hasExtra("OUTPUT_DATA")) {
            String source = extra.getString("OUTPUT_DATA");

            LineMgrModel lmm = UiUtil.gson.fromJson(source, LineMgrModel.class);

            // The line is found by line id; the work op and tracking record are found by work id
            // plus op.
            LineModel lm = DbUtil.findLineModel(lmm.lineId);
            WorkOpModel wo = DbUtil.findWorkOp(lmm.Work_id, lmm.Op);
            WorkTrackingModel wtk = DbUtil.findWorkTrackingModel(lmm.Work_id, lmm.Op);
            DbUtil.findWorkTrackingNGModel(lmm.Work_id, lmm.Op, lmm.lineId);

            // If either the line or the work op is not found, the item stays empty instead of
            // being partly filled.
            if(lm == null || wo == null)
            {
                cfg.Item = new InOutboundItem();
            }
            else
            {
                cfg.Item = new InOutboundItem();

                cfg.Item.Line = new PairItem();
                cfg.Item.Line.Id = lmm.lineId;
                cfg.Item.Line.Tag = "Y";

                if (lm != null) {
                    cfg.Item.Line.Name = lm.lineName;
                }

                cfg.Item.People = new PairItem();
                cfg.Item.People.Id = lmm.staffId;
                // The staff id serves as both Id and Name of the person pair.
                cfg.Item.People.Name = lmm.staffId;

                cfg.Item.WorkOrder = new WorkOrderItem();
                cfg.Item.WorkOrder.Op = wo.op;
                cfg.Item.WorkOrder.WorkOrderNo = wo.workId;
                cfg.Item.WorkOrder.Process = wo.processName;
                cfg.Item.WorkOrder.ProcessCode = wo.processCode;
                cfg.Item.WorkOrder.Product = wo.productName;
                // The count comes from the tracking record's output value, not from the work op.
                cfg.Item.WorkOrder.Count = wtk.output;

                // The shift rule from DbUtil is applied to the current time, and the result is
                // stored as year-month-day text.
                DateItem shiftItem = DbUtil.getShiftDate();
                Date shiftDate = shiftItem.getShiftDate(new Date());
                Calendar c = Calendar.getInstance();
                c.setTime(shiftDate) ;
                int year = c.get(Calendar.YEAR) ;
                int month = c.get(Calendar.MONTH) ;
                int day = c.get(Calendar.DAY_OF_MONTH) ;
                String yy = String.format("%02d", year);
                // Calendar.MONTH is zero-based, hence the +1. For example, month 0 and day 7
                // become "01" and "07".
                String mm = String.format("%02d", month + 1);
                String dd = String.format("%02d", day);
                cfg.Item.ShiftDate = yy + "-" + mm + "-" + dd;
            }
        }
    }

    /**
     * Serializes cfg.Item to JSON for passing to another screen; updateItem is the reverse.
     */
    public static String outputItem(ConfigItem cfg)
    {
        return UiUtil.exportBoundItem(cfg.Item);
    }

    public static String exportBoundItem(InOutboundItem item)
    {
        return UiUtil.gson.toJson(item);
    }

    /**
     * Replaces the whole item rather than merging fields into it.
     */
    public static void updateItem(ConfigItem cfg, String source)
    {
        cfg.Item = UiUtil.importBoundItem(source);
    }

    public static InOutboundItem importBoundItem(String source)
    {
        return UiUtil.gson.fromJson(source, InOutboundItem.class);
    }

    /**
     * Get Title = app name + ":" + OpOrder + StartMessage
     */
    public static String getTitle(AppCompatActivity act, ConfigItem cfg, int StartMessageId) {
        // No separator is added around the message. For example, OpOrder 3 gives the app name,
        // ":", "3", then the message text directly.
        return act.getResources().getString(R.string.app_name) + ":" + cfg.OpOrder + act.getResources().getString(StartMessageId);
    }

    public static void setToolBar(AppCompatActivity act, String title, final SupportAction sa) {

        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
        // The registered device name is appended after " : ".
        toolbar.setTitle(title + " : " + CoreManager.getInstance().RegisterData.DeviceName);
        act.setSupportActionBar(toolbar);
        // Shows the up arrow; a tap on it is handed to SupportAction.goBack instead of the default
        // navigation.
        act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sa.goBack();
            }
        });
    }

    public static void showMessage(Context ctx, String message)
    {
        Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
        // Reaches the toast's own message TextView to set its size to 30 (scaled pixels) before
        // centering it on screen.
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        View child = linearLayout.getChildAt(0);
        TextView messageTextView = (TextView) child;
        messageTextView.setTextSize(30);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void notifyMessage(AppCompatActivity ctx, String title, String message) {
        NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setSmallIcon(R.drawable.servtrack_logo1)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo("3");

        // A fixed id of 0 means each call replaces this app's previous notification that has the
        // same id instead of adding another.
        mgr.notify(0, builder.build());
    }

    /**
     * d is a relative size factor over the whole string. For example, 1.5 draws it at 150% of the
     * surrounding text size.
     */
    public static SpannableString getSpanString(String content, float d) {
        SpannableString s = new SpannableString(content);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(d);
        s.setSpan(sizeSpan, 0, s.length(), 0); // the whole string is scaled by the given factor
        return s;
    }

    public static String getText(HashMap<String,String> langMap) {
        return UiUtil.getText(langMap, CoreManager.getInstance().getCurrentLangKey());
    }

    /**
     * Lookup order is the requested key, then en_US, then any entry, then "". For example, a map
     * holding only "zh_TW" returns that value for any key.
     */
    public static String getText(HashMap<String,String> langMap, String lang_key) {
        if (langMap.containsKey(lang_key)) {
            return langMap.get(lang_key);
        }

        if (langMap.containsKey(UiUtil.DEFAULT_I18N)) {
            return langMap.get(UiUtil.DEFAULT_I18N);
        }

        if (langMap.size() > 0) {
            // HashMap iteration order is unspecified, so which entry is picked here is not fixed
            // when several exist.
            Map.Entry<String,String> entry = langMap.entrySet().iterator().next();
            return entry.getValue();
        }
        // Only an empty map reaches this line.
        return "";
    }
}
