/*
 * Handles the production-line step, where lineTextView shows the chosen line. The scan launch
 * names that view to ScanActivity through SCAN_RESULT_ID, and the manual dialog fills it with
 * DbUtil.getLine of the typed text. Moving on to InputWorkOrderActivity passes the shown line as
 * SCAN_LINE_RESULT, plus a flag choosing scanning or manual entry there. Depending on
 * config.AutoScan and config.ManualInput, onCreate opens the scanner, the dialog or both at once.
 * This class's own code never changes config; it only loads and re-serializes it.
 */
package telrerel.com.servpad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.UiUtil;

public class InputLineActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {

    /**
     * Static, so it can be reached without a reference to this activity; each onCreate reassigns
     * it to the newest layout's view.
     */
    public static TextView lineTextView;

    public BootstrapButton scanWorkOrderBtn;
    public Button backtodateBtn;
    public BootstrapButton reScanLineBtn;
    public BootstrapButton manualWorkOrderBtn;

    public ImageButton manualInputBtn;
    private ConfigItem config = new ConfigItem();

    private TextView titleTextView; //view titletext

    public static boolean goBackToPrev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_line);

        scanWorkOrderBtn = (BootstrapButton) findViewById(R.id.buttonScanWorkOrder);
        backtodateBtn = (Button) findViewById(R.id.buttonBackToDate);
        reScanLineBtn = (BootstrapButton) findViewById(R.id.buttonReScanLine);
        manualWorkOrderBtn = (BootstrapButton) findViewById(R.id.buttonManualWork);

        manualInputBtn = (ImageButton) findViewById(R.id.imageButtonInputLine);
        lineTextView = (TextView) findViewById(R.id.textViewLine);

        scanWorkOrderBtn.setOnClickListener(this);
        backtodateBtn.setOnClickListener(this);
        reScanLineBtn.setOnClickListener(this);
        manualInputBtn.setOnClickListener(this);
        manualWorkOrderBtn.setOnClickListener(this);

        UiUtil.loadConfig(this, config);
        String title = UiUtil.getTitle(this, config, R.string.input_scanline);
        UiUtil.setToolBar(this, title, this);

        // Cleared on every creation because a static value outlives the instance that set it.
        goBackToPrev=false;
        restoreData();

        // performClick runs the matching onClick branch, so auto-scan starts ScanActivity with
        // this screen left underneath; if ManualInput is also 1, the dialog is shown as well.
        if(config.AutoScan==1)
            reScanLineBtn.performClick();
        if(config.ManualInput==1)
            manualInputBtn.performClick();

    }

    private void restoreData(){

    }

    /**
     * Outbound goes straight to MainActivity with no extras, dropping the entry. Any other action
     * returns to InputActivity with OpOrder lowered by one and the entry serialized. Neither path
     * passes back the line shown here.
     */
    public void goBack()
    {
        if(config.Action== ConfigItem.ActionEnum.OutBound){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("OP_ORDER", config.OpOrder - 1);
            intent.putExtra("ACTION_TYPE", config.Action.name());
            intent.putExtra("INPUT_DATA", updateData());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only serializes config; the chosen line is not written into it and reaches the next step
     * solely through the SCAN_LINE_RESULT extra.
     */
    private String updateData()
    {
        return UiUtil.outputItem(config);
    }

    @Override
    public void onClick(View v) {
        if(v==scanWorkOrderBtn)//scan camera
        {
            // The two forward buttons send the same extras except the mode flag, AUTO_SCAN here
            // versus MANUAL_INPUT below; the next screen then checks config.AutoScan and
            // config.ManualInput.
            Intent intent=new Intent(this, InputWorkOrderActivity.class);
            intent.putExtra("SCAN_LINE_RESULT",lineTextView.getText());
            intent.putExtra("AUTO_SCAN", 1);
            intent.putExtra("ACTION_TYPE",config.Action.name());
            intent.putExtra("OP_ORDER", config.OpOrder + 1);
            intent.putExtra("INPUT_DATA", updateData());
            startActivity(intent);
            finish();
        }
        else if(v==manualWorkOrderBtn)//manual workorder
        {
            Intent intent=new Intent(this, InputWorkOrderActivity.class);
            intent.putExtra("SCAN_LINE_RESULT",lineTextView.getText());
            intent.putExtra("MANUAL_INPUT", 1);
            intent.putExtra("ACTION_TYPE",config.Action.name());
            intent.putExtra("OP_ORDER", config.OpOrder + 1);
            intent.putExtra("INPUT_DATA", updateData());
            startActivity(intent);
            finish();
        }
        else if(v==backtodateBtn)//backtodate
        {
            goBack();

        }
        else if(v==reScanLineBtn)//rescan
        {
            // Unlike the forward paths, this does not finish, so leaving the scanner comes back to
            // this screen.
            Intent intent=new Intent(this, ScanActivity.class);
            intent.putExtra("SCAN_RESULT_ID",R.id.textViewLine);
            intent.putExtra("SCAN_TITLE_TEXT",R.string.input_scanline);
            startActivity(intent);
        }
        else if(v==manualInputBtn)//manual input
        {
            final AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_manualline);

            final EditText input=new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(input);

            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener(){
                @Override public void onClick(DialogInterface dialog, int which) {
                    // The shown line becomes the result of DbUtil.getLine, not the raw typed text,
                    // and an empty entry still goes through the lookup.
                    lineTextView.setText(DbUtil.getLine(input.getText().toString()));
                }
            });

            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel leaves the whole step through goBack, not just the dialog, so for
                    // outbound work it ends at MainActivity.
                    dialog.cancel();
                    goBack();
                }
            });

            builder.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret=true;
        // The hardware back key follows the same path as the back button and is consumed by
        // returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();

        }
        else {
            ret=super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
