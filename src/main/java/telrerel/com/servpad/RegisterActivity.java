/*
 * Lets the user enter the platform address and credentials, then registers the tablet
 * asynchronously. doRegister puts the new values into CoreManager before the request is built, and
 * the OkHttp callback either stores the returned config or goes to onRegisterFail, which restores
 * the saved values. Both callbacks run off the main thread, so all UI work is posted with
 * runOnUiThread. On success the app returns to MainActivity and this screen closes.
 */
package telrerel.com.servpad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.RegisterItem;
import telrerel.com.servpad.data.RepItem;
import telrerel.com.servpad.data.config.TabletConfig;
import telrerel.com.servpad.util.NetworkUtil;
import telrerel.com.servpad.util.UiUtil;

/**
 * Registers the tablet: platform ip/port, device name and licensed key are entered, the tablet
 * config is fetched from the platform with them, and both are saved. Until the platform answers,
 * the previous registration stays in use. Cancel is offered only when canCancel is set.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etIp;
    private EditText etPort;
    private EditText etDeviceName;
    private EditText etLicensedKey;
    private BootstrapButton registerBtn;
    private BootstrapButton cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etIp = (EditText) findViewById(R.id.editTextPlatformIp);
        etPort = (EditText) findViewById(R.id.editTextPlatformPort);
        etDeviceName = (EditText) findViewById(R.id.editTextDeviceName);
        etLicensedKey = (EditText) findViewById(R.id.editTextLicensedKey);
        registerBtn = (BootstrapButton) findViewById(R.id.buttonRegister);
        cancelBtn = (BootstrapButton) findViewById(R.id.buttonRegisterCancel);

        // Prefills the form with the registration now in use, or the RegisterItem defaults when
        // none was saved.
        RegisterItem ri = CoreManager.getInstance().RegisterData;
        etIp.setText(ri.PlatformIp);
        etPort.setText(ri.PlatformPort);
        etDeviceName.setText(ri.DeviceName);
        etLicensedKey.setText(ri.LicensedKey);

        cancelBtn.setVisibility(CoreManager.getInstance().canCancel ? View.VISIBLE : View.GONE);
        registerBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            finish();
        } else if (v == registerBtn) {
            doRegister();
        }
    }

    private void doRegister() {
        // Kept so a failed attempt can put the previous registration back.
        final RegisterItem old = CoreManager.getInstance().RegisterData;
        RegisterItem ri = new RegisterItem();
        // Trimming drops stray spaces that would otherwise become part of the address or key.
        ri.PlatformIp = etIp.getText().toString().trim();
        ri.PlatformPort = etPort.getText().toString().trim();
        ri.DeviceName = etDeviceName.getText().toString().trim();
        ri.LicensedKey = etLicensedKey.getText().toString().trim();
        // getConfig builds its request from CoreManager.RegisterData.
        CoreManager.getInstance().RegisterData = ri;
        // Stops a second request while one is pending; only onRegisterFail enables the button
        // again, since on success the screen finishes.
        registerBtn.setEnabled(false);
        try {
            NetworkUtil.HttpClient.newCall(NetworkUtil.getConfig()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onRegisterFail(old, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    // The body can be read only once, so it is stored for both the log and the
                    // parse.
                    String resStr = response.body().string();
                    Log.w("Register", resStr);
                    if (code != 200) {
                        // For a non-200 answer the reason shown is just the HTTP code, e.g.
                        // "(500)".
                        onRegisterFail(old, String.valueOf(code));
                        return;
                    }
                    try {
                        RepItem repitem = UiUtil.gson.fromJson(resStr, RepItem.class);
                        // The platform reports failure through type; a nonzero type or a missing
                        // data gives a message such as "3 null".
                        if (repitem.type != 0 || repitem.data == null) {
                            onRegisterFail(old, String.valueOf(repitem.type) + " " + repitem.data);
                            return;
                        }
                        // Gson reads data into a generic Object tree, so it is turned back into a
                        // JSON tree and then mapped onto TabletConfig.
                        TabletConfig config = UiUtil.gson.fromJson(UiUtil.gson.toJsonTree(repitem.data), TabletConfig.class);
                        CoreManager.getInstance().TabletData = config;
                        // RegisterData already holds the new values, so both are saved together
                        // here.
                        CoreManager.getInstance().saveRegisterConfig();
                    } catch (RuntimeException e) {
                        onRegisterFail(old, getString(R.string.parse_fail));
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showMessage(RegisterActivity.this, getString(R.string.register_success));
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            // If a MainActivity is already on the back stack, the screens above it
                            // are removed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            });
        } catch (RuntimeException e) {
            // An address OkHttp cannot parse never reaches the network.
            onRegisterFail(old, e.toString());
        }
    }

    /**
     * Puts the previous registration back and stays on this screen with a message.
     */
    private void onRegisterFail(RegisterItem old, final String reason) {
        CoreManager.getInstance().RegisterData = old;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                registerBtn.setEnabled(true);
                UiUtil.showMessage(RegisterActivity.this, getString(R.string.register_fail) + "(" + reason + ")");
            }
        });
    }
}
