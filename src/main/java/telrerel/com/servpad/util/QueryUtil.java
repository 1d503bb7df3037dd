/*
 * Holds server table names, short identify keys, column names for each table, and a mutable map
 * from table name to display description. findTableDesc falls back to the raw table name until
 * updateTableDesc registers a description for it. The get…Cols methods build a new array on each
 * call, listing selected columns of a table.
 */
package telrerel.com.servpad.util;

import java.util.HashMap;

public class QueryUtil {
    public static final String Table_Name_ProcessNg = "a_servtrack_view_processng";
    public static final String Table_name_no_move_out = "a_servtrack_view_nomoveout";
    public static final String Table_Name_Work_Op = "a_servtrack_view_work_op";
    public static final String Table_Name_Line = "a_servtrack_line";
    public static final String Table_Name_Shift_Time = "a_servtrack_shift_time";
    public static final String Table_name_Staff =  "a_servtrack_staff";
    public static final String Table_name_line_invalid_log = "a_strongled_invalid_line_status_log";


    /**
     * These keys differ from the table names; for example, "workop" pairs with
     * a_servtrack_view_work_op.
     */
    public static final String Identify_ProcessNg = "processng";
    public static final String Identify_Staff = "staff";
    public static final String Identify_Line = "line";
    public static final String Identify_WorkOp = "workop";
    public static final String Identify_ShiftTime = "shift_time";
    public static final String Identify_NoMoveOut="nomoveout";
    public static final String Identify_Invalid = "invalid";
    public static final String Identify_LineInvalidLog = "LineInvalidLog";


    public static final String Invalid_Col_Invalid_ProcessCode = "process_code";
    public static final String Invalid_Col_Invalid_Class = "invalid_class";
    public static final String Invalid_Col_Invalid_Remark = "remark";
    public static final String Invalid_Col_Invalid_Type ="invalid_type";

    public static final String Invalid_Col_Invalid_Id = "invalid_id";
    public static final String Invalid_Col_Invalid_Name = "invalid_name";
    public static final String Invalid_Col_Invalid_IsOpen =  "is_open" ;

    public static final String ProcessNg_Col_ProcessCode = "process_code";
    public static final String ProcessNg_Col_ProcessName =  "process_name" ;
    public static final String ProcessNg_Col_NgCode =  "ng_code";
    public static final String ProcessNg_Col_NGName =  "ng_name" ;
    public static final String ProcessNg_Col_NGType =  "ng_type" ;

    public static final String ProcessNgIsOpen_Col_IsOpen = "is_open";
    public  static  final String Staff_Col_Staff_Id = "staff_id" ;
    public  static  final String Staff_Col_QrCode = "qrcod_staff" ;
    public  static  final String  Staff_Col_Staff_Name = "staff_name" ;
    public  static  final String  Line_Col_LineId = "line_id" ;
    public  static  final String  Line_Col_IsValid = "is_valid" ;
    public  static  final String  Line_Col_LineName = "line_name" ;
    public  static  final String  Line_Col_QrCode = "qrcode_line" ;
    public  static  final String  ShiftTime_Col_Start = "start_time" ;
    public  static  final String  ShiftTime_Col_End = "end_time" ;


    public  static  final String  Workop_Col_WorkId = "work_id" ;
    public  static  final String  Workop_Col_ProductName = "product_name" ;
    public  static  final String  Workop_Col_Input = "input" ;
    public  static  final String  Workop_Col_Status_Id = "status_id" ;
    public  static  final String  Workop_Col_Op = "op" ;
    public  static  final String  Workop_Col_ProcessCode = "process_code" ;
    public  static  final String  Workop_Col_ProcessName = "process_name" ;
    public  static  final String  Workop_Col_Qrcode = "qrcode_op" ;

