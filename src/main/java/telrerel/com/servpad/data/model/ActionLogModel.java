package telrerel.com.servpad.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One ACTION_LOG row: what was done (action, see DbUtil.Const*), with what, and how it went.
 */
public class ActionLogModel extends BaseModel {

    public String timestamp;
    public String action;
    public String param;
    public String result;
    public String comment;
}
