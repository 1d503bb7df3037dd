/*
 * Holds one shift record as public String fields; showData joins them with " | ", printing any
 * null field as null.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ShiftTimeModel extends BaseModel {

    public String startTime;
    public String endTime;
    public String syncTime;

    public String showData() {
        return startTime + " | "+ endTime + " | " + syncTime;
    }
}
