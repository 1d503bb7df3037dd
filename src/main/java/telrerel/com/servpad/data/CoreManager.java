package telrerel.com.servpad.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Callback;
import okhttp3.Request;

import telrerel.com.servpad.data.config.InputItem;
import telrerel.com.servpad.data.config.TabletConfig;
import telrerel.com.servpad.util.DbUtil;
import telrerel.com.servpad.util.NetworkUtil;
import telrerel.com.servpad.util.UiUtil;

/**
 * App-wide state: the registration, tablet config and upload settings (kept as JSON in the
 * SharedPreferences file "servpad"), the request queues and callbacks of the upload/download
 * chains, and the times that tell whether the server has newer data.
 */
public class CoreManager {
    private static final String PREFS_NAME = "servpad";
    private static final String KEY_REGISTER = "RegisterData";
    private static final String KEY_TABLET = "TabletData";
    private static final String KEY_COMMUNICATION = "CommunicationConfig";
    private static final String DEFAULT_CONFIG = "default_config.json";

    private static CoreManager instance;

    private Context context;

    public TabletConfig TabletData;
    public RegisterItem RegisterData;
    public CommunicationConfigItem CommunicationConfig;

    // Filled and emptied from the main thread, the executor and OkHttp's threads.
    public Queue<Request> UploadsQueues = new ConcurrentLinkedQueue<>();
    public Queue<Request> DownloadQueues = new ConcurrentLinkedQueue<>();

    public Callback RepUploadCallbackFunc;
    public Callback ManualUploadCallbackFunc;
    public Callback DownloadCallbackFunc;

    // Both start at the epoch, so any server modify time counts as new until a download is done;
    // init takes LastSyncTime from the synced tables when there are any.
    public Date ServerLastModifyTime = new Date(0);
    public Date LastSyncTime = new Date(0);

    public boolean canCancel = false;
    public String VersionName = "";
    public Map<Integer, InputItem> FuncInputMap = new HashMap<>();
    public String MacAddress = "";

    public static CoreManager getInstance() {
        return instance;
    }

    /**
     * Called once by the Application: loads the saved settings. TabletData stays null when none
     * was saved; MainActivity then sets the default config.
     */
    public static void init(Context context) {
        CoreManager cm = new CoreManager();
        cm.context = context.getApplicationContext();
        SharedPreferences sp = cm.getPrefs();
        cm.RegisterData = UiUtil.gson.fromJson(sp.getString(KEY_REGISTER, null), RegisterItem.class);
        if (cm.RegisterData == null) {
            cm.RegisterData = new RegisterItem();
        }
        cm.TabletData = UiUtil.gson.fromJson(sp.getString(KEY_TABLET, null), TabletConfig.class);
        cm.CommunicationConfig = UiUtil.gson.fromJson(sp.getString(KEY_COMMUNICATION, null), CommunicationConfigItem.class);
        if (cm.CommunicationConfig == null) {
            cm.CommunicationConfig = new CommunicationConfigItem();
        }
        try {
            cm.VersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("CoreManager", e.toString());
        }
        cm.MacAddress = NetworkUtil.getMacAddr();
        // findLastSyncTime gives the current time when no table has been synced.
        Date now = new Date();
        Date synced = DbUtil.findLastSyncTime();
        if (synced.before(now)) {
            cm.LastSyncTime = synced;
        }
        instance = cm;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean haveNewData() {
        return ServerLastModifyTime.after(LastSyncTime);
    }

    /**
     * Loads the tablet config shipped with the app (assets/default_config.json). It is not saved,
     * so a registered config replaces it.
     */
    public void setDefaultConfig(Context ctx) {
        try {
            Reader reader = new InputStreamReader(ctx.getAssets().open(DEFAULT_CONFIG), "UTF-8");
            TabletData = UiUtil.gson.fromJson(reader, TabletConfig.class);
            reader.close();
        } catch (IOException e) {
            Log.w("CoreManager", e.toString());
        }
    }

    public void saveUploadConfig() {
        getPrefs().edit().putString(KEY_COMMUNICATION, UiUtil.gson.toJson(CommunicationConfig)).commit();
    }

    /**
     * Saves RegisterData and TabletData together, after a successful registration.
     */
    public void saveRegisterConfig() {
        getPrefs().edit().putString(KEY_REGISTER, UiUtil.gson.toJson(RegisterData))
                .putString(KEY_TABLET, UiUtil.gson.toJson(TabletData)).commit();
    }

    /**
     * Language key of the current locale, e.g. "zh_TW" or "en_US".
     */
    public String getCurrentLangKey() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
