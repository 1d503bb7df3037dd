/*
 * Holds one LINE_MGR_LOG row as sixteen public string fields that the table adapter reads and
 * writes directly; timestamp is the row's key.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LineMgrLogModel extends BaseModel {
    public String timestamp;
    public String moveIn;
    public String lineId;
    public String staffId = "";
    public String Op;
    public String Work_id;
    public String lineStatus;
    public String lineStatus_Start;
    public String lineStatus_End;
    public String invalidId;
    public String invalidText;
    public String syncTime;

    public String create_by;
    public String create_time;

    public String modify_by;
    public String modify_time;

    /**
     * Joins eight fields with " | ". Null fields print as "null", while staffId starts as "" and
     * prints empty when unset.
     */
    public String showData(){
        return this.moveIn + " | " +
                this.lineId + " | " +
                this.Work_id + " | " +
                this.staffId + " | " +
                this.Op + " | " +
                this.lineStatus + " | " +
                this.lineStatus_Start + " | " +
                this.lineStatus_End;
    }
}
