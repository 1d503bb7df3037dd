/*
 * Loads a PDF URL from the launching intent into a WebView, with an info line above it built from
 * optional intent extras. onCreate builds the info text and toolbar. It calls init then listener
 * only when PDF_URL is non-empty, so webview and pDialog exist only in that case. The
 * WebViewClient shows the progress dialog when a page starts and dismisses it when the page
 * finishes.
 */
package telrerel.com.servpad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beardedhen.androidbootstrap.AwesomeTextView;

import telrerel.com.servpad.activity.SupportAction;
import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.util.UiUtil;

public class PdfViewer extends AppCompatActivity implements SupportAction {

    WebView webview;
    ProgressDialog pDialog;

    AwesomeTextView btextViewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_viewer);
        this.btextViewInfo = (AwesomeTextView) this.findViewById(R.id.textViewPdfInfo);
        String head = UiUtil.getText(CoreManager.getInstance().TabletData.Head);
        String title = getString(R.string.app_name) + "  " + head;

        Intent intent = this.getIntent();
        // The extras bundle is read only after hasExtra has confirmed the key, so a missing key is
        // simply skipped.
        final Bundle bundle = intent.getExtras();
        String pdfUrl = "";
        boolean isHorizontal = false;
        // An orientation that is neither landscape nor portrait counts as vertical, so the line
        // break is used.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isHorizontal = true;
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isHorizontal = false;
        }

        if (intent.hasExtra("PDF_URL")) {
            pdfUrl = bundle.getString("PDF_URL");
        }
        // For example, line L1, staff S9, work W5 and op 10 give "L1 | S9 | W5" then a newline and
        // "10" in portrait, or "L1 | S9 | W5 | 10" in landscape. Op has no separator of its own;
        // it relies on the one written after the work id.
        StringBuilder sb = new StringBuilder();
        if (intent.hasExtra("PDF_LINE_ID")) {
            sb.append(bundle.getString("PDF_LINE_ID"));
        }
        if (intent.hasExtra("PDF_STAFF_ID")) {
            sb.append(" | ");
            sb.append(bundle.getString("PDF_STAFF_ID"));
        }
        if (intent.hasExtra("PDF_WORK_ID")) {
            sb.append(" | ");
            sb.append(bundle.getString("PDF_WORK_ID"));
            if (!isHorizontal) {
                sb.append("\n");
            } else {
                sb.append(" | ");
            }
        }
        if (intent.hasExtra("PDF_OP")) {
            sb.append(bundle.getString("PDF_OP"));
        }
        if (intent.hasExtra("PDF_PRODUCT")) {
            sb.append(" | ");
            sb.append(bundle.getString("PDF_PRODUCT"));
        }
        if (intent.hasExtra("PDF_PROCESS")) {
            sb.append(" | ");
            sb.append(bundle.getString("PDF_PROCESS"));
        }
        this.btextViewInfo.setText(sb.toString());

        // tool bar
        UiUtil.setToolBar(this, title, this);

        // init web view
        if (pdfUrl.length() > 0) {
            init(pdfUrl);
            listener();
        }
    }

    private void init(String url) {
        this.webview = (WebView) this.findViewById(R.id.webViewPdf);
        // JavaScript is switched on for pages loaded in this WebView.
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setTitle("PDF");
        this.pDialog.setMessage("Loading...");
        this.pDialog.setIndeterminate(false);
        // The dialog can't be cancelled, so only onPageFinished removes it.
        this.pDialog.setCancelable(false);
        this.webview.loadUrl(url);
    }

    private void listener() {
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pDialog.dismiss();
            }
        });
    }

    @Override
    public void goBack() {
        // The toolbar's back action behaves like the system back key.
        this.onBackPressed();
    }
}
