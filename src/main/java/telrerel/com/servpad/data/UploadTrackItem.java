package telrerel.com.servpad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One WORK_TRACKING row with its NG rows, as uploaded; the field names are the JSON keys.
 */
public class UploadTrackItem {
    public String move_in;
    public String line_id;
    public String staff_id;
    public String work_id;
    public String op;
    public String process_code;
    public String shift_day;
    public String output;
    public String move_out;
    public String ng_quantity_sum;
    public String create_by;
    public String create_time;
    public String modify_by;
    public String modify_time;
    public List<UploadTrackNgItem> tracking_ng = new ArrayList<>();
}
