/*
 * Lets the user pick a shift date and then go on to line entry by scan or by hand. onCreate loads
 * the shared config, shows its saved ShiftDate or else today's date, and the date picker
 * overwrites the shown text. Both line buttons write the shown date back into the config,
 * serialize it, and start InputLineActivity with the next operation order and the action name. The
 * scan path finishes this screen, while the manual path keeps it on the stack; back always returns
 * to MainActivity.
 */
package telrerel.com.servpad;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.Calendar;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.ConfigItem;
import telrerel.com.servpad.util.UiUtil;

public class InputActivity extends AppCompatActivity implements View.OnClickListener, SupportAction {
    private BootstrapButton datePickerBtn, scanlineBtn, inputlineBtn;
    private TextView dateTextView;
    private ConfigItem config = new ConfigItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        datePickerBtn = (BootstrapButton) findViewById(R.id.imageButtonDate);
        datePickerBtn.setOnClickListener(this);
        scanlineBtn = (BootstrapButton) findViewById(R.id.buttonScanLine);
        scanlineBtn.setOnClickListener(this);
        inputlineBtn = (BootstrapButton) findViewById(R.id.buttonManualLine);
        inputlineBtn.setOnClickListener(this);
        dateTextView = (TextView) findViewById(R.id.textViewDate);
        // Fills config before the title and restoreData read it.
        UiUtil.loadConfig(this, config);
        String title = UiUtil.getTitle(this, config, R.string.input_selectshiftdate);
        UiUtil.setToolBar(this, title, this);
        restoreData();
        // Today's date is shown only when no ShiftDate was restored.
        if (TextUtils.isEmpty(config.Item.ShiftDate))
            initialValue();
    }

    /**
     * Calendar months start at 0, hence the +1; no zero padding, so month index 0 and day 5 show
     * as "1" and "5".
     */
    private void initialValue() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        dateTextView.setText(year + "-" + (month + 1) + "-" + day);
    }

    /**
     * May show an empty ShiftDate; onCreate then replaces it with today's date.
     */
    private void restoreData() {
        dateTextView.setText(config.Item.ShiftDate);
    }

    /**
     * Starts MainActivity and finishes this screen instead of popping the back stack.
     */
    @Override
    public void goBack() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The date is taken from the shown text as is, with no check that it is a valid date.
     */
    private String updateData() {
        config.Item.ShiftDate = dateTextView.getText().toString();
        return UiUtil.outputItem(config);
    }


    @Override
    public void onClick(View v) {
        if (v == datePickerBtn) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today, not on the date currently shown.
            DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    dateTextView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }, year, month, day);
            dpDialog.show();
        } else if (v == scanlineBtn) {
            Intent intent = new Intent(this, InputLineActivity.class);
            // The extra key tells InputLineActivity which mode was chosen; the value 1 only marks
            // it present.
            intent.putExtra("AUTO_SCAN", 1);
            // The next screen gets the following operation order, one above the loaded one.
            intent.putExtra("OP_ORDER", config.OpOrder + 1);
            intent.putExtra("ACTION_TYPE", config.Action.name());
            intent.putExtra("INPUT_DATA", updateData());
            startActivity(intent);
            // Finishing here means back from the scan screen skips this date screen.
            finish();
        } else if (v == inputlineBtn) {
            Intent intent = new Intent(this, InputLineActivity.class);
            intent.putExtra("MANUAL_INPUT", 1);
            intent.putExtra("OP_ORDER", config.OpOrder + 1);
            intent.putExtra("ACTION_TYPE", config.Action.name());
            intent.putExtra("INPUT_DATA", updateData());
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through goBack so it also lands on MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回键
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
