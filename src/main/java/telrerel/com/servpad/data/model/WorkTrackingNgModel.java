/*
 * Holds a record with the same moveIn, lineId, staffId, workId and op fields as WorkTrackingModel,
 * plus ngCode and ngQuantity. showData joins some of these with " | " into one string.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WorkTrackingNgModel extends BaseModel {
    public String moveIn;

    public String lineId;

    public String staffId;

    public String workId;

    public String op;

    public String ngCode;

    public String processCode;

    public int ngQuantity;

    public String createBy;

    public String createTime;

    public String modifyBy;

    public String modifyTime;

    public String syncTime;

    public String showData() {
        return moveIn + " | "
                + workId + " | "
                + processCode + " | "
                + ngCode + " | "
                + ngQuantity + " | "
                + op + " | "
                + processCode + " | "
                + syncTime;

    }
}
