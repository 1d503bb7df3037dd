// Stand-in for the app's modified MaterialBarcodeScanner library (not served on Maven Central).
// In place of the camera, startScan() asks for the code in a dialog titled with the builder's
// text. On OK the code is looked up by the view id given to withScanResultId (line, staff or work
// order QR code) and the listener gets the found item as JSON; an empty code gives "".
package com.edwardvanraak.materialbarcodescanner;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import telrerel.com.servpad.R;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.UiUtil;

public class MaterialBarcodeScanner {

    public interface OnJsonStringListener {
        void onResult(String jsontext);
    }

    private final MaterialBarcodeScannerBuilder builder;

    MaterialBarcodeScanner(MaterialBarcodeScannerBuilder builder) {
        this.builder = builder;
    }

    public void startScan() {
        final EditText input = new EditText(builder.activity);
        new AlertDialog.Builder(builder.activity)
                .setTitle(builder.text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.jsonTextListener.onResult(toJson(input.getText().toString()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private String toJson(String code) {
        if (code.length() == 0) {
            return "";
        }
        Object item = null;
        int id = builder.scanResultId;
        if (id == R.id.textView_value_lineno || id == R.id.textViewLine) {
            item = DbUtil.queryLineCode(code);
        } else if (id == R.id.textView_value_people) {
            item = DbUtil.queryStaffCode(code);
        } else if (id == R.id.textView_value_workorder || id == R.id.textViewWorkOrder) {
            item = DbUtil.queryWorkOrderByCode(code);
        }
        return UiUtil.gson.toJson(item);
    }
}
