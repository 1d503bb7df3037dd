/*
 * Runs a step-by-step inbound or outbound wizard that records production work: shift date, line,
 * staff, work order, count and bad counts. The current step comes from config.Funcs. updateStep
 * shows the one input button for that step, and the action button checks the step with checkStep
 * before moving on. Scanned or typed values arrive as JSON strings in the public static fields.
 * updateUIValue parses them into config.Item and redraws every configured row. At the last step,
 * updateDatabase writes or closes the tracking records, and the activity returns to MainActivity.
 */
package telrerel.com.servpad;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.custom.Jumpway;
import telrerel.com.servpad.data.BadCountItem;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.DateItem;
import telrerel.com.servpad.data.InOutboundItem;
import telrerel.com.servpad.data.PairItem;
import telrerel.com.servpad.data.WorkOrderItem;
import telrerel.com.servpad.data.config.InputItem;
import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.LineMgrLogModel_Table;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineMgrModel_Table;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.data.model.WorkTrackingModel_Table;
import telrerel.com.servpad.data.model.WorkTrackingNgModel;
import telrerel.com.servpad.util.DateTimeUtil;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.StringUtil;
import telrerel.com.servpad.util.UiUtil;

public class InformationActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {
    public static final String BARCODE_KEY = "BARCODE";
    /**
     * Static, so its value outlives any one activity instance; onCreate resets it to part
     * outbound, and onSelectOutbound changes it when a radio button is chosen.
     */
    public static boolean isPartOutboundType = true;
    private static Object syncObject = new Object();
    public static TableRow trOutboundType;
    /**
     * Pending JSON values for line, people, work order and produce. Each is parsed once by
     * updateUIValue and then set back to null, so the same value is never applied twice.
     */
    public static String LineString;
    public static String PeopleString;
    public static TableRow trShiftdate;
    public static String WorkOrderString;
    public static String ProduceString;
    public static GridLayout outboundTypeGrid;
    public static RadioButton rbPartOutbound;
    public static RadioButton rbNormalOutbound;
    public static AwesomeTextView btextviewViewSop;
    public static AwesomeTextView btextviewPeople, btextviewCount, btextviewLineNo, btextviewWorkOrder, btextviewProduct, btextviewProcess;
    public static AwesomeTextView btvTitleViewSop, btvTitleOutboundType, btvTitleDate, btvTitleLineNo, btvTitleWorkOrder, btvTitleProduct, btvTitleProcess, btvTitlePeople, btvTitleCount, btvTitleBads;
    /**
     * Display limit passed to StringUtil.cutString for the line, people, work order, product and
     * process values.
     */
    public static final int MAX_TEXT_LEN = 19;
    private ConfigItem config;
    private boolean autoInput = false;
    /**
     * Id of the value view that the next scan result is meant for; jsonStringListener compares it
     * to choose which pending string gets the result.
     */
    private int scanId = R.id.textView_value_lineno;
    /**
     * Line management record. In outbound mode it is replaced by the OUTPUT_DATA extra, prefilled
     * into the views by onResume, and used by updateDatabase to find the log row and the
     * LineMgrModel row to close.
     */
    private LineMgrModel lmm = new LineMgrModel();
    /**
     * Limits the prefill from lmm in onResume to the first resume, so later resumes don't
     * overwrite values entered since.
     */
    private boolean isFirstRun = true;
    private Barcode barcodeResult;
    private TableLayout tlinfo, tlbads;
    private Date shiftDate;
    private DateItem shiftDateItem;
    private AwesomeTextView btextviewDate, btextviewTitle;
    private BootstrapButton bbuttonDate, bbuttonAction, bbuttonLineNo, bbuttonWorkOrder, bbuttonCount, bbuttonPeople, bbuttonViewSop;
    private ProgressDialog pdlg;

