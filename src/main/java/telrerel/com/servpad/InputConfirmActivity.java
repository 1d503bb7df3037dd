/*
 * Shows a read-only summary of the entry gathered in the earlier steps and lets the user accept it
 * or go back to count entry. onCreate loads config, then restoreData fills two tables. The first
 * pairs fixed field titles with values, and only its last row carries a number. The second has one
 * row per recorded defect, with its name and count. Confirming opens MainActivity with no extras,
 * while going back re-serializes config and hands it to InputCountActivity with the step order
 * lowered by one.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.UiUtil;

public class InputConfirmActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {

    public Button backtocountBtn;
    public BootstrapButton confirmBtn;
    public TextView inputTitleTv;
    public TableLayout resultTbLayout;
    public TableLayout badTbLayout;

    // filled in onCreate, resources are not available before the context is attached
    public String[] titles;
    public String[] values={"加工1","170213_142310","車鎖","01,一次加工","1,025"};
    public String[] nogotitles={"01 刮傷","05 壓傷"};
    public String[] nogovalues={"1","1"};
    /**
     * Passed to UiUtil.loadConfig in onCreate, which runs before restoreData and goBack read Item,
     * OpOrder and Action from it.
     */
    private ConfigItem config = new ConfigItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_confirm);

        // Five titles give five summary rows, and their order matters because restoreData puts the
        // count in the row of the last title.
        titles=new String[]{getString(R.string.title_lineNo),getString(R.string.title_workOrderNo),getString(R.string.title_product),getString(R.string.title_process),getString(R.string.title_count)};

        confirmBtn = (BootstrapButton) findViewById(R.id.buttonConfirm);
        backtocountBtn = (Button) findViewById(R.id.buttonBackToCount);
        resultTbLayout = (TableLayout) findViewById(R.id.tableLayoutResult);
        badTbLayout = (TableLayout) findViewById(R.id.tableLayoutBad);
        inputTitleTv = (TextView) findViewById(R.id.textViewInputTitle);

        confirmBtn.setOnClickListener(this);
        backtocountBtn.setOnClickListener(this);

        // Must come before getTitle, which takes config, and before restoreData, which reads
        // config.Item.
        UiUtil.loadConfig(this, config);
        String title = UiUtil.getTitle(this, config, R.string.input_outboundconfirm);
        UiUtil.setToolBar(this, title, this);

        restoreData();
    }


    /**
     * Appends rows without clearing either table, so a second call would duplicate every row; it
     * runs once, from onCreate.
     */
    public void restoreData() {
        TableRow.LayoutParams rlp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int i;
        for (i = 0; i < titles.length; i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(rlp);
            TextView titleTv = new TextView(this);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            titleTv.setText(titles[i]);
            titleTv.setLayoutParams(tlp);
            tr.addView(titleTv, rlp);

            TextView valueTv = new TextView(this);
            valueTv.setGravity(Gravity.LEFT);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            // Row 0 gets no text, rows 1 to n-2 get an empty string, and the last row shows Count;
            // with five titles and Count 25, rows 0 to 3 look blank and row 4 reads 25.
            if (i != 0) {
                if (i == titles.length - 1) {
                    valueTv.setText(String.valueOf(config.Item.Count));
                } else {
                    valueTv.setText("");
                }
            }
            valueTv.setLayoutParams(tlp);
            tr.addView(valueTv, rlp);
            resultTbLayout.addView(tr, rlp);
        }


        // Names come from DbUtil.getNogos, the same call InputCountActivity uses to lay out its
        // input rows, so a BadItem.Index picks the name of the row its count was typed into; an
        // Index outside this array throws ArrayIndexOutOfBoundsException.
        String[] nogos = DbUtil.getNogos();
        // One row per stored defect, in Bads order, which is ascending Index when the list was
        // built by InputCountActivity.updateData; an empty list leaves the defect table without
        // rows.
        for (i = 0; i < config.Item.Bads.size(); i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(rlp);
            TextView titleTv = new TextView(this);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            titleTv.setText(nogos[config.Item.Bads.get(i).Index]);
            titleTv.setLayoutParams(tlp);
            tr.addView(titleTv, rlp);

            TextView valueTv = new TextView(this);
            valueTv.setGravity(Gravity.LEFT);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            valueTv.setText(String.valueOf(config.Item.Bads.get(i).Count));
            valueTv.setLayoutParams(tlp);
            tr.addView(valueTv, rlp);
            badTbLayout.addView(tr, rlp);
        }


    }

    /**
     * Nothing on this screen changes config, so the count screen gets the entry back exactly as it
     * arrived, with OpOrder one lower.
     */
    public void goBack()
    {
        Intent intent=new Intent(this, InputCountActivity.class);
        intent.putExtra("OP_ORDER", config.OpOrder - 1);
        intent.putExtra("ACTION_TYPE",config.Action.name());
        intent.putExtra("INPUT_DATA", UiUtil.outputItem(config));
        startActivity(intent);
        // Finishing removes this screen, so backing out of the next screen does not land here
        // again.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v==confirmBtn)//confirm
        {
            // No INPUT_DATA or OP_ORDER is attached, so the entry shown here goes no further along
            // this path.
            Intent intent=new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
        else if(v==backtocountBtn)//backtocount
        {
            goBack();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret=true;
        // The hardware back key takes the same route as the back button, and returning true stops
        // the default back handling, which would only finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();

        }
        else {
            ret=super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
