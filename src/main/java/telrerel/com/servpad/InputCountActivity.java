/*
 * Collects a total count and a count per defect type for the current entry. onCreate first builds
 * one numeric input row per name from DbUtil.getNogos, then loads config and copies its Count and
 * Bads into those inputs. Both ways of leaving go through updateData, which reads the inputs back
 * into config and serializes it. That keeps edits when moving on to InputConfirmActivity and when
 * returning to InputWorkOrderActivity. Row position links the parts: countInputs, the nogos array
 * and BadItem.Index all use it.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.ArrayList;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.BadItem;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.UiUtil;

public class InputCountActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {

    public BootstrapButton inputFinishBtn;
    public Button backtoworkBtn;
    public TextView countInputTv;
    private EditText countEt;

    public TableLayout tableLayout;
    /**
     * Initial text for each defect input, read by row number in initNogoInput, so getNogos must
     * return no more than these twelve entries or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] nogoCount={"","","","","","","","","","","",""};//執行個數
    private TextView titleTextView; //view titletext
    private ConfigItem config = new ConfigItem();
    /**
     * Defect inputs in row order: position i here is the row showing nogos[i] and the value saved
     * as BadItem.Index i.
     */
    private ArrayList<EditText> countInputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_count);

        inputFinishBtn = (BootstrapButton) findViewById(R.id.buttonCountInputFinish);
        backtoworkBtn = (Button) findViewById(R.id.buttonBackToWork);
        countInputTv = (TextView) findViewById(R.id.textViewInputTitleCount);
        countEt = (EditText) findViewById(R.id.editTextCount);
        tableLayout = (TableLayout) findViewById(R.id.tablelayoutInput);
        // Runs before loadConfig and restoreData because restoreData writes into countInputs by
        // index, and the list is empty until the rows exist.
        initNogoInput();

        inputFinishBtn.setOnClickListener(this);
        backtoworkBtn.setOnClickListener(this);

        // Must precede restoreData and every navigation, all of which read config.
        UiUtil.loadConfig(this, config);
        String title = UiUtil.getTitle(this, config, R.string.input_count);
        UiUtil.setToolBar(this, title, this);

        restoreData();

    }

    /**
     * Count always overwrites the total field, so a stored 0 shows as "0". Defect fields with no
     * Bads entry keep their empty initial text, and an Index at or past countInputs.size() throws
     * IndexOutOfBoundsException.
     */
    private void restoreData()
    {
        countEt.setText(String.valueOf(config.Item.Count));
        for(BadItem bi: config.Item.Bads)
            countInputs.get(bi.Index).setText(String.valueOf(bi.Count));
    }

    /**
     * Both exits call this, so the returned string reflects the fields at the moment of leaving,
     * not at creation.
     */
    private String updateData()
    {
        // An empty field keeps the previous Count instead of zeroing it, and so do digits beyond
        // int range, such as 9999999999.
        if(countEt.getText().length()>0)
            try {
                config.Item.Count=Integer.valueOf(countEt.getText().toString());
            } catch (NumberFormatException ex) {
                // the previous Count stays
            }

        // Rebuilt from scratch: cleared fields, and digits beyond int range, drop their entry, and
        // Index is the row position. With rows 0 and 3 filled, Bads ends up holding Index 0 and
        // Index 3.
        config.Item.Bads.clear();
        for(int i=0;i<countInputs.size();i++)
            if(countInputs.get(i).getText().length()>0)
            {
                BadItem bi=new BadItem();
                bi.Index=i;
                try {
                    bi.Count=Integer.valueOf(countInputs.get(i).getText().toString());
                } catch (NumberFormatException ex) {
                    continue;
                }
                config.Item.Bads.add(bi);
            }

        return UiUtil.outputItem(config);
    }

    private void initNogoInput()
    {
        TableRow.LayoutParams rlp=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tlp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Each row pairs a name with an EditText, and rows are added in array order, the same
        // order countInputs keeps.
        String[] nogos=DbUtil.getNogos();
        for(int i=0;i<nogos.length;i++)
        {
            TableRow tr=new TableRow(this);
            tr.setLayoutParams(rlp);
            TextView titleTv=new TextView(this);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,36);
            titleTv.setText(nogos[i]);
            titleTv.setLayoutParams(tlp);
            tr.addView(titleTv,rlp);

            EditText inputEt=new EditText(this);
            inputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP,36);
            // No signed or decimal flag is set, so the keyboard asks for whole non-negative
            // numbers.
            inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEt.setMaxLines(1);
            inputEt.setText(nogoCount[i]);
            inputEt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            countInputs.add(inputEt);

            inputEt.setLayoutParams(tlp);
            tr.addView(inputEt,rlp);
            tableLayout.addView(tr, rlp);
        }
    }

    /**
     * Fields are saved first, so typed counts survive the trip back to the work-order step, with
     * OpOrder lowered by one.
     */
    public void goBack()
    {
        Intent intent=new Intent(this, InputWorkOrderActivity.class);
        intent.putExtra("OP_ORDER", config.OpOrder - 1);
        intent.putExtra("ACTION_TYPE",config.Action.name());
        intent.putExtra("INPUT_DATA",updateData());

        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Moves forward to the confirm screen with OpOrder raised by one, and that screen receives
        // the counts just typed through INPUT_DATA.
        if(v==inputFinishBtn)//inputFinish
        {
            Intent intent=new Intent(this,InputConfirmActivity.class);
            intent.putExtra("OP_ORDER", config.OpOrder + 1);
            intent.putExtra("ACTION_TYPE", config.Action.name());
            intent.putExtra("INPUT_DATA", updateData());

            startActivity(intent);
            finish();
        }
        else if(v==backtoworkBtn)//backtowork
        {
            goBack();

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret=true;
        // The hardware back key is handled like the back button and consumed by returning true, so
        // the default finish is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();

        }
        else {
            ret=super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
