package telrerel.com.servpad.data.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tablet config the platform answers to getconfig (the default ships as
 * assets/default_config.json). Mode "STD" leaves staff_id out of uploads; Mode "JUMPWAY" uploads
 * each inbound/outbound at once (see Jumpway).
 */
public class TabletConfig {
    public HashMap<String, String> Head = new HashMap<>();
    public ArrayList<ImportItem> Imports = new ArrayList<>();
    public ArrayList<InputItem> InList = new ArrayList<>();
    public ArrayList<InputItem> OutList = new ArrayList<>();
    public List<InputItem> CustomizeList = new ArrayList<>();
    public boolean UploadNotOut;
    public String UploadUrl;
    public String Mode;
    public String Password;
}
