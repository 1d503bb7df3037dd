/*
 * Holds an isOpen flag for one processCode and ngCode pair, plus a sync time; showData joins all
 * four with " | ".
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ProcessNgIsOpenModel extends BaseModel
{
    public String processCode;

    public String ngCode;

    public String isOpen;

    public String syncTime;

    public String showData()
    {
        return processCode + " | " + ngCode +  " | " + isOpen + " | " + syncTime;
    }
}