    /**
     * config must exist before onCreate, because UiUtil.loadConfig fills this instance there.
     */
    public InformationActivity() {
        config = new ConfigItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        trOutboundType = findViewById(R.id.tr_outbound_type);
        outboundTypeGrid = findViewById(R.id.outbound_type_grid);
        trShiftdate = findViewById(R.id.tr_shiftdate);
        // Resets the shared static flag, so a normal outbound choice from an earlier instance does
        // not carry over.
        isPartOutboundType = true;
        rbPartOutbound = findViewById(R.id.part_outbound);
        rbNormalOutbound = findViewById(R.id.normal_outbound);

        bbuttonDate = findViewById(R.id.button_input_shiftdate);
        bbuttonLineNo = findViewById(R.id.button_input_line_camera);
        bbuttonWorkOrder = findViewById(R.id.button_input_workordercamera);
        bbuttonPeople = findViewById(R.id.button_input_people_camera);
        bbuttonCount = findViewById(R.id.button_input_count);
        bbuttonAction = findViewById(R.id.button_input_confirm);
        bbuttonViewSop = findViewById(R.id.button_input_viewsop);

        btextviewTitle = findViewById(R.id.textView_title_infoBound);
        btextviewDate = findViewById(R.id.textView_value_shiftdate);
        btextviewLineNo = findViewById(R.id.textView_value_lineno);
        btextviewWorkOrder = findViewById(R.id.textView_value_workorder);
        btextviewProduct = findViewById(R.id.textView_value_product);
        btextviewProcess = findViewById(R.id.textView_value_process);
        btextviewPeople = findViewById(R.id.textView_value_people);
        btextviewCount = findViewById(R.id.textView_value_count);
        btextviewViewSop = findViewById(R.id.textView_value_sop);

        btvTitleOutboundType = findViewById(R.id.textView_title_outbound_type);
        btvTitleDate = findViewById(R.id.textView_title_shiftdate);
        btvTitleLineNo = findViewById(R.id.textView_title_lineno);
        btvTitleWorkOrder = findViewById(R.id.textView_title_workorder);
        btvTitleProduct = findViewById(R.id.textView_title_product);
        btvTitleProcess = findViewById(R.id.textView_title_process);
        btvTitlePeople = findViewById(R.id.textView_title_people);
        btvTitleCount = findViewById(R.id.textView_title_count);
        btvTitleBads = findViewById(R.id.textView_title_bad);
        btvTitleViewSop = findViewById(R.id.textView_title_sop);

        tlinfo = findViewById(R.id.tablelayout_info);
        tlbads = findViewById(R.id.tablelayout_bads);

        bbuttonDate.setOnClickListener(this);
        bbuttonPeople.setOnClickListener(this);
        bbuttonLineNo.setOnClickListener(this);
        bbuttonWorkOrder.setOnClickListener(this);
        bbuttonCount.setOnClickListener(this);
        bbuttonAction.setOnClickListener(this);
        bbuttonViewSop.setOnClickListener(this);

        // Loads config before anything reads config.Action or config.Funcs; updateInputTitle,
        // updateLayout and updateStep below all depend on it.
        UiUtil.loadConfig(this, config);
        String head = UiUtil.getText(CoreManager.getInstance().TabletData.Head);
        String title = getString(R.string.app_name) + "  " + head;
        UiUtil.setToolBar(this, title, this);

        // Works out today's shift date from the stored shift settings; the date step and the date
        // picker's one-day range are based on it.
        shiftDateItem = DbUtil.getShiftDate();
        shiftDate = shiftDateItem.getShiftDate(new Date());

        updateInputTitle();
        updateLayout();

        // Starts the step sequence before the shift date is shown and the first step is drawn.
        config.Funcs.start();

        updateShiftDate();

        // In outbound mode, the earlier input values come from the lmm record passed in the
        // intent. The wizard therefore jumps straight to func index 4, and updateStep shows that
        // step.
        if (config.Action == ConfigItem.ActionEnum.OutBound) {
            if (getIntent().hasExtra("OUTPUT_DATA")) {
                lmm = UiUtil.gson.fromJson(getIntent().getExtras().getString("OUTPUT_DATA"), LineMgrModel.class);
            }

            config.Funcs.currentIndex = 4;
            updateStep();
        } else {
            updateStep();
        }
    }

