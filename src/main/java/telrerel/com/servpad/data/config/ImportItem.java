package telrerel.com.servpad.data.config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One server table to download: Identify tells DbUtil.importData where its rows go.
 */
public class ImportItem {
    public String Table;
    public String Identify;
    public ArrayList<String> Columns = new ArrayList<>();
    public String Wheres;
    public HashMap<String, String> Title = new HashMap<>();
}
