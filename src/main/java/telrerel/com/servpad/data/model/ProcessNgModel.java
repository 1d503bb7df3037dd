/*
 * Holds a process code and name, an ng code, name and type, and a sync time; showData joins all
 * six for display.
 */
package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ProcessNgModel extends BaseModel
{
    public String processCode;

    public String processName;

    public String ngCode;

    public String ngName;

    public String ngType;

    public String syncTime;

    public String showData(){
        return processCode + " | " + processName + " | " + ngCode + " | " + ngName +"|"+ngType+ " | " + syncTime;
    }
}