    /**
     * The no-move-out view stores staff id and shift date in generic custom columns, so these
     * names map those meanings onto cust_field_2 and cust_field_5.
     */
    public  static  final String  Nomoveout_Col_StaffId= "cust_field_2" ;
    public  static  final String  Nomoveout_Col_ShiftDate= "cust_field_5" ;
    public  static  final String  Nomoveout_Col_WorkId = "work_id" ;
    public  static  final String  Nomoveout_Col_Op = "op" ;
    public  static  final String  Nomoveout_Col_MoveIn = "move_in" ;
    public  static  final String  Nomoveout_Col_LineId = "line_id" ;
    public  static  final String  Nomoveout_Col_ProcessCode = "process_code" ;
    public  static  final String  Nomoveout_Col_CreateBy = "create_by" ;
    public  static  final String  Nomoveout_Col_CreateTime = "create_time" ;

    /**
     * The line invalid log uses the same cust_field_2 column for staff id as the no-move-out view.
     */
    public  static  final String  LineInvalidLog_Col_StaffId = "cust_field_2" ;
    public  static  final String  LineInvalidLog_Col_WorkId = "work_id";
    public  static  final String  LineInvalidLog_Col_Op = "op" ;
    public  static  final String  LineInvalidLog_Col_MoveIn = "move_in" ;
    public  static  final String  LineInvalidLog_Col_LineId = "line_id" ;
    public  static  final String  LineInvalidLog_Col_InvalidId = "invalid_id" ;
    public  static  final String  LineInvalidLog_Col_InvalidText = "invalid_text" ;
    public  static  final String  LineInvalidLog_Col_CreateBy = "create_by" ;
    public  static  final String  LineInvalidLog_Col_CreateTime = "create_time" ;
    public  static  final String  LineInvalidLog_Col_LineStatus = "line_status";
    public  static  final String  LineInvalidLog_Col_LineStatusStart = "line_status_start";
    public  static  final String  LineInvalidLog_Col_LineStatusEnd = "line_status_end" ;

    /**
     * LMM_line_status and LMLM_line_status both name the same line_status column.
     */
    static public final String LMM_line_status = "line_status";
    static public final String LMM_move_in = "move_in";
    static public final String LMLM_line_status = "line_status";
    static public final String LMLM_time_stamp = "timestamp";


    /**
     * Static and mutable: entries last for the life of the process, and a repeated table replaces
     * its earlier description.
     */
    public static HashMap<String,String> TableDescMap = new HashMap<>();

    /**
     * These descriptions are not put into TableDescMap here, so findTableDesc returns them only
     * after they are registered through updateTableDesc.
     */
    public static final String Table_Desc_Work_Op = "工單工序資料";
    public static final String Table_Desc_Line = "線別資料";
    public static final String Table_Desc_Shift_Time = "班次時間資料";
    public static final String Table_Desc_ProcessNg = "製程不良原因資料";
    public static final String Table_Desc_Staff = "人員資料";


    public static void updateTableDesc(String table, String desc){
        TableDescMap.put(table,desc);
    }

    public static String findTableDesc(String table){
        // For example, before any update, findTableDesc(Table_Name_Line) returns
        // "a_servtrack_line" itself. After updateTableDesc(Table_Name_Line, Table_Desc_Line), it
        // returns that description.
        return TableDescMap.containsKey(table) ?  TableDescMap.get(table) : table;
    }

    public static String[] getWorkOpCols(){
        return new String[]{Workop_Col_WorkId,Workop_Col_ProductName,
                                     Workop_Col_Input,Workop_Col_Status_Id,Workop_Col_Op,
                                     Workop_Col_ProcessCode,Workop_Col_ProcessName,
                                     Workop_Col_Qrcode};
    }

    /**
     * Line_Col_IsValid is not part of this list.
     */
    public static String[] getLineCols(){
        return new String[]{Line_Col_LineId,Line_Col_LineName,Line_Col_QrCode};
    }

    public static String[] getShiftTimeCols(){
        return new String[]{ShiftTime_Col_Start,ShiftTime_Col_End};
    }

    public static String[] getProcessNgCols(){
        return new String[]{ProcessNg_Col_ProcessCode,ProcessNg_Col_ProcessName,
                                     ProcessNg_Col_NgCode,ProcessNg_Col_NGName,
                                     ProcessNg_Col_NGType};
    }


}
