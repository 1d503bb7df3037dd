package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A line pause reason (INVALID). invalidClass "0" is general, "1" belongs to processCode.
 */
public class InvalidModel extends BaseModel {

    public String invalidId;
    public String invalidName;
    public String invalidClass;
    public String invalidType;
    public String processCode;
    public String isOpen;
    public String remark;
    public String syncTime;
}
