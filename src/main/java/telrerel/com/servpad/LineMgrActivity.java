/*
 * Shows one table row per production line from the line-manager records and lets the user pause or
 * resume each line. init loads every record into allData, keeps only the first record per lineId
 * in lmmData, and builds rows whose buttons carry their lmmData index as a tag. stateClick reads
 * that tag. Pausing a running line (status "1") first opens a dialog to choose a reason, which is
 * stored in curInvalidId and curInvalidText; resuming goes straight to UpdateLineStatus.
 * UpdateLineStatus repaints the row and writes status and log changes for every record sharing the
 * line id, using "2" for paused.
 */
package telrerel.com.servpad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapSize;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.model.InvalidModel;
import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.LineMgrLogModel_Table;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.UiUtil;

public class LineMgrActivity extends AppCompatActivity implements SupportAction {

    private TableLayout table;
    /**
     * Holds one record per distinct lineId, in the order first seen in allData. The index is both
     * the button tag and the table child position that UpdateLineStatus looks up.
     */
    private List<LineMgrModel> lmmData = new ArrayList<>();
    /**
     * Holds every line-manager record, so one line can appear several times, for example once per
     * work order and op. Pausing and resuming walk this list to update every record of the clicked
     * line.
     */
    List<LineMgrModel> allData = new ArrayList<>();
    /**
     * Holds the reasons loaded for the open dialog; spinner positions index straight into this
     * list.
     */
    private List<InvalidModel> invalidReason = null;
    /**
     * Holds the reason chosen in the dialog; it must be set before UpdateLineStatus reads it when
     * pausing.
     */
    private String curInvalidId = "";
    private String curInvalidText = "";
    /**
     * Holds the record of the row last clicked; the dialog's OK handler uses it after the click
     * handler has returned.
     */
    private LineMgrModel lmm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linemgr);
        table = (TableLayout) findViewById(R.id.table);
        // The toolbar title is the app name followed by the tablet's head text.
        String head = UiUtil.getText(CoreManager.getInstance().TabletData.Head);
        String title = getString(R.string.app_name) + "  " + head;
        UiUtil.setToolBar(this, title, this);

        // init UI
        init();
    }

    private void init() {
        // Keeps the first record per lineId by scanning what is kept so far. For example, records
        // for lines A, A, B become lmmData A (the first), B.
        allData = DbUtil.findAllLineMgr();
        for (LineMgrModel item : allData) {
            boolean found = false;
            for (LineMgrModel item2 : lmmData) {
                if (item2.lineId.equals(item.lineId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                lmmData.add(item);
            }
        }

        // Rows are appended in lmmData order, and UpdateLineStatus finds a row with
        // table.getChildAt(tag), which depends on this order.
        for (int i = 0; i < lmmData.size(); i++) {
            LineMgrModel item = lmmData.get(i);
            DbUtil.findWorkOp(item.Work_id, item.Op);

            // 用來建立新的 row
            TableRow row = new TableRow(this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams();
            lp.width = TableRow.LayoutParams.MATCH_PARENT;
            // Each row is a fixed 300 px tall.
            lp.height = 300;
            lp.weight = 2f;
            row.setLayoutParams(lp);
            row.setGravity(Gravity.CENTER_VERTICAL);

            // Font color
            int ftColor = ContextCompat.getColor(this, R.color.bootstrap_brand_success);
            // Green text for running ("1"); any other status gets the warning colour.
            if (!item.lineStatus.equals("1")) {
                ftColor = ContextCompat.getColor(this, R.color.bootstrap_brand_warning);
            }

            // 宣告 column 的 layout 變數
            TableRow.LayoutParams param = new TableRow.LayoutParams();
            param.topMargin = 2;
            param.bottomMargin = 2;
            // A zero width with weight 1 makes the three text columns share the row width equally.
            param.width = 0;
            param.height = 150;
            param.weight = 1f;

            // 字: 產線
            TextView tvLineId = new TextView(this);
            // Shows the line's name. If no line model is found, the cell stays empty.
            LineModel lm = DbUtil.findLineModel(item.lineId);
            if (lm != null) {
                tvLineId.setText(lm.lineName);
            }
            tvLineId.setTextColor(ftColor);
            tvLineId.setPadding(15, 5, 5, 5);
            tvLineId.setLayoutParams(param);
            tvLineId.setTextSize(28.0f);
            row.addView(tvLineId);

            // 字: 狀態
            TextView tvStatus = new TextView(this);
            tvStatus.setTextColor(ftColor);
            if (item.lineStatus.equals("1")) {
                tvStatus.setText(getString(R.string.online));
            } else {
                tvStatus.setText(getString(R.string.pause));
            }
            tvStatus.setPadding(30, 5, 5,5);
            tvStatus.setLayoutParams(param);
            tvStatus.setTextSize(28.0f);
            row.addView(tvStatus);

            // 字: 內容
            TextView contentTV = new TextView(this);
            contentTV.setTextColor(ftColor);
            // The content column shows "---" while running, and the stored reason text while
            // paused.
            if (item.lineStatus.equals("1")) {
                contentTV.setText("---");
            } else {
                contentTV.setText(item.invalidText);
            }
            contentTV.setPadding(30, 5, 5, 5);
            contentTV.setLayoutParams(param);
            contentTV.setTextSize(20.0f);
            contentTV.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            row.addView(contentTV);

            // 按鈕: 暫停或繼續
            TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
            param2.leftMargin = 120;
            param2.rightMargin = 10;
            param2.topMargin = 20;
            param2.bottomMargin = 20;
            BootstrapButton bMoveout = new BootstrapButton(this);
            bMoveout.setRounded(true);
            bMoveout.setTextSize(24);
            bMoveout.setBootstrapSize(DefaultBootstrapSize.LG);
            bMoveout.setLayoutParams(param2);
            bMoveout.setOnClickListener(stateClick);
            // The tag is this row's index in lmmData; stateClick reads it to find the record and
            // row.
            bMoveout.setTag(i);
            bMoveout.setShowOutline(true);
            // The label names the action to take: pause while running, resume otherwise.
            if (item.lineStatus.equals("1")) {
                bMoveout.setText(getString(R.string.pause));
                bMoveout.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
            } else {
                bMoveout.setText(getString(R.string.resume));
                bMoveout.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
            }
            row.addView(bMoveout);
            // add new row into table
            table.addView(row, table.getChildCount());
        }
    }

    // 暫停事件
    View.OnClickListener stateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the row index set as the button tag in init.
            int pos = (Integer) view.getTag();
            table.getChildCount();
            lmm = lmmData.get(pos);

            // 要暫停？還是繼續？
            if (lmm.lineStatus.equals("1")) {
                // The line is running, so pausing needs a reason first. The dialog shows the line
                // name, its work ids and the reasons valid for its processes.
                AlertDialog.Builder builder = new AlertDialog.Builder(LineMgrActivity.this);
                builder.setTitle(R.string.write_invalid);
                LayoutInflater inflater = getLayoutInflater();
                View vv = inflater.inflate(R.layout.dialog_invalid, null);
                final TextView linev = (TextView) vv.findViewById(R.id.textViewDI_Line);
                final TextView workev = (TextView) vv.findViewById(R.id.textViewDI_WorkOp);
                final Spinner reasonSpinner = (Spinner) vv.findViewById(R.id.spinnerReason);
                final EditText descEdit = (EditText) vv.findViewById(R.id.editTextOther);

                // 載入資料
                LineModel lm = DbUtil.findLineModel(lmm.lineId);
                if (lm != null) {
                    linev.setText(lm.lineName);
                }
                // Both maps serve as sets. For example, line L has records W1/op10 (process P),
                // W1/op20 (P2) and W2/op10 (P). The works check skips any later record of a work
                // id already seen, so W1/op20 is never looked at. The result is allWorks "W1,W2"
                // and processes {P: W1}.
                HashMap<String, String> works = new HashMap<>();
                HashMap<String, String> processes = new HashMap<>();
                StringBuilder allWorks = new StringBuilder();
                for (LineMgrModel item : allData) {
                    if (item.lineId.equals(lmm.lineId)) {
                        if (!works.containsKey(item.Work_id)) { // work 不會重複
                            if (allWorks.length() > 0) allWorks.append(",");
                            allWorks.append(item.Work_id);
                            works.put(item.Work_id, "found");
                            WorkOpModel WorkOpItem = DbUtil.findWorkOp(item.Work_id, item.Op);
                            String code = WorkOpItem.processCode;
                            if (!processes.containsKey(code)) { // process code 不會重複
                                processes.put(code, item.Work_id);
                            }
                        }
                    }
                }
                workev.setText(allWorks.toString());

                //載入 spinner 內容
                invalidReason = DbUtil.findAllReason(processes);
                List<String> reasonText = new ArrayList<String>();
                for (InvalidModel ivm : invalidReason) {
                    reasonText.add(ivm.invalidName);
                }
                ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(LineMgrActivity.this, R.layout.support_simple_spinner_dropdown_item, reasonText);
                reasonSpinner.setAdapter(spinAdapter);
                reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // 選到其他，將 descEdit 開啟
                        if (invalidReason.get(position).invalidId.equals("99")) {
                            // Reason id "99" enables the free-text field. Any other reason
                            // disables it and clears it, so no leftover text is saved with the
                            // wrong reason.
                            descEdit.setEnabled(true);
                        } else {
                            descEdit.setEnabled(false);
                            descEdit.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Sets the field's state at once rather than waiting for the spinner's first
                // selection callback. An empty reason list gives position -1, which is guarded
                // against here.
                int selectIndex = reasonSpinner.getSelectedItemPosition();
                if (selectIndex >= 0 && invalidReason.get(selectIndex).invalidId.equals("99")) {
                    descEdit.setEnabled(true);
                } else {
                    descEdit.setEnabled(false);
                    descEdit.setText("");
                }

                builder.setView(vv);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Dialog dialog2 = (Dialog) dialog;
                        // Reads the spinner again at confirm time, because the user may have
                        // changed the selection since the dialog opened.
                        int selectIndex = reasonSpinner.getSelectedItemPosition();
                        // UpdateLineStatus reads curInvalidId and curInvalidText from the fields,
                        // so they must be set before it is called. With no reason to choose from
                        // (position -1), the line is paused without one.
                        curInvalidId = selectIndex < 0 ? null : invalidReason.get(selectIndex).invalidId;
                        curInvalidText = selectIndex < 0 ? null : invalidReason.get(selectIndex).invalidName;
                        // The constant is compared against the value, so a null id from an empty
                        // list does not throw. For "99", the typed text replaces the reason name.
                        if ("99".equals(curInvalidId)) {
                            curInvalidText = descEdit.getText().toString();
                        }
                        // pos is the clicked row's index, taken from the enclosing click handler.
                        UpdateLineStatus(lmm, pos);
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling writes nothing and leaves the line running.
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // Paused line: it resumes at once, with no dialog.
                UpdateLineStatus(lmm, pos);
            }
        }
    };

    // 紀錄状态
    private void UpdateLineStatus(LineMgrModel lmm, int pos) {
        // lmm.lineStatus still holds the old status here and is changed only at the end of this
        // method. So every check below chooses the look of the new state; for example, an old "1"
        // gives warning colours.
        TableRow tr = (TableRow) table.getChildAt(pos);
        int ftColor = ContextCompat.getColor(this, R.color.bootstrap_brand_warning);
        if (!lmm.lineStatus.equals("1")) {
            ftColor = ContextCompat.getColor(this, R.color.bootstrap_brand_success);
        }

        // 0: line, 1: status, 2: reason, 3: button

        int rowChildCount = tr.getChildCount();
        // Children are taken in order: 0 line, 1 status, 2 reason, 3 button.
        for (int i=0; i<rowChildCount; i++) {
            View v = tr.getChildAt(i);

            // change color
            if (v.getClass().equals(TextView.class)) {
                ((TextView) v).setTextColor(ftColor);
            }

            // getClass().equals is an exact-class test, so only plain TextView children are
            // recoloured or matched here. The BootstrapButton always falls through to the last
            // branch.
            if (i == 1 && v.getClass().equals(TextView.class)) {
                // change status
                TextView tv = (TextView) v;
                if (lmm.lineStatus.equals("1")) {
                    tv.setText(getString(R.string.pause));
                } else {
                    tv.setText(getString(R.string.online));
                }
            } else if (i == 2 && v.getClass().equals(TextView.class)) {
                // change reason
                TextView tv = (TextView) v;
                if (lmm.lineStatus.equals("1")) {
                    // When pausing, the reason column shows the chosen text; this is the typed
                    // text if reason "99" was picked.
                    tv.setText(curInvalidText);
                } else {
                    tv.setText("---");
                }
            } else if (v.getClass().equals(BootstrapButton.class)) {
                // change button
                BootstrapButton bMoveout = (BootstrapButton) v;
                if (lmm.lineStatus.equals("1")) {
                    bMoveout.setText(getString(R.string.resume));
                    bMoveout.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                } else {
                    bMoveout.setText(getString(R.string.pause));
                    bMoveout.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
                }
            }
        }

        // update database: LineMgrLogModel
        if (lmm.lineStatus.equals("1")) {
            // Pausing: all records of the line share one start time. Each record gets a new log
            // entry with status "2" and the reason, and is itself marked "2" with the same reason.
            String lineStatus_Start = DateTimeUtil.getDateTimeString();
            for (LineMgrModel item : allData) {
                if (lmm.lineId.equals(item.lineId)) {
                    LineMgrLogModel lmlm = new LineMgrLogModel();
                    // This is epoch milliseconds as a string. On resume, the log query sorts on
                    // it, descending, to find the newest entry.
                    lmlm.timestamp = String.valueOf(new Date().getTime());
                    lmlm.lineStatus = "2";
                    lmlm.lineId = item.lineId;
                    lmlm.moveIn = item.moveIn;
                    lmlm.staffId = item.staffId;
                    lmlm.Op = item.Op;
                    lmlm.Work_id = item.Work_id;
                    lmlm.lineStatus_Start = lineStatus_Start;
                    lmlm.invalidId = curInvalidId;
                    lmlm.invalidText = curInvalidText;
                    lmlm.create_by = CoreManager.getInstance().RegisterData.DeviceName;
                    lmlm.create_time = DateTimeUtil.getDateTimeString();
                    lmlm.modify_by = CoreManager.getInstance().RegisterData.DeviceName;
                    lmlm.modify_time = DateTimeUtil.getDateTimeString();
                    lmlm.save();

                    item.lineStatus = "2";
                    item.invalidId = curInvalidId;
                    item.invalidText = curInvalidText;
                    item.save();
                }
            }
            // lmm is one of the allData objects, so the loop has already changed it. This
            // assignment and the save at the end repeat that.
            lmm.lineStatus = "2";
        } else {
            // Resuming: for each record of the line, the newest log entry matching its move-in,
            // line, work, staff and op gets the end time. That entry keeps status "2"; only the
            // record itself returns to "1".
            String lineStatus_End = DateTimeUtil.getDateTimeString();
            // 更新 LineMgrLogModel 來查詢是哪筆 record
            for (LineMgrModel item : allData) {
                if (lmm.lineId.equals(item.lineId)) {
                    LineMgrLogModel ret = new Select().from(LineMgrLogModel.class)
                            .where(LineMgrLogModel_Table.move_in.eq(item.moveIn))
                            .and(LineMgrLogModel_Table.line_id.eq(item.lineId))
                            .and(LineMgrLogModel_Table.work_id.eq(item.Work_id))
                            .and(LineMgrLogModel_Table.staff_id.eq(item.staffId))
                            .and(LineMgrLogModel_Table.op.eq(item.Op))
                            .orderBy(LineMgrLogModel_Table.timestamp, false)
                            .querySingle();
                    // If no matching log entry exists, the record is still set to running.
                    if (ret != null) {
                        ret.modify_time = DateTimeUtil.getDateTimeString();
                        ret.lineStatus_End = lineStatus_End;
                        ret.lineStatus = "2";
                        ret.save();
                    }
                    item.lineStatus = "1";
                    item.save();
                }

            }
            lmm.lineStatus = "1";
        }
        // lmm is saved again whether it was paused or resumed.
        lmm.save();
    }

    @Override
    public void goBack() {
        // Going back starts MainActivity as a new activity and finishes this one, instead of using
        // the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
