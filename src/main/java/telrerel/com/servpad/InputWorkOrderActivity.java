/*
 * Handles the work-order step that follows line selection, with workOrderTextView showing the
 * order. The scan launch names that view to ScanActivity through SCAN_RESULT_ID. Confirming ends
 * at MainActivity for inbound work and otherwise passes the serialized config on to
 * InputCountActivity, while going back returns it to InputLineActivity. As on the line step,
 * onCreate can open the scanner and the manual dialog at once, according to config.AutoScan and
 * config.ManualInput.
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
import telrerel.com.servpad.util.UiUtil;

public class InputWorkOrderActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {

    /**
     * Static and reassigned on every onCreate, so it points at the view of the most recently
     * created instance.
     */
    public static TextView workOrderTextView;
    public static TextView lineResultTextView; //下方狀態顯示bar

    public BootstrapButton confirmBtn;
    public Button backtolineBtn;

    public BootstrapButton reScanWorkBtn;

    public ImageButton manualInputBtn;
    private TextView titleTextView; //view titletext
    public static boolean goBackToPrev;
    private ConfigItem config = new ConfigItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_work_order);

        confirmBtn = (BootstrapButton) findViewById(R.id.buttonConfirm);
        backtolineBtn = (Button) findViewById(R.id.buttonBackToLine);
        reScanWorkBtn = (BootstrapButton) findViewById(R.id.buttonReScanWork);

        manualInputBtn = (ImageButton) findViewById(R.id.imageButtonWorkOrder);

        workOrderTextView = (TextView) findViewById(R.id.textViewWorkOrder);
        lineResultTextView = (TextView) findViewById(R.id.textViewLineResult);

        confirmBtn.setOnClickListener(this);
        backtolineBtn.setOnClickListener(this);
        reScanWorkBtn.setOnClickListener(this);
        manualInputBtn.setOnClickListener(this);

        UiUtil.loadConfig(this, config);
        String title = UiUtil.getTitle(this, config, R.string.input_scanwork);
        UiUtil.setToolBar(this, title, this);

        // Cleared on each creation, since the static value would otherwise carry over from an
        // earlier instance.
        goBackToPrev=false;
        // Only OutBound relabels the button, though every action other than InBound makes confirm
        // lead to count entry.
        if(config.Action== ConfigItem.ActionEnum.OutBound)
            confirmBtn.setText(R.string.input_count);

        restoreData();

        // Runs the rescan branch of onClick, opening ScanActivity on top of this screen before the
        // user acts.
        if(config.AutoScan==1)//如果可以就自動掃描
            reScanWorkBtn.performClick();

        if(config.ManualInput==1)//如果可以就手動輸入
            manualInputBtn.performClick();

    }

    private void restoreData(){

    }

    /**
     * Sends OpOrder minus one and the serialized config back, but no SCAN_LINE_RESULT.
     */
    public void goBack()
    {
        Intent intent=new Intent(this, InputLineActivity.class);
        intent.putExtra("OP_ORDER", config.OpOrder - 1);
        intent.putExtra("ACTION_TYPE",config.Action.name());
        intent.putExtra("INPUT_DATA",updateData());
        startActivity(intent);
        finish();

    }

    private String updateData()
    {
        return UiUtil.outputItem(config);
    }

    @Override
    public void onClick(View v) {
        if(v==confirmBtn)//confirm
        {
            // Only InBound stops here, opening MainActivity with no extras; every other action
            // continues to count entry with OpOrder raised by one.
            if(config.Action== ConfigItem.ActionEnum.InBound)
            {
                Intent intent=new Intent(this, MainActivity.class);//返回首頁
                startActivity(intent);
                finish();
            }
            else
            {
                Intent intent=new Intent(this,InputCountActivity.class);//計算個數
                intent.putExtra("OP_ORDER", config.OpOrder + 1);
                intent.putExtra("ACTION_TYPE",config.Action.name());
                intent.putExtra("INPUT_DATA",updateData());
                startActivity(intent);
                finish();
            }
        }
        else if(v==backtolineBtn)//back to line
        {
            goBack();
        }
        else if(v==reScanWorkBtn)//rescan
        {
            // Started without finish, so this screen stays beneath the scanner.
            Intent intent=new Intent(this, ScanActivity.class);
            intent.putExtra("SCAN_RESULT_ID",R.id.textViewWorkOrder);
            intent.putExtra("SCAN_TITLE_TEXT",R.string.input_scanwork);
            startActivity(intent);
        }
        else if(v==manualInputBtn)//manual input
        {
            final AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_manualworkorder);

            final EditText input=new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(input);

            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener(){
                @Override public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the dialog and also leaves the step through goBack, returning
                    // to line selection.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key is routed through goBack and consumed by returning true.
            goBack();

        }
        else {
            ret=super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
