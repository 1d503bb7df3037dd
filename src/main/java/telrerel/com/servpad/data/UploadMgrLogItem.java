package telrerel.com.servpad.data;

/**
 * One LINE_MGR_LOG row as uploaded; the field names are the JSON keys.
 */
public class UploadMgrLogItem {
    public String timestamp;
    public String move_in;
    public String line_id;
    public String work_id;
    public String op;
    public String staff_id;
    public String line_status;
    public String line_status_start;
    public String line_status_end;
    public String invalid_id;
    public String invalid_text;
    public String create_by;
    public String create_time;
    public String modify_by;
    public String modify_time;
}
