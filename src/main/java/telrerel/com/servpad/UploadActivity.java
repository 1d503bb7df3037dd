/*
 * Shows a read-only table of recent upload action logs under a toolbar with a back action.
 * onCreate builds a header record from string resources and passes it with an empty list to
 * DbUtil.findLastUploadLog, then turns every entry into a row of five cells. goBack reopens the
 * main screen and closes this one.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.model.ActionLogModel;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.UiUtil;

/**
 * Upload log: the newest action logs, one row each, under a title row.
 */
public class UploadActivity extends AppCompatActivity implements SupportAction {

    /**
     * The limit passed to findLastUploadLog.
     */
    private static final int LOG_COUNT = 100;

    private TableLayout table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        table = (TableLayout) findViewById(R.id.tableUploadLog);
        UiUtil.setToolBar(this, getString(R.string.uploadlog_title), this);

        // The header labels are placed in the same fields as the log values, so one loop can
        // render the header and the data alike.
        ActionLogModel title = new ActionLogModel();
        title.timestamp = getString(R.string.uploadlog_timestamp);
        title.action = getString(R.string.uploadlog_action);
        title.param = getString(R.string.uploadlog_param);
        title.result = getString(R.string.uploadlog_result);
        title.comment = getString(R.string.uploadlog_comment);

        ArrayList<ActionLogModel> logs = new ArrayList<>();
        DbUtil.findLastUploadLog(title, logs, LOG_COUNT);
        for (int i = 0; i < logs.size(); i++) {
            ActionLogModel alm = logs.get(i);
            TableRow row = new TableRow(this);
            row.setPadding(8, 8, 8, 8);
            // Column order: timestamp, action, param, result, comment, the same for the header and
            // every log.
            String[] cells = new String[]{alm.timestamp, alm.action, alm.param, alm.result, alm.comment};
            for (String cell : cells) {
                TextView tv = new TextView(this);
                tv.setText(cell);
                tv.setPadding(8, 4, 8, 4);
                // The first row is the title row.
                if (i == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                }
                row.addView(tv);
            }
            // Appending keeps the order of the list, header first.
            table.addView(row, table.getChildCount());
        }
    }

    @Override
    public void goBack() {
        // Starts MainActivity rather than returning to a previous screen, then closes this one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
