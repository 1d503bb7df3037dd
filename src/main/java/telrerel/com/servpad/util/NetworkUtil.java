/*
 * Builds OkHttp requests for the platform server and finds the Wi-Fi MAC address that serves as
 * the tablet identifier. Every request builder reads host, port and licence key from CoreManager's
 * RegisterData, sends the key as authkey and sends MacAddress as the tablet value. Query requests
 * POST a GetDataDbItemEx as JSON. Upload requests PUT a JSON array, with staff_id removed in STD
 * mode. The requests are only built here; HttpClient is the shared client for running them.
 */
package telrerel.com.servpad.util;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import telrerel.com.servpad.data.CoreManager;
import telrerel.com.servpad.data.RegisterItem;
import telrerel.com.servpad.data.UploadMgrLogItem;
import telrerel.com.servpad.data.UploadTrackItem;
import telrerel.com.servpad.data.model.GetDataDbItemEx;
import telrerel.com.servpad.data.model.WorkTrackingModel;

public class NetworkUtil {
    /**
     * A single static client lets every request sent through it share one connection pool and
     * dispatcher.
     */
    public static final OkHttpClient HttpClient = new OkHttpClient();
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    /**
     * This is the last MAC fallback: it scans the interfaces for wlan0 and formats its hardware
     * address as lowercase colon-separated hex. It returns an empty string when wlan0 has no
     * hardware address, and the defMac placeholder when there is no wlan0 or enumeration throws.
     */
    private static  String getMacAddressFromInterface(){
        String defMac= "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // The mask gives the byte's unsigned value, so -1 becomes 255 and prints as
                    // "ff".
                    res1.append(String.format("%02x:", b & 0xFF));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                Log.w("*** MAC ", res1.toString());
                return res1.toString();
            }

        } catch (Exception ex) {
        }
        return defMac;
    }


    /**
     * Tries up to three sources in order. First it reads the first line of wlan0's sysfs address
     * through a shell cat. If that yields nothing, it reads eth0's sysfs file, uppercased and cut
     * to 17 characters. Only when that read throws does it fall back to the interface scan.
     */
    public static String getMacAddr() {

        String str = "";
        String macSerial = "";
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Stops at the first non-null line, so only that line is used, trimmed of whitespace;
            // empty output leaves macSerial empty.
            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (macSerial ==null || "".equals(macSerial) )
        {
            try
            {
                // Six two-digit hex pairs plus five colons make 12 + 5 = 17 characters. The cut
                // also drops the file's trailing newline, and shorter content throws, which falls
                // through to the interface scan.
                macSerial = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                macSerial=getMacAddressFromInterface();
            }

        }
        return macSerial;
    }

    public static String loadFileAsString(String fileName)  throws Exception
    {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Reads in 4096-char chunks until read returns -1. Appending only readLength chars keeps
     * leftover buffer contents out of the final chunk.
     */
    public static String loadReaderAsString(FileReader reader)  throws Exception
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0)
        {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * Uses the local Bluetooth adapter's user-visible name as the device name.
     */
    public static String getDeviceName()
    {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        return myDevice.getName();
    }

    /**
     * Sends a GET to the config endpoint. The licence key travels both as the authkey query
     * parameter and as a header, and HttpUrl encodes the parameter values.
     */
    public static Request getConfig() {

        RegisterItem ri = CoreManager.getInstance().RegisterData;
        String url = "http://" + ri.PlatformIp + ":" + ri.PlatformPort + "/ServCloud/api/servtrack/tabletparam/getconfig";
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        httpBuilder.addQueryParameter("authkey", ri.LicensedKey);
        httpBuilder.addQueryParameter("tablet", CoreManager.getInstance().MacAddress);

        return new Request.Builder().addHeader("authkey", ri.LicensedKey).url(httpBuilder.toString()).get().build();
    }

    /**
     * Requests only modify_time, with a clause that keeps positive values, sorts newest first and
     * takes one row (limit 0,1 means offset 0, count 1). The result is therefore the table's
     * latest modification time.
     */
    public static Request getDbLastModify(String table, String id) {

        RegisterItem ri = CoreManager.getInstance().RegisterData;
        GetDataDbItemEx gitem =  new GetDataDbItemEx();
        gitem.table = table;
        gitem.columns.add("modify_time");
        gitem.whereClause = " modify_time > 0  order by modify_time desc limit 0,1";
        String url = "http://" + ri.PlatformIp + ":" + ri.PlatformPort + "/ServCloud/api/getdata/db";
        HttpUrl httpUrl = HttpUrl.parse(url);
        // No query parameters are added, so the builder returns the URL unchanged; table, identify
        // and tablet travel as headers.
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        return new Request.Builder().addHeader("Content-Type", "application/json").addHeader("authkey", ri.LicensedKey).addHeader("tablename", table).addHeader("identify", id).addHeader("tablet",CoreManager.getInstance().MacAddress).url(httpBuilder.toString()).post(RequestBody.create(MediaType.parse("application/json"), UiUtil.gson.toJson(gitem))).build();
    }

    /**
     * Uses the same endpoint and headers as getDbLastModify. Columns and wheres are applied only
     * when columns is non-null. With null columns, wheres is ignored and GetDataDbItemEx's initial
     * column list and clause are sent.
     */
    public static Request getDb(String table, String id, ArrayList<String> columns, String wheres) {

        RegisterItem ri = CoreManager.getInstance().RegisterData;
        GetDataDbItemEx gitem =  new GetDataDbItemEx();
        gitem.table = table;
        if (columns != null) {
            for (int i=0; i<columns.size(); i++) gitem.columns.add(columns.get(i));
            gitem.whereClause = wheres;
        }

        String url = "http://" + ri.PlatformIp + ":" + ri.PlatformPort + "/ServCloud/api/getdata/db";
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        return new Request.Builder().addHeader("Content-Type", "application/json").addHeader("authkey", ri.LicensedKey).addHeader("tablename", table).addHeader("identify", id).addHeader("tablet",CoreManager.getInstance().MacAddress).url(httpBuilder.toString()).post(RequestBody.create(MediaType.parse("application/json"), UiUtil.gson.toJson(gitem))).build();
    }

    /**
     * Serializes the list to JSON, then parses it back into generic maps so that fields can be
     * removed by name. In STD mode it deletes staff_id from every record before serializing again.
     * The path comes from TabletData.UploadUrl.
     */
    public static Request doUpload(ArrayList<UploadTrackItem> trackList, int start,int end) {

        RegisterItem ri = CoreManager.getInstance().RegisterData;
        String url = "http://" + ri.PlatformIp + ":" + ri.PlatformPort + "/ServCloud" + CoreManager.getInstance().TabletData.UploadUrl;
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
       String uploadContent = UiUtil.gson.toJson(trackList);
        // Parsing a JSON array with Object as the target makes Gson return an ArrayList of
        // LinkedTreeMap, which is what lets this cast hold; an empty list gives an empty array.
        ArrayList<LinkedTreeMap<String, Object>> mapList = (ArrayList) UiUtil.gson.fromJson(uploadContent, Object.class);

        // Mode must be non-null here, and any value other than exactly "STD" keeps staff_id.
        if (CoreManager.getInstance().TabletData.Mode.equals("STD")) {

            for (LinkedTreeMap<String, Object> map : mapList) {
                map.remove("staff_id");
            }
        }

        uploadContent = UiUtil.gson.toJson(mapList);
        return new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("authkey", CoreManager.getInstance().RegisterData.LicensedKey)
                .addHeader("tablet",CoreManager.getInstance().MacAddress)
                .addHeader("start",String.valueOf(start))
                .addHeader("end",String.valueOf(end))
                .addHeader("mode","TRACKING")
                .url(httpBuilder.toString())
                .put(RequestBody.create(MediaType.parse("application/json"), uploadContent)).build();
    }

    /**
     * Applies the same staff_id handling as doUpload to line-status log items, but sends them to a
     * fixed path with mode LINE_MGR_LOG.
     */
    public static Request doUploadMgrLog(ArrayList<UploadMgrLogItem> logList, int start, int end) {

        RegisterItem ri = CoreManager.getInstance().RegisterData;
        String url = "http://" + ri.PlatformIp + ":" + ri.PlatformPort + "/ServCloud" + "/api/strongled/servtrack/tablet/invalid-line-status-log/uploadWithArray";
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        String uploadContent = UiUtil.gson.toJson(logList);
        ArrayList<LinkedTreeMap<String, Object>> mapList = (ArrayList) UiUtil.gson.fromJson(uploadContent, Object.class);

        if (CoreManager.getInstance().TabletData.Mode.equals("STD")) {

            for (LinkedTreeMap<String, Object> map : mapList) {
                map.remove("staff_id");
            }
        }
        uploadContent = UiUtil.gson.toJson(mapList);
        return new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("authkey", CoreManager.getInstance().RegisterData.LicensedKey)
                .addHeader("tablet",CoreManager.getInstance().MacAddress)
                .addHeader("start",String.valueOf(start))
                .addHeader("end",String.valueOf(end))
                .addHeader("mode","LINE_MGR_LOG")
                .url(httpBuilder.toString())
                .put(RequestBody.create(MediaType.parse("application/json"), uploadContent)).build();
    }

    /**
     * Both keys must hold non-null values; a key that is present but maps to null counts as
     * missing.
     */
    public static boolean validResponse(Map<String, Object> map){
        return (map.get(KEY_TYPE) != null && map.get(KEY_DATA)!=null);
    }

    public static String getTypeFromRep(Map<String, Object> map){
       // Returns "---" when type is absent or null.
       return (map.get(KEY_TYPE)== null) ? "---"  :map.get(KEY_TYPE).toString();
    }

    public static String getPdfUrl(String pdfurl, WorkTrackingModel track) {
        // Result: http://{ip}:{port}/ServCloud{pdfurl}?line_id=..&&staff_id=..&&work_id=..&&op=..
        RegisterItem ri = CoreManager.getInstance().RegisterData;
        String url = "http://" + ri.PlatformIp + ":" + ri.PlatformPort + "/ServCloud" + pdfurl;

        url = url + "?line_id=" + track.lineId;
        url = url + "&&staff_id=" + track.staffId;
        url = url + "&&work_id=" + track.workId;
        url = url + "&&op=" + track.op;

        return url;
    }

}
