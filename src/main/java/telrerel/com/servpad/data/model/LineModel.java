/*
 * Holds one line record's id, name, validity flag, QR code and sync time; showData joins every
 * field except isValid with " | ".
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LineModel extends BaseModel
{
    public String lineId;

    public String lineName;

    public String isValid;

    public String qrCode;

    public String syncTime;

    public String showData(){
        return lineId + " | " + lineName + " | " + qrCode + " | " + syncTime;
    }
}
