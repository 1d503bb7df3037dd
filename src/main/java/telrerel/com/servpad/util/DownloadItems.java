/*
 * Tracks a status string for each table in insertion order, plus a pending counter. Each addTables
 * call adds one to NeedFinish and each updateTables call takes one away. toMessage prints one
 * "table status" line per added table, joined by newlines.
 */
package telrerel.com.servpad.util;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadItems {
    public HashMap<String, String> TableStatus = new HashMap<>();
    public int NeedFinish = 0;
    public ArrayList<String> Tables = new ArrayList<>();


    public void addTables(String table, String initialStatus){
        Tables.add(table);
        TableStatus.put(table,initialStatus);
        NeedFinish++;
    }

    public void updateTables(String table, String updateStatus){
        TableStatus.put(table,updateStatus);
        // The decrement happens on every call, even for a repeated or never-added table, so the
        // counter follows call counts rather than distinct tables.
        NeedFinish--;
    }

    public String toMessage(){
        StringBuilder sb = new StringBuilder();
        for (String table : Tables){
            if (sb.length()>0){
                sb.append("\n");
            }
            sb.append(table + " " + TableStatus.get(table));

        }
        return sb.toString();
    }
}
