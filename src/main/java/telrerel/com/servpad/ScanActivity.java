/*
 * Opens the barcode scanner right away and decodes the scanned JSON into the text view of the
 * wizard step that started it. resultId sets both which item type the JSON is parsed as and which
 * static text view receives it. The activity finishes after every result, including an empty one.
 */
package telrerel.com.servpad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;

import telrerel.com.servpad.data.PairItem;
import telrerel.com.servpad.data.WorkOrderItem;
import telrerel.com.servpad.util.UiUtil;

/**
 * Scans a line (SCAN_RESULT_ID R.id.textViewLine) or a work order (R.id.textViewWorkOrder) for the
 * input wizard, writes the result into InputLineActivity / InputWorkOrderActivity's text view and
 * finishes. SCAN_TITLE_TEXT is the string id shown while scanning.
 */
public class ScanActivity extends AppCompatActivity {

    private int resultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the value is 0, which goes to the line branch below.
        resultId = getIntent().getIntExtra("SCAN_RESULT_ID", 0);
        // Defaults to the scan-line prompt when no title is given.
        int titleId = getIntent().getIntExtra("SCAN_TITLE_TEXT", R.string.input_scanline);

        MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                .withActivity(this)
                .withEnableAutoFocus(true)
                .withBleepEnabled(true)
                .withBackfacingCamera()
                .withCenterTracker()
                .withScanResultId(resultId)
                .withText(getString(titleId))
                .withJsonTextListener(jsonStringListener)
                .build();
        materialBarcodeScanner.startScan();
    }

    private final MaterialBarcodeScanner.OnJsonStringListener jsonStringListener = new MaterialBarcodeScanner.OnJsonStringListener() {
        @Override
        public void onResult(String jsontext) {
            // A null or empty scan writes nothing and only finishes.
            if (jsontext != null && jsontext.length() > 0) {
                if (resultId == R.id.textViewWorkOrder) {
                    WorkOrderItem wo = UiUtil.gson.fromJson(jsontext, WorkOrderItem.class);
                    // Writes straight into the other activity's static view; only the work order
                    // number is used.
                    InputWorkOrderActivity.workOrderTextView.setText(wo.WorkOrderNo);
                } else {
                    PairItem pi = UiUtil.gson.fromJson(jsontext, PairItem.class);
                    InputLineActivity.lineTextView.setText(pi.Name);
                }
            }
            // Always closes, so the user returns to the step that started the scan.
            finish();
        }
    };
}