    /**
     * Sets each row title from the func titles of the inbound or outbound input list. Func ids 0
     * to 9 are mapped to their title views; an item with an empty title leaves its view's text
     * unchanged.
     */
    private void updateInputTitle() {
        ArrayList<InputItem> itemList;
        if (config.Action == ConfigItem.ActionEnum.InBound) {
            itemList = CoreManager.getInstance().TabletData.InList;
        } else {
            itemList = CoreManager.getInstance().TabletData.OutList;
        }

        for (InputItem ii : itemList) {
            if (ii != null) {
                // The func id links an input item to its row. Ids 1-9 pick a title view, and id 0
                // is the outbound-type row.
                int fid = ii.toFuncId();
                String title = config.Funcs.getFuncTitle(fid);
                AwesomeTextView atv = null;

                if (title.length() > 0) {
                    if (fid == 1) {
                        atv = btvTitleDate;
                    } else if (fid == 2) {
                        atv = btvTitleLineNo;
                    } else if (fid == 3) {
                        atv = btvTitlePeople;
                    } else if (fid == 4) {
                        atv = btvTitleWorkOrder;
                    } else if (fid == 5) {
                        atv = btvTitleProduct;
                    } else if (fid == 6) {
                        atv = btvTitleProcess;
                    } else if (fid == 8) {
                        atv = btvTitleCount;
                    } else if (fid == 9) {
                        atv = btvTitleBads;
                    } else if (fid == 7) {
                        atv = btvTitleViewSop;
                    } else if (fid == 0) {
                        atv = btvTitleOutboundType;

                        // Outbound type labels: "0#" is part outbound, "1#" is normal outbound
                        String currentLangKey = CoreManager.getInstance().getCurrentLangKey();
                        String keypart, keynormal;
                        // Each label is looked up under "<0 or 1>#<language key>" and falls back
                        // to the en_US entry. For example, with language key fr_FR and no
                        // "0#fr_FR" entry, the part-outbound label is read from "0#en_US".
                        if (ii.Param.containsKey("0#" + currentLangKey)) {
                            keypart = ii.Param.get("0#" + currentLangKey);
                        } else {
                            keypart = ii.Param.get("0#" + "en_US");
                        }
                        if (ii.Param.containsKey("1#" + currentLangKey)) {
                            keynormal = ii.Param.get("1#" + currentLangKey);
                        } else {
                            keynormal = ii.Param.get("1#" + "en_US");
                        }
                        rbPartOutbound.setText(keypart);
                        rbNormalOutbound.setText(keynormal);
                    }

                    if (atv != null) {
                        atv.setText(title);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // must store the new intent, otherwise getIntent() will return the old one
            setIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending scan results or values from other screens are applied before the first-run
        // prefill below.
        updateUIValue();

        if (isFirstRun) {
            isFirstRun = false;
            // The prefill reads lmm, which holds the OUTPUT_DATA record in outbound mode; if the
            // line or work op lookup finds nothing, that view keeps its current text.
            btextviewPeople.setText(lmm.staffId);
            LineModel lm = DbUtil.findLineModel(lmm.lineId);
            WorkOpModel wko = DbUtil.findWorkOp(lmm.Work_id, lmm.Op);
            if (lm != null) {
                btextviewLineNo.setText(lm.lineName);
            }
            if (wko != null) {
                btextviewWorkOrder.setText(lmm.Work_id);
                // Product name is cut to MAX_TEXT_LEN, while the process view shows
                // "op,processName" uncut.
                btextviewProduct.setText(StringUtil.cutString(wko.productName, MAX_TEXT_LEN, "..."));
                btextviewProcess.setText(wko.op + "," + wko.processName);
            }
        }
    }

    /**
     * Copies only the shift date (func 1) from its view into config.Item; line, people and work
     * order already reach config.Item through updateUIValue. Creates config.Item when it is still
     * null.
     */
    private void saveInputValue() {
        if (config.Item == null) config.Item = new InOutboundItem();

        ArrayList<Integer> funcList = config.Funcs.getFuncNumbers();
        for (int j = 0; j < funcList.size(); j++) {
            switch (funcList.get(j)) {
                case 1:
                    config.Item.ShiftDate = btextviewDate.getText().toString();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shortens text to exactly len characters with an ellipsis. For example, a 25-character text
     * with len 19 becomes its first 16 characters plus "...". len must be at least 3, or substring
     * gets a negative end.
     */
    private String cutText(String text, int len) {
        if (text.length() > len) {
            return text.substring(0, len - 3) + "...";
        } else {
            return text;
        }
    }

    private void countTextLen(String s) {
        // Steps by Character.charCount, so a surrogate pair is visited once and printed with
        // length 2, not split into two chars.
        for (int i = 0; i < s.length(); i = i + Character.charCount(s.codePointAt(i))) {
            int j = i;
            int k = Character.charCount(s.codePointAt(j));
            System.out.println((s.charAt(i)) + " codepoint = " + s.codePointAt(i) + " len " + k);
        }
    }

    private void fixedLenUpdateText(AwesomeTextView tv, String text) {
        tv.setText(StringUtil.cutString(text, MAX_TEXT_LEN, "..."));
    }

    /**
     * Two phases: first each non-empty pending static string is parsed into config.Item and
     * cleared, then every configured func row is redrawn from config.Item. Parsing a line, people
     * or work order string needs config.Item to be non-null already.
     */
    private void updateUIValue() {
        // Update value.
        if (ProduceString != null && ProduceString.length() != 0) {
            // ProduceString is merged by UiUtil.updateItem, not parsed directly into one field
            // like the three strings below.
            UiUtil.updateItem(config, ProduceString);
            ProduceString = null;
        }
        if (LineString != null && LineString.length() != 0) {
            config.Item.Line = UiUtil.gson.fromJson(LineString, PairItem.class);
            LineString = null;
        }
        if (PeopleString != null && PeopleString.length() != 0) {
            config.Item.People = UiUtil.gson.fromJson(PeopleString, PairItem.class);
            PeopleString = null;
        }
        if (WorkOrderString != null && WorkOrderString.length() != 0) {
            config.Item.WorkOrder = UiUtil.gson.fromJson(WorkOrderString, WorkOrderItem.class);
            WorkOrderString = null;
        }

        // Update UI.
        ArrayList<Integer> funcList = config.Funcs.getFuncNumbers();
        for (int j = 0; j < funcList.size(); j++) {
            switch (funcList.get(j)) {
                case 1:
                    // The shift date row is shown from config.Item.ShiftDate, which saveInputValue
                    // filled from this same view.
                    btextviewDate.setMarkdownText(config.Item.ShiftDate);
                    break;
                case 2:
                    if (config.Item.Line != null) {
                        fixedLenUpdateText(btextviewLineNo, config.Item.Line.Name);
                    }
                    break;
                case 3:
                    if (config.Item.People != null) {
                        // A people entry with Id "-1" is stored in config.Item but leaves the
                        // displayed name unchanged.
                        if (!"-1".equals(config.Item.People.Id)) {
                            fixedLenUpdateText(btextviewPeople, config.Item.People.Name);
                        }
                    }
                    break;
                case 4:
                    if (config.Item.WorkOrder != null) {
                        fixedLenUpdateText(btextviewWorkOrder, config.Item.WorkOrder.WorkOrderNo);
                    }
                    break;
                case 5:
                    if (config.Item.WorkOrder != null) {
                        fixedLenUpdateText(btextviewProduct, config.Item.WorkOrder.Product);
                    }
                    break;
                case 6:
                    if (config.Item.WorkOrder != null) {
                        // Shown as "op,process" and then cut to MAX_TEXT_LEN like the other
                        // fixed-length values.
                        String temptext = config.Item.WorkOrder.Op + "," + config.Item.WorkOrder.Process;
                        fixedLenUpdateText(btextviewProcess, temptext);
                    }
                    break;
                case 8:
                    btextviewCount.setText(String.valueOf(config.Item.Count));
                    break;
                case 9:
                    // Clears the bad-count table first, because this method runs many times and
                    // would otherwise add the same rows again.
                    tlbads.removeAllViews();

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < config.Item.BadCounts.size(); i++) {
                        if (sb.length() > 0) {
                            sb.append("\n");
                        }
                        BadCountItem bci = config.Item.BadCounts.get(i);
                        String countText = String.valueOf(bci.Count);
                        String badName = bci.Bad.Name;

                        // wrap long bad names after 10 characters
                        if(badName.length() >= 10){
                            badName = badName.substring(0,10) + "\n" + badName.substring(10,badName.length());
                        }
                        sb.append(StringUtil.cutString(badName, 40, "...") + "\n * " + StringUtil.cutString(countText, 7, "..."));

                        AwesomeTextView tvTitle = new AwesomeTextView(this);
                        tvTitle.setText(StringUtil.cutString(badName, 40, "..."));
                        tvTitle.setTextSize(32);
                        tvTitle.setSingleLine(false);

                        AwesomeTextView tvContent = new AwesomeTextView(this);
                        // The count is cut to 7 characters and shown right-aligned with a leading
                        // "*", next to the name in the same row.
                        tvContent.setText("*" + StringUtil.cutString(countText, 7, "..."));
                        tvContent.setTextSize(32);
                        tvContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                        TableRow tr = new TableRow(this);
                        tr.addView(tvTitle);
                        tr.addView(tvContent);

                        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                        // The bottom margin of 40 separates one bad-count row from the next.
                        layoutParams.setMargins(1,0,1,40); // space
                        layoutParams.gravity = Gravity.CENTER;
                        tlbads.addView(tr, layoutParams);
                    }
                    break;
            }
        }
    }

    /**
     * Sets the screen title for inbound or outbound and hides the rows that config.Funcs does not
     * require. In outbound mode it also turns on autoInput, so the first input step opens its
     * scanner without a tap.
     */
    private void updateLayout() {
        // Change title
        if (config.Action == ConfigItem.ActionEnum.InBound) {
            btextviewTitle.setText(getString(R.string.title_inboundInfo));
        } else {
            btextviewTitle.setText(getString(R.string.title_outboundInfo));
            autoInput = true;
        }

        // Hide rows that aren't required
        HashMap<Integer, Boolean> requireFuncIndex = new HashMap<Integer, Boolean>();
        // updateRequire fills the map with required row indexes, so its keys must match the child
        // order of tlinfo; any row whose index is missing is set to GONE.
        config.Funcs.updateRequire(requireFuncIndex);

        int rows = tlinfo.getChildCount();
        for (int i = 0; i < rows; i++) {
            View v = tlinfo.getChildAt(i);
            if (!requireFuncIndex.containsKey(i)) {
                v.setVisibility(View.GONE);
            }
        }

        if (config.Action != ConfigItem.ActionEnum.InBound && trOutboundType.getVisibility() == View.VISIBLE) {
        }
    }

    /**
     * Draws the current step: the action button reads Next until the last step, then Confirm, and
     * only the current step's input button is visible. With autoInput set, the step clicks its own
     * button to open the scanner or form. autoInput is cleared at the end, so this happens at most
     * once per call.
     */
    private void updateStep() {
        String btnActionText = getString(R.string.action_Confirm);
        if (!config.Funcs.isEnd()) {
            btnActionText = getString(R.string.action_next);
        }
        bbuttonAction.setText(btnActionText);

        bbuttonDate.setVisibility(View.INVISIBLE);
        bbuttonLineNo.setVisibility(View.INVISIBLE);
        bbuttonWorkOrder.setVisibility(View.INVISIBLE);
        bbuttonCount.setVisibility(View.INVISIBLE);
        bbuttonPeople.setVisibility(View.INVISIBLE);
        bbuttonViewSop.setVisibility(View.INVISIBLE);

        // Normal outbound hides the shift date row, so skip the date step
        if (trOutboundType.getVisibility() == View.VISIBLE
                && trShiftdate.getVisibility() != View.VISIBLE
                && config.Funcs.getCurrentAct() == 1
                && !isPartOutboundType
                && config.Action == ConfigItem.ActionEnum.OutBound) {
            config.Funcs.next();
        }


        switch (config.Funcs.getCurrentAct()) {
            case 1:
                bbuttonDate.setVisibility(View.VISIBLE);

                Calendar c = Calendar.getInstance();
                c.setTime(shiftDate);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Month from Calendar is zero-based, hence month + 1: month index 8 becomes "09".
                // %02d pads single-digit months and days, and the year is printed in full.
                String yy = String.format("%02d", year);
                String mm = String.format("%02d", month + 1);
                String dd = String.format("%02d", day);

                btextviewDate.setMarkdownText(yy + "-" + mm + "-" + dd);
                break;
            case 2:
                bbuttonLineNo.setVisibility(View.VISIBLE);
                if (autoInput) {
                    bbuttonLineNo.performClick();
                }
                break;
            case 3:
                bbuttonPeople.setVisibility(View.VISIBLE);
                if (autoInput) {
                    bbuttonPeople.performClick();
                }
                break;
            case 4:
                // A line whose Tag is "Y" needs a work order. For any other line, an empty work
                // order is injected through WorkOrderString and applied, and the action button is
                // clicked. That click runs checkStep and, if it passes, next() and a nested
                // updateStep.
                if (config.Item.Line.Tag.equals("Y")) {
                    bbuttonWorkOrder.setVisibility(View.VISIBLE);
                    if (autoInput) {
                        bbuttonWorkOrder.performClick();
                    }
                } else {
                    WorkOrderString = UiUtil.gson.toJson(WorkOrderItem.getEmptyWorkOrder(), WorkOrderItem.class);
                    updateUIValue();
                    bbuttonAction.performClick();
                }
                break;
            case 8:
                // Only a Tag "Y" line opens the count form; for other lines the action button is
                // clicked to move past the count step.
                if (config.Item.Line.Tag.equals("Y")) {
                    bbuttonCount.setVisibility(View.VISIBLE);
                    if (autoInput) {
                        bbuttonCount.performClick();
                    }
                } else {
                    bbuttonAction.performClick();
                }
                break;
            case 7:
                bbuttonViewSop.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        autoInput = false;
    }

    /**
     * Moves the wizard one step back and redraws it; at the first step it also opens MainActivity
     * and finishes this activity.
     */
    @Override
    public void goBack() {
        if (config.Funcs.isStart()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        // Step back over the skipped date step for normal outbound
        if (trOutboundType.getVisibility() == View.VISIBLE
                && trShiftdate.getVisibility() != View.VISIBLE
                && config.Funcs.getCurrentAct() == 2
                && !isPartOutboundType
                && config.Action == ConfigItem.ActionEnum.OutBound) {
            config.Funcs.prev();
        }

        config.Funcs.prev();
        updateStep();
    }

    @Override
    public void onClick(View v) {
        if (v == bbuttonDate) {
            Calendar c = Calendar.getInstance();
            c.setTime(shiftDate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The picker is limited to one day either side of the computed shift date.
            final Date minDate = DateTimeUtil.addDays(shiftDate, -1);
            final Date maxDate = DateTimeUtil.addDays(shiftDate, 1);
            DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    String yy = String.format("%02d", year);
                    String mm = String.format("%02d", month + 1);
                    String dd = String.format("%02d", day);

                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);
                    // A picked date earlier than minDate is replaced with minDate's year, month
                    // and day before being shown.
                    if (c.getTime().before(minDate)) {
                        Calendar cnew = Calendar.getInstance();
                        cnew.setTime(minDate);

                        yy = String.format("%02d", cnew.get(Calendar.YEAR));
                        mm = String.format("%02d", cnew.get(Calendar.MONTH) + 1);
                        dd = String.format("%02d", cnew.get(Calendar.DAY_OF_MONTH));


                    } else if (c.getTime().after(maxDate)) {
                        Calendar cnew = Calendar.getInstance();
                        cnew.setTime(maxDate);

                        String.format("%02d", cnew.get(Calendar.YEAR));
                        String.format("%02d", cnew.get(Calendar.MONTH));
                        String.format("%02d", cnew.get(Calendar.DAY_OF_MONTH));

                        yy = String.format("%02d", year);
                        mm = String.format("%02d", month + 1);
                        dd = String.format("%02d", day);
                    }

                    btextviewDate.setMarkdownText(yy + "-" + mm + "-" + dd);
                }
            }, year, month, day);
            // setMinDate and setMaxDate make the picker itself refuse dates outside the one-day
            // window.
            dpDialog.getDatePicker().setMinDate(minDate.getTime());
            dpDialog.getDatePicker().setMaxDate(maxDate.getTime());
            dpDialog.show();
        } else if (v == bbuttonLineNo) {
            // Saves the shift date and sets the scan target before scanning, so the result is
            // routed to the line value.
            saveInputValue();
            scanId = R.id.textView_value_lineno;
            startScan();
        } else if (v == bbuttonPeople) {
            saveInputValue();
            // With staff data present, staff are scanned. Without it, a number (head count) is
            // typed into a dialog instead.
            if (DbUtil.haveStaff()) {
                scanId = R.id.textView_value_people;
                startScan();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_inputpeoplecount);

                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                builder.setView(input);

                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String manualvalue = input.getText().toString();
                        if (manualvalue.length() > 0) {
                            // Accepts digits with an optional decimal part, such as "12" or "3.5".
                            // The value becomes both Id and Name of the people entry. An empty
                            // entry does nothing, and any other text shows the no-people message.
                            String patternStr = "\\d+(?:\\.\\d+)?";
                            if (manualvalue.matches(patternStr)) {
                                PairItem pi = new PairItem();
                                pi.Id = manualvalue;
                                pi.Name = manualvalue;

                                PeopleString = UiUtil.gson.toJson(pi, PairItem.class);
                                updateUIValue();
                            } else {
                                UiUtil.showMessage(InformationActivity.this, InformationActivity.this.getString(R.string.msg_alert_nopeople));
                            }
                        }
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        } else if (v == bbuttonWorkOrder) {
            saveInputValue();
            scanId = R.id.textView_value_workorder;
            startScan();
        } else if (v == bbuttonViewSop) {
            // no action for the SOP button
        } else if (v == bbuttonCount) {
            // The count form gets the whole serialized config as INPUT_DATA; saveInputValue runs
            // first so the shift date is included.
            if (config.Item.Line.Tag.equals("Y")) {
                Intent intent = new Intent(this, CountFormActivity.class);
                saveInputValue();
                intent.putExtra("INPUT_DATA", UiUtil.outputItem(config));
                startActivity(intent);
            } else {
                bbuttonAction.performClick();
            }
        } else if (v == bbuttonAction) {
            // autoInput is set before the step check, so the next step drawn by updateStep opens
            // its scanner without a tap.
            saveInputValue();
            autoInput = true;

            if (checkStep()) {
                if (config.Funcs.isEnd()) {
                    // The action button is hidden before the records are written.
                    v.setVisibility(View.INVISIBLE);
                    updateDatabase();
                    // Part outbound closes the current tracking record and then, with Action
                    // switched to InBound for one updateDatabase call, opens a new one for the
                    // same line, staff and order. Action is then restored to OutBound, and the
                    // shift date and wizard are redrawn.
                    if (trOutboundType.getVisibility() == View.VISIBLE && isPartOutboundType && config.Action == ConfigItem.ActionEnum.OutBound) {
                        // let this order record can inbound again.
                        config.Action = ConfigItem.ActionEnum.InBound;
                        updateDatabase();

                        // reset flag
                        config.Action = ConfigItem.ActionEnum.OutBound;

                        // reset single shift date by inbound
                        updateShiftDate();

                        // reset wizard
                        updateStep();
                    }

                    Intent intent = new Intent(this, MainActivity.class);

                    // When Jumpway.isJumpway() is true, MainActivity receives the direction and
                    // the key fields of the record just saved. isInBound is read after Action was
                    // restored, so it is false for any outbound.
                    if (Jumpway.isJumpway()) {
                        boolean isInBound = true;
                        if (config.Action == ConfigItem.ActionEnum.OutBound) {
                            isInBound = false;
                        }
                        intent.putExtra("isInBound", isInBound);
                        intent.putExtra("lineId", config.Item.Line.Id);
                        intent.putExtra("staffId", config.Item.People.Id);
                        intent.putExtra("workId", config.Item.WorkOrder.WorkOrderNo);
                        intent.putExtra("op", config.Item.WorkOrder.Op);
                    }
                    startActivity(intent);
                    finish();

                } else {
                    config.Funcs.next();
                    updateStep();
                }
            }
        }
    }

    /**
     * Checks the current act before the wizard moves on and shows the alert for the first failure.
     * Acts without a case always pass.
     */
    private boolean checkStep() {
        boolean status = true;

        switch (config.Funcs.getCurrentAct()) {
            case 1:
                if (btextviewDate.getText().toString().length() == 0) {
                    UiUtil.showMessage(this, getString(R.string.msg_alert_noshiftdate));
                    status = false;
                }
                break;
            case 2:
                if (btextviewLineNo.getText().toString().length() == 0) {
                    UiUtil.showMessage(this, getString(R.string.msg_alert_nolineid));
                    status = false;
                } else if (!DbUtil.canInbound(config.Item.Line.Id)) {
                    UiUtil.showMessage(this, getString(R.string.msg_alert_linepause));
                    status = false;
                }
                break;
            case 3:
                if (btextviewPeople.getText().toString().length() == 0) {
                    UiUtil.showMessage(this, getString(R.string.msg_alert_nopeople));
                    status = false;
                }
                break;
            case 4:
                if (btextviewWorkOrder.getText().toString().length() == 0) {
                    UiUtil.showMessage(this, getString(R.string.msg_alert_noworkorder));
                    status = false;
                } else if (config.Action == ConfigItem.ActionEnum.InBound) {
                    int code;
                    // For inbound, the move-in check includes the staff id only when staff data
                    // exists. Code 1 blocks the step with the no-move-out alert.
                    if (DbUtil.haveStaff()) {
                        code = DbUtil.checkMoveIn(config.Item.Line.Id, config.Item.People.Id, config.Item.WorkOrder.WorkOrderNo, config.Item.WorkOrder.Op);
                    } else {
                        code = DbUtil.checkMoveInNoStaffid(config.Item.Line.Id, config.Item.WorkOrder.WorkOrderNo, config.Item.WorkOrder.Op);
                    }
                    if (code == 1) {
                        UiUtil.showMessage(this, getString(R.string.msg_alert_nomoveout));
                        status = false;
                    }
                } else {
                    int code;
                    // For outbound, the check always includes the staff id. Code 2 blocks the step
                    // with the no-move-in alert; any other code passes.
                    code = DbUtil.checkMoveIn(config.Item.Line.Id, config.Item.People.Id, config.Item.WorkOrder.WorkOrderNo, config.Item.WorkOrder.Op);
                    if (code == 2) {
                        UiUtil.showMessage(this, getString(R.string.msg_alert_nomovein));
                        status = false;
                    }
                }
                break;
        }
        return status;
    }

    /**
     * Inbound creates a tracking record and a line management record. Outbound closes the latest
     * open tracking record, adds its bad counts, and closes the matching line management entry.
     * The result is shown as a success or fail message.
     */
    private void updateDatabase() {
        String user = CoreManager.getInstance().RegisterData.DeviceName;
        String nowTime = DateTimeUtil.getDateTimeString();
        boolean saveStatus;
        if (config.Action == ConfigItem.ActionEnum.InBound) {

            WorkTrackingModel wt = new WorkTrackingModel();
            wt.moveIn = nowTime;
            wt.lineId = config.Item.Line.Id;
            wt.staffId = config.Item.People.Id;
            wt.workId = config.Item.WorkOrder.WorkOrderNo;
            wt.op = config.Item.WorkOrder.Op;
            wt.shiftDay = config.Item.ShiftDate;
            wt.processCode = config.Item.WorkOrder.ProcessCode;
            wt.createBy = user;
            wt.createTime = nowTime;
            wt.modifyBy = user;
            wt.modifyTime = nowTime;
            saveStatus = wt.save();

            // Add the record to the line management list.
            LineMgrModel lmm = new LineMgrModel();
            lmm.moveIn = nowTime;
            lmm.lineId = config.Item.Line.Id;
            lmm.staffId = config.Item.People.Id;
            lmm.Work_id = config.Item.WorkOrder.WorkOrderNo;
            lmm.Op = config.Item.WorkOrder.Op;
            // lineStatus "1" is the value this method writes on each new inbound line management
            // record.
            lmm.lineStatus = "1";
            lmm.updateTime = nowTime;
            lmm.save();

            UiUtil.showMessage(this, getString(R.string.inbound_result) + " " + (saveStatus ? getString(R.string.success) : getString(R.string.fail)));

        } else {
            // Picks the newest tracking record for this line, staff, order and op that has no
            // move-out yet, ordered by move_in descending.
            WorkTrackingModel wt = SQLite.select()
                    .from(WorkTrackingModel.class)
                    .where(WorkTrackingModel_Table.line_id.eq(config.Item.Line.Id))
                    .and(WorkTrackingModel_Table.staff_id.eq(config.Item.People.Id))
                    .and(WorkTrackingModel_Table.work_id.eq(config.Item.WorkOrder.WorkOrderNo))
                    .and(WorkTrackingModel_Table.op.eq(config.Item.WorkOrder.Op))
                    .and(WorkTrackingModel_Table.move_out.isNull())
                    .orderBy(WorkTrackingModel_Table.move_in, false)
                    .querySingle();

            // With no open record, nothing is written and only the outbound message is shown.
            if (wt == null) {
                // the current action is outbound, but this order has no inbound record to link the outbound to.
                UiUtil.showMessage(this, getString(R.string.outbound_result) + " " + getString(R.string.no_this_inbound_record_can_not_outbound));
            } else {
                wt.output = config.Item.Count;
                wt.moveOut = nowTime;
                wt.modifyBy = user;
                wt.modifyTime = nowTime;
                saveStatus = wt.save();

                // Each bad-count record copies the tracking record's moveIn, which together with
                // the line, staff, order and op ties it to that tracking record. saveStatus is
                // overwritten by every bad-count save, so the final message reflects the last save
                // made.
                for (int i = 0; i < config.Item.BadCounts.size(); i++) {
                    WorkTrackingNgModel wng = new WorkTrackingNgModel();
                    wng.moveIn = wt.moveIn;
                    wng.lineId = config.Item.Line.Id;
                    wng.staffId = config.Item.People.Id;
                    wng.workId = config.Item.WorkOrder.WorkOrderNo;
                    wng.op = config.Item.WorkOrder.Op;
                    wng.processCode = config.Item.WorkOrder.ProcessCode;
                    wng.ngCode = config.Item.BadCounts.get(i).Bad.Id;
                    wng.ngQuantity = config.Item.BadCounts.get(i).Count;
                    wng.createBy = CoreManager.getInstance().RegisterData.DeviceName;
                    wng.createTime = nowTime;
                    wng.modifyBy = user;
                    wng.modifyTime = nowTime;
                    saveStatus = wng.save();
                }

                try {
                    // The log row and the line management row are matched on the lmm field's
                    // values, which in outbound mode come from the OUTPUT_DATA record.
                    LineMgrLogModel retLog = new Select()
                            .from(LineMgrLogModel.class)
                            .where(LineMgrLogModel_Table.move_in.eq(lmm.moveIn))
                            .and(LineMgrLogModel_Table.line_id.eq(lmm.lineId))
                            .and(LineMgrLogModel_Table.staff_id.eq(lmm.staffId))
                            .and(LineMgrLogModel_Table.work_id.eq(lmm.Work_id))
                            .and(LineMgrLogModel_Table.op.eq(lmm.Op))
                            .querySingle();

                    // The log entry gets an end time only when a matching row exists; the delete
                    // below runs either way.
                    if(retLog != null){
                        retLog.lineStatus_End = DateTimeUtil.getDateTimeString();
                        retLog.save();
                    }

                    // remove the tag on the Linemgr.
                    SQLite.delete(LineMgrModel.class)
                            .where(LineMgrModel_Table.move_in.eq(lmm.moveIn))
                            .and(LineMgrModel_Table.line_id.eq(lmm.lineId))
                            .and(LineMgrModel_Table.staff_id.eq(lmm.staffId))
                            .and(LineMgrModel_Table.work_id.eq(lmm.Work_id))
                            .and(LineMgrModel_Table.op.eq(lmm.Op)).execute();

                } catch (Exception e) {
                    // An exception here is printed and swallowed, so the outbound result message
                    // below is still shown.
                    e.printStackTrace();
                }

                UiUtil.showMessage(this, getString(R.string.outbound_result) + " " + (saveStatus ? getString(R.string.success) : getString(R.string.fail)));
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retstat;
        // The back key is routed to goBack and consumed, so back moves through the wizard steps
        // before leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            retstat = true;
        } else {
            retstat = super.onKeyDown(keyCode, event);
        }
        return retstat;
    }

    private void startScan() {
        // The scan result comes back through jsonStringListener, which routes it by scanId.
        MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                .withActivity(this)
                .withEnableAutoFocus(true)
                .withBleepEnabled(true)
                .withBackfacingCamera()
                .withCenterTracker()
                .withScanResultId(scanId)
                .withText("Scanning...")
                .withJsonTextListener(jsonStringListener)
                .build();
        materialBarcodeScanner.startScan();
    }

    /**
     * Stores a scan result in the pending string that matches scanId, then calls updateUIValue to
     * apply it. A null or empty result sets autoInput. updateUIValue skips the empty string, so
     * config.Item is unchanged.
     */
    private final MaterialBarcodeScanner.OnJsonStringListener jsonStringListener = new MaterialBarcodeScanner.OnJsonStringListener() {
        @Override
        public void onResult(String jsontext) {
            String result = "";
            if (jsontext != null && jsontext.length() > 0) {
                result = jsontext;
            }

            if (result.length() == 0) {
                autoInput = true;
            }
            if (scanId == R.id.textView_value_lineno) {
                LineString = result;
            } else if (scanId == R.id.textView_value_people) {
                PeopleString = result;
            } else if (scanId == R.id.textView_value_workorder) {
                WorkOrderString = result;
            }

            updateUIValue();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps barcodeResult across recreation under BARCODE_KEY.
        outState.putParcelable(BARCODE_KEY, barcodeResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 2 is handled here; any other code goes to the superclass.
        if (requestCode != 2){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // If the permission is granted, the scan is started again. In every other case, including
        // an empty result array, the no-camera-permission dialog is shown.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission granted, start scanning
            startScan();
            return;
        }

        AlertDialog.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Takes the chosen radio view. Part outbound shows the shift date row, normal outbound hides
     * it, and updateStep and goBack use that visibility together with isPartOutboundType to skip
     * the date step.
     */
    public void onSelectOutbound(View view) {
        switch (view.getId()) {
            case R.id.part_outbound:
                trShiftdate.setVisibility(View.VISIBLE);
                isPartOutboundType = true;
                break;
            case R.id.normal_outbound:
                trShiftdate.setVisibility(View.GONE);
                isPartOutboundType = false;
                break;
        }
    }

    /**
     * Recomputes the shift date for the current time from the stored settings and shows it as
     * year-month-day. It is called in onCreate and again after a part outbound creates its new
     * inbound record.
     */
    private void updateShiftDate() {
        shiftDateItem = DbUtil.getShiftDate();
        shiftDate = shiftDateItem.getShiftDate(new Date());

        Calendar c = Calendar.getInstance();
        c.setTime(shiftDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        String yy = String.format("%02d", year);
        String mm = String.format("%02d", month + 1);
        String dd = String.format("%02d", day);
        btextviewDate.setMarkdownText(yy + "-" + mm + "-" + dd);
    }
}
