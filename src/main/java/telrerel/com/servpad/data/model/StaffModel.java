/*
 * Holds one staff record as public String fields; showData joins all four with " | ", printing any
 * null field as the text null.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class StaffModel extends BaseModel {

    public String staffId;
    public String staffName;
    public String qrCode;
    public String syncTime;

    public String showData() {
        return staffId + " | " + staffName + " | " + qrCode + " | " + syncTime;
    }
}
