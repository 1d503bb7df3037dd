/*
 * Holds line state as public strings. Most start as "" so showData prints empty text rather than
 * "null" for unset values, but invalidId and invalidText start as null.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LineMgrModel extends BaseModel {
    public String moveIn = "";
    public String lineId = "";
    public String staffId = "";
    public String Work_id = "";
    public String Op = "";
    public String lineStatus = "";
    public String invalidId;
    public String invalidText;
    public String updateTime = "";

    /**
     * Leaves out staffId, invalidId and invalidText.
     */
    public String showData(){
        return this.moveIn + " | " +
                this.lineId + " | " +
                this.Work_id + " | " +
                this.Op + " | " +
                this.lineStatus + " | " +
                this.updateTime;
    }
}
