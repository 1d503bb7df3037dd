/*
 * Edits one inbound/outbound item passed in as JSON: onCreate parses the INPUT_DATA extra into
 * ioItem, builds one numeric input row per open bad for the item's process code, then fills the
 * inputs from the counts the item already holds. Pressing the finish button copies the total and
 * each non-empty bad count back into ioItem, and publishes the exported item through
 * InformationActivity.ProduceString before going back, but only when the bad total does not exceed
 * the total count. initBadList must run before updateUIBadCounts, because the second looks up the
 * inputs the first registers.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.BadCountItem;
import telrerel.com.servpad.data.BadPair;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.InOutboundItem;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.StringUtil;
import telrerel.com.servpad.util.UiUtil;

public class CountFormActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {

    private TableLayout tlBadList;
    public String[] nogoCount = new String[]{"", "", "", "", "", ""};
    private EditText etCount;
    private BootstrapButton
            bbuttonInputFinish;
    /**
     * Parsed from the INPUT_DATA extra; every later step reads and writes this object.
     */
    private InOutboundItem ioItem;

    /**
     * The open bads that received an input row, in row order; saveBadCounts walks this list so
     * BadCounts keeps the on-screen order.
     */
    private ArrayList<BadPair> badIdList = new ArrayList<>();
    private ArrayList<BadPair> allBads = new ArrayList<>();
    /**
     * Maps a bad's Id to its count input, letting both save and restore find a row by Id.
     */
    private HashMap<String, EditText> badEditInputs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_form);

        tlBadList = (TableLayout) findViewById(R.id.tablelayout_badlist);
        etCount = (EditText) findViewById(R.id.editText_count);
        bbuttonInputFinish = (BootstrapButton) findViewById(R.id.button_input_finish);
        bbuttonInputFinish.setOnClickListener(this);

        Intent it = getIntent();
        Bundle bundles = it.getExtras();
        if (it.hasExtra("INPUT_DATA")) {
            Gson gson = new Gson();
            ioItem = gson.fromJson(bundles.getString("INPUT_DATA"), InOutboundItem.class);
        }

        // The toolbar title is the app name, two spaces, then the text of the shared tablet head
        // view.
        String s = UiUtil.getText(CoreManager.getInstance().TabletData.Head);
        String title = getString(R.string.app_name) + "  " + s;
        UiUtil.setToolBar(this, title, this);

        // Rows must exist before updateUIBadCounts writes saved counts into them.
        initBadList();
        updateUIBadCounts();
    }


    @Override
    public void onClick(View v) {
        if (v == bbuttonInputFinish) {
            if (saveBadCounts()) {
                // Only a passing save exports the item; a failing one leaves ProduceString
                // unchanged and stays on this screen.
                InformationActivity.ProduceString = UiUtil.exportBoundItem(ioItem);
                onBackPressed();
            } else {
                UiUtil.showMessage(this, getString(R.string.msg_alert_badmorethantotal));
            }
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * Rebuilds ioItem's count, bad list and bad total from the inputs, returning true when the bad
     * total fits within the count.
     */
    private boolean saveBadCounts() {

        // Reset the total to 0 when it is not a valid number
        try {
            int i = Integer.parseInt(etCount.getText().toString());
        } catch (Exception ex) {
            etCount.setText("0");
        }

        // After the check above the text always parses, so an empty or non-numeric total becomes 0
        // on screen and in the item.
        ioItem.Count = Integer.valueOf(etCount.getText().toString());

        // Clearing first lets each save replace the earlier list instead of adding to it; a
        // rejected value returns partway, so ioItem keeps only the entries added before it.
        ioItem.BadCounts.clear();
        ioItem.TotalBadCount = 0;
        for (int i = 0; i < badIdList.size(); i++) {
            EditText et = badEditInputs.get(badIdList.get(i).Id);
            if (et != null) {
                String badCountStr = et.getText().toString();
                // Empty inputs are skipped, so a bad with no count entered adds no entry rather
                // than a 0.
                if (badCountStr != null && badCountStr.length() > 0) {
                    BadCountItem bci = new BadCountItem();
                    bci.Bad = badIdList.get(i);
                    try {
                        bci.Count = Integer.valueOf(badCountStr);
                    } catch (NumberFormatException ex) {
                        // Digits beyond int range are more than any count can be.
                        return false;
                    }
                    ioItem.BadCounts.add(bci);
                    ioItem.TotalBadCount += bci.Count;
                }
            }
        }

        // For example count 10 with bads 4 and 6 gives 10 and passes; 4 and 7 gives 11 and the
        // caller shows the too-many-bads message.
        return ioItem.TotalBadCount <= ioItem.Count;
    }

    private void updateUIBadCounts() {
        // A count of 0 leaves the field as the layout set it rather than writing "0".
        if (ioItem.Count > 0) {
            etCount.setText(String.valueOf(ioItem.Count));
        }
        for (int i = 0; i < ioItem.BadCounts.size(); i++) {
            BadCountItem bci = ioItem.BadCounts.get(i);
            // Saved counts for bads that got no row, such as closed ones, have no input and are
            // not shown.
            EditText et = badEditInputs.get(bci.Bad.Id);
            if (et != null) {
                et.setText(String.valueOf(bci.Count));
            }
        }
    }

    private void initBadList() {

        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tableCellParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tableCellParams128 = new ViewGroup.LayoutParams(128, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams tableCellParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Fills allBads with the bads for the work order's process code.
        DbUtil.getBads(allBads, ioItem.WorkOrder.ProcessCode);

        for (int n = 0; n < allBads.size(); n++) {
            // Only bads flagged "Y" get a row, and only those can be counted.
            if (allBads.get(n).IsOpen.equals("Y")) {
                TableRow tr = new TableRow(this);
                AwesomeTextView titleTv = new AwesomeTextView(this);
                titleTv.setGravity(Gravity.CENTER);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleTv.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
                String post = getString(R.string.bad_cannot_repair);
                // Mode "2" selects the can-repair label; every other mode gets the cannot-repair
                // label.
                if (allBads.get(n).Mode.equals("2")) {
                    post = getString(R.string.bad_canreapir);
                }
                // Name plus label in brackets, passed to cutString with a limit of 40 and a "..."
                // suffix.
                titleTv.setText(StringUtil.cutString(allBads.get(n).Name + "(" + post + ")", 40, "..."));
                titleTv.setLayoutParams(new TableRow.LayoutParams(300, TableRow.LayoutParams.WRAP_CONTENT));
                tr.addView(titleTv, 0);

                EditText inputEt = new EditText(this);
                inputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputEt.setTextColor(ContextCompat.getColor(this, R.color.bootstrap_brand_primary));
                inputEt.setEms(8);
                inputEt.setMaxLines(1);
                inputEt.setText("");
                inputEt.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                inputEt.setTextAlignment(EditText.TEXT_ALIGNMENT_CENTER);

                badIdList.add(allBads.get(n));
                badEditInputs.put(allBads.get(n).Id, inputEt);
                // Zero width inside the row, beside the 300-wide title cell.
                inputEt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                tr.addView(inputEt, 1);
                tlBadList.addView(tr);
            }
        }

    }

}
