/*
 * Holds the values of one WORK_TRACKING row as public fields that WorkTrackingModel_Table copies
 * to and from the database. showData joins a subset of them, separated by " | ", into one string.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WorkTrackingModel extends BaseModel {

    public String moveIn;

    public String lineId;

    public String staffId;

    public String workId;

    public String op;

    public String processCode;

    public String shiftDay;

    public String moveOut;

    public int output;

    public String createBy;

    public String createTime;

    public String modifyBy;

    public String modifyTime;

    public String syncTime;

    public String showData() {
        return moveIn + " | "
                + workId + " | "
                + processCode + " | "
                + shiftDay + " | "
                + moveOut + " | "
                + op + " | "
                + processCode + " | "
                + output + " | "
                + syncTime;

    }
}
