/*
 * Holds one work operation record in public fields; statusId and input are ints that default to 0,
 * and the rest are Strings.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WorkOpModel extends BaseModel {

    public String workId;
    public String productName;
    public int statusId;

    public String processCode;
    public String processName;

    public String op;
    public String qrcode;
    public int input;
    public String syncTime;

    /**
     * Lists input before statusId, unlike the declaration order; null String fields print as null.
     */
    public String showData() {
        return workId + " | " + productName + " | " + input+ " | " + statusId + " | " + op
                +" | " + processCode + " | " + processName + " | " + qrcode + " | " + syncTime;
    }
}
