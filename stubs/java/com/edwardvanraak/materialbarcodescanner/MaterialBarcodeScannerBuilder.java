// Stand-in for the app's modified MaterialBarcodeScanner library (not served on Maven Central):
// the builder chain InformationActivity uses. There is no camera, so the camera settings are
// accepted and have no effect.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

public class MaterialBarcodeScannerBuilder {

    Activity activity;
    int scanResultId;
    String text;
    MaterialBarcodeScanner.OnJsonStringListener jsonTextListener;

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withCenterTracker() {
        return this;
    }

    /** The id of the view the result is for; it picks the lookup the code goes through. */
    public MaterialBarcodeScannerBuilder withScanResultId(int scanResultId) {
        this.scanResultId = scanResultId;
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        this.text = text;
        return this;
    }

    public MaterialBarcodeScannerBuilder withJsonTextListener(MaterialBarcodeScanner.OnJsonStringListener listener) {
        this.jsonTextListener = listener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(this);
    }
}
