/*
 * Wraps the app's local DBFlow/SQLite tables for lines, staff, work orders, shifts, defect (NG)
 * codes, invalid reasons, production tracking records and action logs. Server downloads come in
 * through importData, which for most table sets first empties the tables via clearTable and then
 * saves each map row. Lookups read these tables, or return fixed values when IsDemoMode is set.
 * Tracking and line-log rows go out through findNeedUploadTrack and findNeedUploadLog. The caller
 * then marks the sent range with updateUploadTime or updateLineMgrLogUploadTime so closed rows are
 * not sent again, and rows that carry a sync_time can later be purged by the remove methods.
 */
package telrerel.com.servpad.util;

import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import telrerel.com.servpad.data.BadPair;
import telrerel.com.servpad.data.DateItem;
import telrerel.com.servpad.data.PairItem;
import telrerel.com.servpad.data.PdfViewInfo;
import telrerel.com.servpad.data.UploadMgrLogItem;
import telrerel.com.servpad.data.UploadTrackItem;
import telrerel.com.servpad.data.UploadTrackNgItem;
import telrerel.com.servpad.data.WorkOrderItem;
import telrerel.com.servpad.data.model.ActionLogModel;
import telrerel.com.servpad.data.model.ActionLogModel_Table;
import telrerel.com.servpad.data.model.InvalidModel;
import telrerel.com.servpad.data.model.InvalidModel_Table;
import telrerel.com.servpad.data.model.LineMgrLogModel;
import telrerel.com.servpad.data.model.LineMgrLogModel_Table;
import telrerel.com.servpad.data.model.LineMgrModel;
import telrerel.com.servpad.data.model.LineMgrModel_Table;
import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.LineModel_Table;
import telrerel.com.servpad.data.model.ProcessNgIsOpenModel;
import telrerel.com.servpad.data.model.ProcessNgIsOpenModel_Table;
import telrerel.com.servpad.data.model.ProcessNgModel;
import telrerel.com.servpad.data.model.ProcessNgModel_Table;
import telrerel.com.servpad.data.model.ShiftTimeModel;
import telrerel.com.servpad.data.model.ShiftTimeModel_Table;
import telrerel.com.servpad.data.model.StaffModel;
import telrerel.com.servpad.data.model.StaffModel_Table;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkOpModel_Table;
import telrerel.com.servpad.data.model.WorkTrackingModel;
import telrerel.com.servpad.data.model.WorkTrackingModel_Table;
import telrerel.com.servpad.data.model.WorkTrackingNgModel;
import telrerel.com.servpad.data.model.WorkTrackingNgModel_Table;

public class DbUtil {

    /**
     * Switches the lookup methods and getShiftDate to fixed values instead of table reads;
     * tracking, upload, import and purge methods always use the database. It is a mutable static,
     * so setting it affects every caller at once.
     */
    public static boolean IsDemoMode = false;

    /**
     * Resolves a scanned line code to the line's id, name and valid flag through the qr_code
     * column, and only the first matching row is used. A miss yields Id "--------", an empty Name
     * and Tag "Y", so callers detect not-found by that Id rather than by null. In demo mode the
     * code itself becomes the Id and the name comes from getLine.
     */
    public static PairItem queryLineCode(String code) {

        PairItem pi = new PairItem();
        if (IsDemoMode) {
            pi.Id = code;
            pi.Name = getLine(code);
            pi.Tag = "Y";
        }else{
            FlowManager.getModelAdapter(LineModel.class);
            List<LineModel> results = SQLite.select().from(LineModel.class).where(LineModel_Table.qr_code.eq(code)).queryList();

            if(results.size()>0) {
                pi.Id = results.get(0).lineId;
                pi.Name = results.get(0).lineName;
                pi.Tag = results.get(0).isValid;
            }else {
                pi.Id = "--------";
                pi.Name = "";
                pi.Tag = "Y";
            }
        }
        return pi;
    }

    /**
     * Same result shape and miss marker as queryLineCode, but it matches on the line_id column, so
     * it serves a typed line number instead of a scanned code.
     */
    public static PairItem queryLineNo(String id) {
        PairItem pi = new PairItem();
        if (IsDemoMode){
            pi.Id = id;
            pi.Name = getLine(id);
            pi.Tag = "Y";
        }else {

            FlowManager.getModelAdapter(LineModel.class);
            List<LineModel> results = SQLite.select().from(LineModel.class).where(LineModel_Table.line_id.eq(id)).queryList();

            if (results.size() > 0) {
                pi.Id = results.get(0).lineId;
                pi.Name = results.get(0).lineName;
                pi.Tag = results.get(0).isValid;
            } else {
                pi.Id = "--------";
                pi.Name = "";
                pi.Tag = "Y";
            }
        }
        return pi;
    }

    /**
     * Demo-only name table: five fixed ids map to names, and any other id gets the same name as
     * "11111". A null lineid throws, since equals is called on it.
     */
    public static String getLine(String lineid) {
        if (lineid.equals("11111")) {
            return  "加工1";
        } else if (lineid.equals("22222")) {
            return "加工2";
        } else if (lineid.equals("33333")) {
            return "點焊2";
        } else if (lineid.equals("44444")) {
            return "組裝1";
        }  else if (lineid.equals("55555")) {
                return "組裝2";
        } else {
            return  "加工1";
        }

    }


    /**
     * Staff lookup by QR code with the same "--------" miss marker as the line lookups; unlike
     * them, it sets no Tag.
     */
    public static PairItem queryStaffCode(String code) {
        PairItem pi = new PairItem();
        if (IsDemoMode){
            pi.Id = code;
            pi.Name = getStaff(code);
        }else {
            FlowManager.getModelAdapter(StaffModel.class);
            List<StaffModel> results = SQLite.select().from(StaffModel.class).where(StaffModel_Table.qr_code.eq(code)).queryList();

            if (results.size() > 0) {
                pi.Id = results.get(0).staffId;
                pi.Name = results.get(0).staffName;

            } else {
                pi.Id = "--------";
                pi.Name = "";
            }
        }
        return pi;
    }

    /**
     * Staff lookup by staff_id; the result rules match queryStaffCode.
     */
    public static PairItem queryStaffNo(String id) {
        PairItem pi = new PairItem();
        if (IsDemoMode){
            pi.Id = id;
            pi.Name = getStaff(id);
        }else {
            FlowManager.getModelAdapter(StaffModel.class);
            List<StaffModel> results = SQLite.select().from(StaffModel.class).where(StaffModel_Table.staff_id.eq(id)).queryList();

            if (results.size() > 0) {
                pi.Id = results.get(0).staffId;
                pi.Name = results.get(0).staffName;

            } else {
                pi.Id = "--------";
                pi.Name = "";
            }
        }
        return  pi;
    }

    /**
     * Returns one fixed name for any code, so in demo mode every staff member shows the same name.
     */
    public static String getStaff(String code) {
        return "張三";
    }

    /**
     * Resolves a scanned work-order QR code to its operation row, using only the first match. A
     * row with statusId 9 is reported as WorkOrderNo "------++" with no other fields filled, while
     * no row gives "--------", so callers can tell the two cases apart.
     */
    public static WorkOrderItem queryWorkOrderByCode(String code) {
        WorkOrderItem woItem = new WorkOrderItem();

        if (IsDemoMode) {
            woItem.WorkOrderNo = "170213_142310";
            woItem.Op = "03";
            woItem.Product = "車鎖C";
            woItem.ProcessCode = "03";
            woItem.Process = "二次加工";
        } else {

            Log.w("@@@code", code) ;

            FlowManager.getModelAdapter(WorkOpModel.class);
            List<WorkOpModel> results = SQLite.select().from(WorkOpModel.class).where(WorkOpModel_Table.qrcode.eq(code)).queryList();

            if(results.size()>0){
                if (results.get(0).statusId == 9) {
                    woItem.WorkOrderNo = "------++";
                }else {
                    woItem.WorkOrderNo = results.get(0).workId;
                    woItem.Process = results.get(0).processName;
                    woItem.Product = results.get(0).productName;
                    woItem.ProcessCode = results.get(0).processCode;
                    woItem.Op = results.get(0).op;
                    woItem.Count = results.get(0).input;
                }
            }else {
                woItem.WorkOrderNo = "--------";
            }
        }
        return woItem;
    }
    /**
     * Reads only the first line manager row returned for the line, and a line with no such row is
     * always accepted. lineStatus is compared as text, and the import paths write it as integer
     * text such as "1".
     */
    public static boolean canInbound(String lineid) {
        // 線別未生產前都是可用，生產後，需關線才能進行進下一站
        List<LineMgrModel> lineMgrs = SQLite.select().from(LineMgrModel.class).where(LineMgrModel_Table.line_id.eq(lineid)).queryList();

        if (lineMgrs.size() == 0) {
            return true;
        }else {

                return lineMgrs.get(0).lineStatus.equals("1");
        }

    }

    /**
     * True when at least one staff row exists, for example after a staff import that saved at
     * least one row.
     */
    public static boolean haveStaff() {
        List<StaffModel> staffs = SQLite.select().from(StaffModel.class).queryList();

        return staffs.size() > 0;
    }

    /**
     * Looks up a work order by number and operation instead of by QR code. It uses the same status
     * 9 and not-found markers and the same field mapping as queryWorkOrderByCode.
     */
    public static WorkOrderItem toWorkOrder(String workorder, String op) {
        WorkOrderItem woItem = new WorkOrderItem();
        if (IsDemoMode) {
            woItem.WorkOrderNo = "170213_142310";
            woItem.Op = "03";
            woItem.Product = "車鎖C";
            woItem.ProcessCode = "03";
            woItem.Process = "二次加工";
        }
        else {

            FlowManager.getModelAdapter(WorkOpModel.class);
            List<WorkOpModel> results = SQLite.select()
                    .from(WorkOpModel.class)
                    .where(WorkOpModel_Table.work_id.eq(workorder))
                    .and(WorkOpModel_Table.op.eq(op))
                    .queryList();

            if ( results.size() > 0) {
                if (results.get(0).statusId == 9) {
                    woItem.WorkOrderNo = "------++";
                }else {

                    woItem.WorkOrderNo = results.get(0).workId;
                    woItem.Op = results.get(0).op;
                    woItem.ProcessCode = results.get(0).processCode;
                    woItem.Process = results.get(0).processName;
                    woItem.Product = results.get(0).productName;
                    woItem.Count = results.get(0).input;
                }
            } else {
                woItem.WorkOrderNo = "--------";
            }
        }

        return woItem;
    }

    /**
     * Fixed list of twelve entries, each a two-digit code, a space and a label; it does not read
     * the database.
     */
    public static String[] getNogos() {
        return new String[]{"01 刮傷", "02 碰撞", "03 毛邊", "04 變形", "05 壓傷", "06 試模", "07 試模", "08 試模", "09 試模", "10 試模", "11 試模", "12 試模"};
    }

    /**
     * Appends one BadPair per NG row of the process to the caller's list, taking isOpen from the
     * is-open row at the same index. This pairing relies on both tables holding matching rows in
     * the same order, which importData's processng branch produces by saving one row of each per
     * input map. Entries already in the list are kept.
     */
    public static void getBads(ArrayList<BadPair> badcountList, String processCode) {
        List<ProcessNgModel> ngmodels = SQLite.select().from(ProcessNgModel.class).where(ProcessNgModel_Table.process_code.eq(processCode)).queryList();
        List<ProcessNgIsOpenModel> ngisopenmodels = SQLite.select().from(ProcessNgIsOpenModel.class).where(ProcessNgIsOpenModel_Table.process_code.eq(processCode)).queryList();

        for (int i =0 ; i< ngmodels.size() ; i++) {
            badcountList.add(new BadPair(ngmodels.get(i).ngCode, ngmodels.get(i).ngName,ngisopenmodels.get(i).isOpen,ngmodels.get(i).ngType));
        }
    }

    /**
     * Returns the shift start and end as 24-hour strings. Demo mode and an empty shift table both
     * give 08:00:00 to 17:00:00.
     */
    public static DateItem getShiftDate() {
        DateItem di = new DateItem();
        if (IsDemoMode) {
            di.StartTime = "08:00:00";
            di.EndTime = "17:00:00";
        } else {

            FlowManager.getModelAdapter(WorkOpModel.class);
            List<ShiftTimeModel> shifttimeList = SQLite.select().from(ShiftTimeModel.class).queryList();

            if (shifttimeList.size() > 0) {
                // Converts the stored 12-hour time to 24-hour form, e.g. "05:30:00 PM" becomes
                // "17:30:00", with English AM/PM whatever the device's language. Only the first
                // shift row is used. If parsing fails, the exception is only logged and the times
                // are not set here.
                SimpleDateFormat formatIn = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                SimpleDateFormat formatOut = new SimpleDateFormat("HH:mm:ss", Locale.US);


                try {
                    di.StartTime = formatOut.format(formatIn.parse(shifttimeList.get(0).startTime));
                    di.EndTime = formatOut.format(formatIn.parse(shifttimeList.get(0).endTime));
                } catch (Exception e) {
                    Log.w("DateItem", e.toString());
                }

            } else {
                di.StartTime = "08:00:00";
                di.EndTime = "17:00:00";
            }
        }
        return di;
    }

    /**
     * Finds the newest tracking row for this line, staff, work order and op by ordering on move_in
     * text, which sorts in time order for the yyyy-MM-dd HH:mm:ss form that importData writes. It
     * returns 1 when that row is still open (move_out null or empty) and 2 when it is closed or no
     * row exists. For example, a latest row with move_out "" gives 1, and once move_out is filled
     * the same call gives 2.
     */
    public static int checkMoveIn(String lineid, String staffid, String workOrder, String op) {

        FlowManager.getModelAdapter(WorkTrackingModel.class);
        List<WorkTrackingModel> trackingList = new Select().from(WorkTrackingModel.class)
                .where(WorkTrackingModel_Table.line_id.eq(lineid))
                .and(WorkTrackingModel_Table.staff_id.eq(staffid))
                .and(WorkTrackingModel_Table.work_id.eq(workOrder))
                .and(WorkTrackingModel_Table.op.eq(op))
                .orderBy(WorkTrackingModel_Table.move_in, false)
                .limit(1)
                .queryList();


        if (trackingList.size() > 0) {
            if ((trackingList.get(0).moveOut == null) || (trackingList.get(0).moveOut.length() == 0)) {
                return 1; // move in
            }
        }

        return 2; // move out



    }

    /**
     * Same rule as checkMoveIn but without the staff match, so an open row left by any staff
     * member on this line, work order and op yields 1.
     */
    public static int checkMoveInNoStaffid(String lineid, String workOrder, String op) {

        FlowManager.getModelAdapter(WorkTrackingModel.class);
        List<WorkTrackingModel> trackingList = new Select().from(WorkTrackingModel.class)
                .where(WorkTrackingModel_Table.line_id.eq(lineid))
                .and(WorkTrackingModel_Table.work_id.eq(workOrder))
                .and(WorkTrackingModel_Table.op.eq(op))
                .orderBy(WorkTrackingModel_Table.move_in, false)
                .limit(1)
                .queryList();


        if (trackingList.size() > 0) {
            if ((trackingList.get(0).moveOut == null) || (trackingList.get(0).moveOut.length() == 0)) {
                return 1; // move in
            }
        }

        return 2; // move out



    }
    /**
     * Action names written into ActionLogModel.action; each save*ActionLog wrapper below passes
     * one of these to saveActionLog.
     */
    public static final String ConstActionUpload="ScheduleUpload";
    public static final String ConstManualActionUpload="ManualUpload";
    public static final String ConstRemoveLog="DelLog";
    public static final String ConstRemoveTrack="DelTracking";
    public static final String ConstRemoveTrackNg="DelTrackNg";
    public static final String ConstActionDownload="Download";
    /**
     * Counts the rows findNeedUploads returns. findNeedUploadTrack drops rows lacking a non-empty
     * move_out whose modify_time differs from create_time, so this count can exceed the number of
     * items it builds.
     */
    public static int getNeedUploadTrack(boolean notOut) {
        return  findNeedUploads(notOut).size();
    }

    /**
     * Clearing sync_time puts every tracking and NG row back into the upload queue. It also keeps
     * those rows out of the removeWorkTrack and removeWorkTrackNg purges.
     */
    public static void clearUploadSyncTime() {
        List<WorkTrackingModel> tlist = new Select().from(WorkTrackingModel.class).queryList();
        for (int i =0 ; i < tlist.size(); i++) {
            tlist.get(i).syncTime= null;
            tlist.get(i).save();
        }

        List<WorkTrackingNgModel> tlist2= new Select().from(WorkTrackingNgModel.class).queryList();
        for (int i =0 ; i < tlist2.size(); i++) {
            tlist2.get(i).syncTime= null;
            tlist2.get(i).save();
        }
    }

    /**
     * Builds the info for the most recent tracking row by move_in, then attaches its line, staff
     * and work-op rows by key. Returns null when no tracking rows exist, and each of Line, Staff
     * and WorkOp stays unset when its lookup finds nothing.
     */
    public static PdfViewInfo findLastOne() {
        List<WorkTrackingModel> tlist = new Select().from(WorkTrackingModel.class).orderBy(WorkTrackingModel_Table.move_in,false).limit(1).queryList();

        PdfViewInfo info=null;

        if (tlist.size() > 0) {
            info=new PdfViewInfo();
            info.WorkTrack = tlist.get(0);

            List<LineModel> lineList = new Select().from(LineModel.class).where(LineModel_Table.line_id.eq(info.WorkTrack.lineId)).queryList();
            if (lineList.size() > 0) {
                info.Line = lineList.get(0);
            }

            List<StaffModel> staffList = new   Select().from(StaffModel.class).where(StaffModel_Table.staff_id.eq(info.WorkTrack.staffId)).queryList();
            if (staffList.size() > 0) {
                info.Staff = staffList.get(0);
            }

            List<WorkOpModel> workList = new Select().from(WorkOpModel.class).where(WorkOpModel_Table.work_id.eq(info.WorkTrack.workId)).and( WorkOpModel_Table.op.eq(info.WorkTrack.op)).queryList();
            if (workList.size() > 0) {
                info.WorkOp = workList.get(0);
            }


        }
        return info;
    }

    /**
     * Selects unsent tracking rows (sync_time null), oldest move_in first. notOut true includes
     * rows still lacking a move_out, while false keeps only rows whose move_out is not null. A
     * move_out stored as an empty string still passes the isNotNull test.
     */
    public static List<WorkTrackingModel> findNeedUploads(boolean notOut) {
        SQLOperator haveInOut = WorkTrackingModel_Table.move_out.isNotNull();
        SQLOperator notSyncTime = WorkTrackingModel_Table.sync_time.isNull();


        List<WorkTrackingModel> tlist;
        if (notOut) {
            tlist = new Select().from(WorkTrackingModel.class).where(notSyncTime).orderBy(WorkTrackingModel_Table.move_in,true).queryList();

        }else{
            // 一定要有進有出，才進行上傳
            tlist = new Select().from(WorkTrackingModel.class).where(haveInOut).and(notSyncTime).orderBy(WorkTrackingModel_Table.move_in,true).queryList();


        }
        return tlist;
    }

    /**
     * Converts unsent tracking rows into upload items appended to list, in findNeedUploads order.
     * A row is taken if it has a non-empty move_out, or if its modify_time still equals
     * create_time; && binds tighter than ||. As a result, an open row goes out once and is then
     * held back after updateUploadTime changes its modify_time, until it gets a move_out.
     */
    public static void findNeedUploadTrack(ArrayList<UploadTrackItem> list, boolean notOut) {

        List<WorkTrackingModel> tlist = findNeedUploads(notOut);
        for (int i = 0; i < tlist.size(); i++) {
            if ((tlist.get(i).moveOut != null) && (tlist.get(i).moveOut.length() != 0)|| (tlist.get(i).modifyTime.equals(tlist.get(i).createTime))) {
                UploadTrackItem utItem = new UploadTrackItem();
                int ngsum =0;
                utItem.move_in = tlist.get(i).moveIn;
                utItem.line_id = tlist.get(i).lineId;
                utItem.staff_id = tlist.get(i).staffId;
                utItem.work_id = tlist.get(i).workId;
                utItem.op = tlist.get(i).op;
                utItem.process_code = tlist.get(i).processCode;
                utItem.shift_day = tlist.get(i).shiftDay;
                utItem.output= String.valueOf(tlist.get(i).output);

                // NG rows are matched on all five tracking key fields, so only defects recorded
                // against this exact move-in are attached. Their quantities are summed: rows of 3
                // and 2 give ng_quantity_sum "5", and no rows give "0".
                List<WorkTrackingNgModel> tnglist = new Select().from(WorkTrackingNgModel.class)
                        .where(WorkTrackingNgModel_Table.move_in.eq(utItem.move_in))
                        .and(WorkTrackingNgModel_Table.line_id.eq(utItem.line_id))
                        .and(WorkTrackingNgModel_Table.staff_id.eq(utItem.staff_id))
                        .and(WorkTrackingNgModel_Table.work_id.eq(utItem.work_id))
                        .and(WorkTrackingNgModel_Table.op.eq(utItem.op)).queryList();
                for (int j = 0; j < tnglist.size(); j++ ) {
                    ngsum += tnglist.get(j).ngQuantity;
                    UploadTrackNgItem utNgItem = new UploadTrackNgItem();
                    utNgItem.ng_code =tnglist.get(j).ngCode;
                    utNgItem.ng_quantity =String.valueOf(tnglist.get(j).ngQuantity);
                    utItem.tracking_ng.add(utNgItem);
                }
                // move_out is copied as stored, so an open row is sent with a null or empty
                // move_out.
                utItem.move_out=tlist.get(i).moveOut;
                utItem.ng_quantity_sum=String.valueOf(ngsum);
                utItem.create_by= tlist.get(i).createBy;
                utItem.create_time=tlist.get(i).createTime;
                utItem.modify_by=tlist.get(i).modifyBy;
                utItem.modify_time=tlist.get(i).modifyTime;
                list.add(utItem);
            }
        }
    }

    /**
     * Line log counterpart of findNeedUploadTrack. Unsent rows, oldest move_in first, are appended
     * to list when they have a non-empty lineStatus_End or have not been modified since creation.
     */
    public static void findNeedUploadLog(ArrayList<UploadMgrLogItem> list) {

        SQLOperator notSyncTime = LineMgrLogModel_Table.sync_time.isNull();

        List<LineMgrLogModel> tlist = new Select().from(LineMgrLogModel.class).where(notSyncTime).orderBy(LineMgrLogModel_Table.move_in,true).queryList();

        for (int i = 0; i < tlist.size(); i++) {
            UploadMgrLogItem utItem = new UploadMgrLogItem();
            if ( (tlist.get(i).lineStatus_End != null) && (tlist.get(i).lineStatus_End.length() != 0) || (tlist.get(i).modify_time.equals(tlist.get(i).create_time))) {
                utItem.timestamp=tlist.get(i).timestamp;
                utItem.move_in   =tlist.get(i).moveIn;
                utItem.line_id   =tlist.get(i).lineId;
                utItem.work_id   =tlist.get(i).Work_id;
                utItem.op        =tlist.get(i).Op;
                utItem.staff_id  =tlist.get(i).staffId;
                utItem.line_status=tlist.get(i).lineStatus;
                utItem.line_status_start=tlist.get(i).lineStatus_Start;
                utItem.line_status_end  =tlist.get(i).lineStatus_End;

                utItem.invalid_id =tlist.get(i).invalidId;
                utItem.invalid_text =tlist.get(i).invalidText;

                utItem.create_by=tlist.get(i).create_by;
                utItem.create_time=tlist.get(i).create_time;
                utItem.modify_by=tlist.get(i).modify_by ;
                utItem.modify_time=tlist.get(i).modify_time ;

                list.add(utItem);
            }
        }
    }

    /**
     * Marks the sent items list[start..end], both ends inclusive: start 0 and end 9 covers ten
     * items, so end must be below list.size(). Closed logs (those with a line_status_end) get
     * sync_time and leave the upload queue. Open ones only get modify_time set to the same time,
     * which makes it differ from create_time, so findNeedUploadLog skips them until they are
     * closed. All rows touched in one call share a single time string.
     */
    public static void updateLineMgrLogUploadTime(ArrayList<UploadMgrLogItem> list, int start, int end) {

       String syncTime = DateTimeUtil.getDateTimeString();

        for (int i=start; i <= end; ++i) {
            final UploadMgrLogItem ui = list.get(i);
            if ((ui.line_status_end != null) && (ui.line_status_end.length() > 0)) {

                // Rows are matched on move_in, line_id, work_id, op and timestamp, the fields that
                // findNeedUploadLog copied into the item.
                SQLite.update(LineMgrLogModel.class)
                        .set(LineMgrLogModel_Table.sync_time.eq(syncTime))
                        .where(LineMgrLogModel_Table.move_in.is(ui.move_in))
                        .and(LineMgrLogModel_Table.line_id.is(ui.line_id))
                        .and(LineMgrLogModel_Table.work_id.is(ui.work_id))
                        .and(LineMgrLogModel_Table.op.is(ui.op))
                        .and(LineMgrLogModel_Table.timestamp.is(ui.timestamp))
                        .execute();
            } else {// only modify
                SQLite.update(LineMgrLogModel.class)
                        .set(LineMgrLogModel_Table.modify_time.eq(syncTime))
                        .where(LineMgrLogModel_Table.move_in.is(ui.move_in))
                        .and(LineMgrLogModel_Table.line_id.is(ui.line_id))
                        .and(LineMgrLogModel_Table.work_id.is(ui.work_id))
                        .and(LineMgrLogModel_Table.op.is(ui.op))
                        .and(LineMgrLogModel_Table.timestamp.is(ui.timestamp))
                        .execute();
            }
        }
    }

    /**
     * Tracking counterpart of updateLineMgrLogUploadTime over the same inclusive start..end range.
     * Items with a move_out get sync_time on the tracking row, and, when they carried NG entries,
     * on NG rows with the same key and process_code. Items without a move_out only get modify_time
     * changed, which keeps them out of findNeedUploadTrack until they are moved out.
     */
    public static void updateUploadTime(ArrayList<UploadTrackItem> list, int start, int end) {

       String syncTime = DateTimeUtil.getDateTimeString();

        for (int i=start; i <= end; ++i) {
            final UploadTrackItem ui = list.get(i);
            if ((ui.move_out != null) && (ui.move_out.length() > 0)) {

                SQLite.update(WorkTrackingModel.class)
                        .set(WorkTrackingModel_Table.sync_time.eq(syncTime))
                        .where(WorkTrackingModel_Table.move_in.is(ui.move_in))
                        .and(WorkTrackingModel_Table.line_id.is(ui.line_id))
                        .and(WorkTrackingModel_Table.staff_id.is(ui.staff_id))
                        .and(WorkTrackingModel_Table.work_id.is(ui.work_id))
                        .and(WorkTrackingModel_Table.op.is(ui.op))
                        .execute();
                for (int j = 0; j < list.get(i).tracking_ng.size(); j++)
                {
                    UploadTrackNgItem item = ui.tracking_ng.get(j);
                    SQLite.update(WorkTrackingNgModel.class)
                            .set(WorkTrackingNgModel_Table.sync_time.eq(syncTime))
                            .where(WorkTrackingNgModel_Table.move_in.is(ui.move_in))
                            .and(WorkTrackingNgModel_Table.line_id.is(ui.line_id))
                            .and(WorkTrackingNgModel_Table.staff_id.is(ui.staff_id))
                            .and(WorkTrackingNgModel_Table.work_id.is(ui.work_id))
                            .and(WorkTrackingNgModel_Table.op.is(ui.op))
                            .and(WorkTrackingNgModel_Table.process_code.is(ui.process_code))
                            .execute();
                }
            } else {// only modify
                SQLite.update(WorkTrackingModel.class)
                        .set(WorkTrackingModel_Table.modify_time.eq(syncTime))
                        .where(WorkTrackingModel_Table.move_in.is(ui.move_in))
                        .and(WorkTrackingModel_Table.line_id.is(ui.line_id))
                        .and(WorkTrackingModel_Table.staff_id.is(ui.staff_id))
                        .and(WorkTrackingModel_Table.work_id.is(ui.work_id))
                        .and(WorkTrackingModel_Table.op.is(ui.op))
                        .execute();
            }
        }
    }

    /**
     * Deletes every row of the tables that the identity names, and unknown identities do nothing.
     * Some names share tables: "move_in" and "nomoveout" both empty the line manager table, and
     * "timestamp" and "LineInvalidLog" both empty the line log table. "nomoveout" also empties
     * tracking and NG rows, including ones not yet uploaded.
     */
    public static void clearTable(String identify) {
        if (identify.equals("line")) {
            SQLite.delete(LineModel.class).execute();
        }else if (identify.equals("shift_time")) {
            SQLite.delete(ShiftTimeModel.class).execute();
        }else if (identify.equals("workop")) {
            SQLite.delete(WorkOpModel.class).execute();
        }else if (identify.equals("processng")) {
            SQLite.delete(ProcessNgModel.class).execute();
            SQLite.delete(ProcessNgIsOpenModel.class).execute();
        }else if (identify.equals("staff")) {
            SQLite.delete(StaffModel.class).execute();
        }else if (identify.equals("move_in")) {
            SQLite.delete(LineMgrModel.class).execute();
        }else if (identify.equals("timestamp")) {
            SQLite.delete(LineMgrLogModel.class).execute();
        } else if (identify.equals("invalid")) {
            SQLite.delete(InvalidModel.class).execute();
        } else if (identify.equals("nomoveout")) {
            SQLite.delete(WorkTrackingModel.class).execute();
            SQLite.delete(WorkTrackingNgModel.class).execute();
            SQLite.delete(LineMgrModel.class).execute();
       } else if (identify.equals("LineInvalidLog")) {
            SQLite.delete(LineMgrLogModel.class).execute();
        }
    }

    /**
     * Returns the value's toString, or defValue when the map is null or the key is missing or maps
     * to null. An empty string value is returned as is, not replaced by defValue.
     */
    public static String getSavedString(Map<String,Object> map, String key, String defValue ) {
        return (map != null && map.get(key) != null) ? map.get(key).toString() : defValue;
    }

    /**
     * Defaults to an empty string, so a missing key reads as "".
     */
    public static String getSavedString(Map<String,Object> map, String key) {
        return getSavedString(map,key,"");
    }

    /**
     * Takes the first row of each of five reference tables ordered by sync_time ascending, parses
     * its sync_time and keeps the latest of those dates; tables with no rows are skipped. When all
     * five are empty it returns the current time. For example, if the shift table gives 10:00 and
     * the line table 10:05 on the same day, the result is 10:05.
     */
    public static Date findLastSyncTime() {
        Date result=null;
        int i=0;
        ProcessNgModel m1 = new Select().from(ProcessNgModel.class).orderBy(ProcessNgModel_Table.sync_time,true).limit(1).querySingle();
        if (m1 != null) {
            Date m1dt = DateTimeUtil.fromDateTimeString(m1.syncTime);
            if (i == 0) {
                result = m1dt;
            } else {
                if (m1dt.after(result))
                {
                    result = m1dt;
                }
            }
        }

        ShiftTimeModel m2 =  new Select().from(ShiftTimeModel.class).orderBy(ShiftTimeModel_Table.sync_time,true).limit(1).querySingle();
        if (m2 != null) {
            Date m2dt = DateTimeUtil.fromDateTimeString(m2.syncTime);
            if (result == null) {
                result = m2dt;
            } else {
                if (m2dt.after(result))
                {
                    result = m2dt;
                }
            }
        }

        LineModel m3 = new Select().from(LineModel.class).orderBy(LineModel_Table.sync_time,true).limit(1).querySingle();
        if (m3 != null) {
            Date m3dt = DateTimeUtil.fromDateTimeString(m3.syncTime);
            if (result == null) {
                result = m3dt;
            } else {
                if (m3dt.after(result))
                {
                    result = m3dt;
                }
            }
        }

        StaffModel m4 = new Select().from(StaffModel.class).orderBy(StaffModel_Table.sync_time,true).limit(1).querySingle();
        if (m4 != null ) {
            Date m4dt = DateTimeUtil.fromDateTimeString(m4.syncTime);
            if (result == null) {
                result = m4dt;
            } else {
                if (m4dt.after(result))
                {
                    result = m4dt;
                }
            }
        }

        WorkOpModel m5 = new Select().from(WorkOpModel.class).orderBy(ProcessNgModel_Table.sync_time,true).limit(1).querySingle();
        if (m5 != null) {
            Date m5dt = DateTimeUtil.fromDateTimeString(m5.syncTime);
            if (result == null) {
                result = m5dt;
            } else {
                if (m5dt.after(result))
                {
                    result = m5dt;
                }
            }
        }
        if (result == null) {
            result = new Date();
        }

        return result;
    }

    /**
     * Loads downloaded rows for one table set named by identity, using the same names as
     * clearTable, and returns how many rows were stored. Every identity but "workop" first empties
     * its tables. An exception midway, such as Double.parseDouble on a missing numeric key,
     * therefore leaves those tables holding only the rows saved before it. The nomoveout and
     * LineInvalidLog branches set no syncTime, unlike the reference-table branches.
     */
    public static int importData(String identity, ArrayList<Map<String,Object>> list ) {
        int successCount=0;

        // workop rows are merged instead of replaced
        if (!identity.equals("workop")) {
            clearTable(identity);
        }

        if (identity.equals("line")) {

            for (int i =0 ; i<list.size(); i++) {
                LineModel lm = new LineModel();
                lm.lineId = getSavedString(list.get(i), "line_id" );
                lm.lineName = getSavedString(list.get(i) , "line_name" );
                // is_valid falls back to "Y" when absent, the same Tag the line lookups give for a
                // miss.
                lm.isValid = getSavedString(list.get(i) , "is_valid" , "Y");
                lm.qrCode = getSavedString(list.get(i) , "qrcode_line");
                lm.syncTime=DateTimeUtil.getDateTimeString();
                successCount += (lm.save()?1:0);

            }
        }else if (identity.equals("shift_time")) {

            for (int i =0 ; i<list.size(); i++) {
                ShiftTimeModel sm = new ShiftTimeModel();
                sm.startTime = getSavedString(list.get(i) , "start_time");
                sm.endTime = getSavedString(list.get(i) , "end_time");
                sm.syncTime=DateTimeUtil.getDateTimeString();
                successCount += (sm.save()?1:0);

            }
        }else if (identity.equals("workop")) {

            for (int i =0 ; i<list.size(); i++) {
                WorkOpModel wm = new WorkOpModel();
                wm.workId = getSavedString(list.get(i),"work_id");
                wm.productName = getSavedString(list.get(i),"product_name");
                // Numeric fields may arrive as decimal text, so they are parsed as double and
                // floored: "12.0" gives 12 and "3.7" gives 3. An empty or missing value throws
                // NumberFormatException.
                wm.input = (int)Math.floor(Double.parseDouble(getSavedString(list.get(i), "input")));
                wm.statusId = (int)Math.floor(Double.parseDouble(getSavedString(list.get(i) , "status_id")));
                wm.op = getSavedString(list.get(i) , "op");
                wm.processCode = getSavedString(list.get(i) , "process_code");
                wm.processName = getSavedString(list.get(i) , "process_name");
                wm.qrcode = getSavedString(list.get(i) , "qrcode_op");
                wm.syncTime=DateTimeUtil.getDateTimeString();

                // Merge rule: a row whose work_id, op and process_code already exist is left
                // untouched and still counted as a success, so the count is rows saved plus rows
                // already present.
                WorkOpModel fwm = new Select().from(WorkOpModel.class).where(WorkOpModel_Table.work_id.is(wm.workId)).and(WorkOpModel_Table.op.is(wm.op)).and(WorkOpModel_Table.process_code.is(wm.processCode)).limit(1).querySingle();
                if (fwm == null) {
                    successCount += (wm.save() ? 1 : 0);
                }else{
                    successCount += 1;
                }

            }
        }else if (identity.equals("processng")) {

            for (int i =0 ; i<list.size(); i++) {
                ProcessNgModel pnm = new ProcessNgModel();
                pnm.processCode = getSavedString(list.get(i) , "process_code");
                pnm.processName = getSavedString(list.get(i) , "process_name");
                pnm.ngCode = getSavedString(list.get(i) , "ng_code");
                pnm.ngName = getSavedString(list.get(i) , "ng_name");
                pnm.ngType = getSavedString(list.get(i) ,"ng_type");
                pnm.syncTime=DateTimeUtil.getDateTimeString();

                ProcessNgIsOpenModel pniom = new ProcessNgIsOpenModel();
                pniom.processCode = getSavedString(list.get(i) , "process_code");
                pniom.ngCode = getSavedString(list.get(i) , "ng_code");
                pniom.isOpen= getSavedString(list.get(i) ,"is_open","Y");
                pniom.syncTime=DateTimeUtil.getDateTimeString();

                // Both rows are saved per map, which keeps the two tables aligned for getBads. &&
                // short-circuits, so if the NG row fails to save, the is-open row is not saved and
                // the map is not counted.
                successCount += ((pnm.save()&& pniom.save())?1:0);

            }
        }else if (identity.equals("staff")) {

            for (int i =0 ; i<list.size(); i++) {
                StaffModel stm = new StaffModel();
                stm.staffId = getSavedString(list.get(i),"staff_id");
                stm.staffName = getSavedString(list.get(i),"staff_name");
                stm.qrCode = getSavedString(list.get(i),"qrcod_staff");
                stm.syncTime=DateTimeUtil.getDateTimeString();
                successCount += (stm.save()?1:0);

            }
        } else if (identity.equals("invalid")) {
            for (int i =0 ; i<list.size(); i++) {
                InvalidModel im = new InvalidModel();
                im.invalidId =  getSavedString(list.get(i),"invalid_id");
                im.invalidName =  getSavedString(list.get(i),"invalid_name");
                im.invalidClass =   getSavedString(list.get(i),"invalid_class");
                im.invalidType = getSavedString(list.get(i),"invalid_type");
                im.processCode = getSavedString(list.get(i),"process_code");
                im.isOpen =  getSavedString(list.get(i),"is_open");
                im.remark =  getSavedString(list.get(i),"remark");


                // invalid_class and invalid_type are cast to integer text, so "1.0" becomes "1",
                // because findAllReason matches invalid_class against "0" and "1" exactly. A
                // missing value throws here.
                im.invalidClass=String.valueOf((int)Double.parseDouble(im.invalidClass));
                im.invalidType=String.valueOf((int)Double.parseDouble(im.invalidType));

                im.syncTime=DateTimeUtil.getDateTimeString();
                successCount += (im.save()?1:0);

            }
        } else if (identity.equals("nomoveout")) {
            for (int i =0 ; i<list.size(); i++) {
                WorkTrackingModel wtm = new WorkTrackingModel();
                wtm.moveIn =  getSavedString(list.get(i),"move_in");
                wtm.lineId = getSavedString(list.get(i),"line_id");
                wtm.workId =  getSavedString(list.get(i),"work_id");
                wtm.op = getSavedString(list.get(i),"op");
                // Staff id and shift day come from cust_field_2 and cust_field_5. modifyBy copies
                // create_by, and modifyTime is set to now, so it normally differs from the
                // imported create time; this keeps these open rows out of findNeedUploadTrack
                // until they get a move_out.
                wtm.shiftDay = getSavedString(list.get(i),"cust_field_5");
                wtm.staffId = getSavedString(list.get(i),"cust_field_2");
                wtm.processCode = getSavedString(list.get(i),"process_code");
                wtm.createBy =  getSavedString(list.get(i),"create_by");
                wtm.createTime =  getSavedString(list.get(i),"create_time");
                wtm.modifyBy =  getSavedString(list.get(i),"create_by");
                wtm.modifyTime = DateTimeUtil.getDateTimeString();

                // move_in and create_time arrive in the "MMM d, yyyy h:mm:ss a" form and are
                // rewritten as "yyyy-MM-dd HH:mm:ss", the text form that the move_in sorts and key
                // lookups depend on.
                Date movedt = DateTimeUtil.fromDateTimeString(wtm.moveIn , "MMM d, yyyy h:mm:ss a");
                Date ctdt = DateTimeUtil.fromDateTimeString(wtm.createTime,"MMM d, yyyy h:mm:ss a");

                wtm.moveIn = DateTimeUtil.getDateTimeOnFormat(movedt, "yyyy-MM-dd HH:mm:ss");
                wtm.createTime = DateTimeUtil.getDateTimeOnFormat(ctdt,"yyyy-MM-dd HH:mm:ss");


                successCount += (wtm.save() ? 1 : 0);

                // Each imported open tracking row also gets a line manager row with status "1",
                // and its save result is not added to successCount.
                LineMgrModel lm = new LineMgrModel();
                lm.moveIn = wtm.moveIn;
                lm.lineId = wtm.lineId;
                lm.Work_id = wtm.workId;
                lm.Op = wtm.op;
                lm.lineStatus = "1";
                lm.staffId = wtm.staffId;
                lm.updateTime=wtm.modifyTime;
                lm.save();
            }
        }else if (identity.equals("LineInvalidLog")) {
            for (int i =0 ; i<list.size(); i++) {
                LineMgrLogModel lmlm = new LineMgrLogModel();

                // timestamp is the current epoch milliseconds as text, an extra key field that
                // updateLineMgrLogUploadTime uses to find the row.
                lmlm.timestamp = String.valueOf(new java.util.Date().getTime());
                lmlm.moveIn =  getSavedString(list.get(i),"move_in");
                lmlm.lineId = getSavedString(list.get(i),"line_id");
                lmlm.Work_id =  getSavedString(list.get(i),"work_id");
                lmlm.Op = getSavedString(list.get(i),"op");
                lmlm.staffId = getSavedString(list.get(i),"cust_field_2");

                String ls = getSavedString(list.get(i),"line_status");
                // line_status is cast to integer text like the invalid classes: "2.0" gives "2",
                // and a missing value throws.
                String nls =String.valueOf((int)Double.parseDouble(ls));
                lmlm.lineStatus = nls;
                lmlm.lineStatus_Start = getSavedString(list.get(i),"line_status_start");


                lmlm.invalidId = getSavedString(list.get(i),"invalid_id");
                lmlm.invalidText = getSavedString(list.get(i),"invalid_text");
                lmlm.create_by =  getSavedString(list.get(i),"create_by");
                lmlm.create_time = getSavedString(list.get(i),"create_time");
                lmlm.modify_by =  getSavedString(list.get(i),"create_by");
                lmlm.modify_time = DateTimeUtil.getDateTimeString();




                Date movedt = DateTimeUtil.fromDateTimeString(lmlm.moveIn , "MMM d, yyyy h:mm:ss a");
                Date ctdt = DateTimeUtil.fromDateTimeString(lmlm.create_time,"MMM d, yyyy h:mm:ss a");
                // Three date fields are converted from the import form to yyyy-MM-dd HH:mm:ss.
                // This branch does not set lineStatus_End.
                Date linest = DateTimeUtil.fromDateTimeString(lmlm.lineStatus_Start,"MMM d, yyyy h:mm:ss a");

                lmlm.moveIn = DateTimeUtil.getDateTimeOnFormat(movedt, "yyyy-MM-dd HH:mm:ss");
                lmlm.create_time = DateTimeUtil.getDateTimeOnFormat(ctdt,"yyyy-MM-dd HH:mm:ss");
                lmlm.lineStatus_Start= DateTimeUtil.getDateTimeOnFormat(linest,"yyyy-MM-dd HH:mm:ss");


                lmlm.save();
                successCount += (lmlm.save() ? 1 : 0);

                // The first line manager row matching the same move-in key, if any, takes on the
                // imported status, which is what canInbound later reads.
                LineMgrModel lm = new Select().from(LineMgrModel.class)
                        .where(LineMgrLogModel_Table.move_in.is(lmlm.moveIn))
                        .and(LineMgrLogModel_Table.line_id.is(lmlm.lineId))
                        .and(LineMgrLogModel_Table.work_id.is(lmlm.Work_id))
                        .and(LineMgrLogModel_Table.op.is(lmlm.Op))
                        .and(LineMgrLogModel_Table.staff_id.is(lmlm.staffId))
                        .orderBy(LineMgrLogModel_Table.move_in,true).limit(1).querySingle();
                if( lm != null) {
                    lm.lineStatus = lmlm.lineStatus;
                    lm.save();
                }
            }
        } else if (identity.equals("move_in")) {
            for (int i =0 ; i<list.size(); i++) {
                LineMgrModel lmm = new LineMgrModel();
                successCount += (lmm.save() ? 1 : 0);
            }
        } else if (identity.equals("timestamp")) {
            for (int i =0 ; i<list.size(); i++) {
                LineMgrLogModel lmlm = new LineMgrLogModel();
                successCount += (lmlm.save() ? 1 : 0);
            }
        }

        Log.d("DbUtil", identity +  " have " + list.size() + " imported " + successCount);
        return successCount;
    }

    /**
     * Writes row counts and each row's showData to the debug log for several tables; it changes no
     * data.
     */
    public static void DebugTable() {

        List<ProcessNgModel> d1 = SQLite.select().from(ProcessNgModel.class).queryList();
        Log.d("DB","ProcesNg Size : " + String.valueOf(d1.size()));
        for ( int i =0 ; i < d1.size(); i++) {
            Log.d("DB",d1.get(i).showData());
        }
        List<WorkTrackingModel> d2 =  SQLite.select().from(WorkTrackingModel.class).queryList();
        Log.d("DB","WorkTrackingModel Size : " + String.valueOf(d2.size()));
        for ( int i =0 ; i < d2.size(); i++) {
            Log.d("DB",d2.get(i).showData());
        }
        List<WorkOpModel> d31 =  SQLite.select().from(WorkOpModel.class).queryList();
        Log.d("DB","WorkTrackingNgModel Size : " + String.valueOf(d31.size()));
        for ( int i =0 ; i < d31.size(); i++) {
            Log.d("DB",d31.get(i).showData());
        }

        List<LineModel> d41 =  SQLite.select().from(LineModel.class).queryList();
        Log.d("DB","Line Size : " + String.valueOf(d41.size()));
        for ( int i =0 ; i < d41.size(); i++) {
            Log.d("DB",d41.get(i).showData());
        }

        List<WorkOpModel> d51 =  SQLite.select().from(WorkOpModel.class).queryList();
        Log.d("DB","Line Size : " + String.valueOf(d51.size()));
        for ( int i =0 ; i < d51.size(); i++) {
            Log.d("DB",d51.get(i).showData());
        }
    }

    /**
     * Each wrapper records one action under its constant and returns the save result of
     * saveActionLog.
     */
    public static boolean saveUploadActionLog(String param, String result, String comment) {
        return saveActionLog(ConstActionUpload,param,result,comment);
    }

    public static boolean saveManualUploadActionLog(String param, String result, String comment) {
        return saveActionLog(ConstManualActionUpload,param,result,comment);
    }

    public static boolean saveRemoveLogActionLog(String param, String result, String comment) {
        return saveActionLog(ConstRemoveLog,param,result,comment);
    }

    public static boolean saveRemoveTrackingActionLog(String param, String result, String comment) {
        return saveActionLog(ConstRemoveTrack,param,result,comment);
    }

    public static boolean saveRemoveTrackingNgActionLog(String param, String result, String comment) {
        return saveActionLog(ConstRemoveTrackNg,param,result,comment);
    }


    /**
     * Overwrites the comment of the newest action log, taken as the first row when ordered by
     * timestamp descending, and returns that row's save result.
     */
    public static boolean updateActionLog(String comment) {
        ActionLogModel am = new Select().from(ActionLogModel.class).orderBy(ActionLogModel_Table.timestamp,false).querySingle();
        am.comment=comment;
        return am.save();
    }

    /**
     * Stores one action log row stamped with the current time string from DateTimeUtil;
     * removeActionLog and findLastUploadLog order and cut on this string.
     */
    public static boolean saveActionLog(String action, String param, String result, String comment) {
        ActionLogModel alm = new ActionLogModel();
        alm.timestamp = DateTimeUtil.getDateTimeString();
        alm.action=action;
        alm.param=param;
        alm.result=result;
        alm.comment = comment;

        return alm.save();
    }

    /**
     * Deletes action logs whose timestamp text is below beforetime. The comparison is on stored
     * text, so beforetime must use the same format as saveActionLog's timestamps for the cut-off
     * to follow time order. Returns the number of rows found, each deleted individually.
     */
    public static int removeActionLog(String beforetime) {
        List<ActionLogModel> resultList =  new Select().from(ActionLogModel.class).where(ActionLogModel_Table.timestamp.lessThan(beforetime)).queryList();
        for (ActionLogModel alm : resultList) {
            alm.delete();
        }
       return resultList.size();
    }
    /**
     * Purges tracking rows uploaded before beforetime; rows with a null sync_time, that is not yet
     * uploaded, are never deleted. The cut-off is a text comparison, as in removeActionLog.
     */
    public static int removeWorkTrack(String beforetime) {
        List<WorkTrackingModel> resultList =  new Select().from(WorkTrackingModel.class).where(WorkTrackingModel_Table.sync_time.isNotNull())
                                                                                        .and(WorkTrackingModel_Table.sync_time.lessThan(beforetime)).queryList();
        for (WorkTrackingModel wtm : resultList) {
            wtm.delete();
        }
        return resultList.size();
    }

    /**
     * Same rule as removeWorkTrack: log rows without a sync_time are never purged.
     */
    public static int removeLineMgrLog(String beforetime) {
        List<LineMgrLogModel> resultList =  new Select().from(LineMgrLogModel.class).where(LineMgrLogModel_Table.sync_time.isNotNull())
                .and(LineMgrLogModel_Table.sync_time.lessThan(beforetime)).queryList();
        for (LineMgrLogModel lmm : resultList) {
            lmm.delete();
        }
        return resultList.size();
    }
    /**
     * NG counterpart of removeWorkTrack with the same rule. NG rows are purged on their own
     * sync_time, independent of their tracking row.
     */
    public static int removeWorkTrackNg(String beforetime) {
        List<WorkTrackingNgModel> resultList =  new Select().from(WorkTrackingNgModel.class).where(WorkTrackingNgModel_Table.sync_time.isNotNull())
                .and(WorkTrackingNgModel_Table.sync_time.lessThan(beforetime)).queryList();
        for (WorkTrackingNgModel wtngm : resultList) {
            wtngm.delete();
        }
        return resultList.size();
    }



    /**
     * Appends amtitle first, then up to count newest action logs; with count 5 and three stored
     * logs, four entries are added in all.
     */
    public static void findLastUploadLog(ActionLogModel amtitle, ArrayList<ActionLogModel> list, int count) {
        List<ActionLogModel> resultList =  new Select().from(ActionLogModel.class).orderBy(ActionLogModel_Table.timestamp,false).limit(count).queryList();
        list.add(amtitle);
        for (int i = 0; i < resultList.size(); i++) {
            list.add(resultList.get(i));
        }
    }

    public static List<LineMgrModel> findAllLineMgr() {
        return new Select().from(LineMgrModel.class).queryList();
    }



    /**
     * Returns the first work-op row for the work order and op, or null when none matches.
     */
    public static WorkOpModel findWorkOp(String work_id,String op) {
        return new Select().from(WorkOpModel.class).where(WorkOpModel_Table.work_id.eq(work_id))
                       .and(WorkOpModel_Table.op.eq(op)).querySingle();
    }


    public static WorkTrackingModel findWorkTrackingModel(String work_id,String op) {
        return new Select().from(WorkTrackingModel.class).where(WorkTrackingModel_Table.work_id.eq(work_id))
                .and(WorkOpModel_Table.op.eq(op)).querySingle();
    }

    /**
     * Returns NG rows for this work order, op and line across every staff member and move-in.
     */
    public static List<WorkTrackingNgModel> findWorkTrackingNGModel(String work_id,String op, String lineId) {
        return new Select().from(WorkTrackingNgModel.class).where(WorkTrackingNgModel_Table.work_id.eq(work_id))
                .and(WorkTrackingNgModel_Table.op.eq(op))
                .and(WorkTrackingNgModel_Table.line_id.eq(lineId)).queryList();
    }

    public static List<LineModel>  findAllLineModel() {
        return new Select().from(LineModel.class).queryList();
    }


    /**
     * First line row with the id, or null when none matches.
     */
    public static LineModel findLineModel(String lineId) {
        return new Select().from(LineModel.class)
        .where(LineModel_Table.line_id.eq(lineId)).querySingle();
    }
    public static List<WorkOpModel>  findAllWorkOpModel() {
        return new Select().from(WorkOpModel.class).queryList();
    }


    /**
     * Every operation row of one work order.
     */
    public static List<WorkOpModel> findWorkOp(String workid) {
        return new Select().from(WorkOpModel.class).where(WorkOpModel_Table.work_id.eq(workid)).queryList();
    }





    /**
     * Builds the open invalid-reason list. Class "0" reasons, which apply to any process, come
     * first, then class "1" reasons for each process code among the map's keys; the map's values
     * are not read. The process-specific entries follow HashMap key order, which is not fixed.
     */
    public static List<InvalidModel> findAllReason(HashMap<String, String> process) {
        List<InvalidModel> result= new ArrayList<>();

        List<InvalidModel> generalInvalids = new Select().from(InvalidModel.class)
                .where(InvalidModel_Table.invalid_class.eq("0"))
                .and(InvalidModel_Table.is_open.eq("Y")).queryList();
        for (InvalidModel im : generalInvalids) {
            result.add(im);
        }
        for(String code : process.keySet()) {
            List<InvalidModel> codeInvalids = new Select().from(InvalidModel.class)
                    .where(InvalidModel_Table.invalid_class.eq("1"))
                    .and(InvalidModel_Table.process_code.eq(code))
                    .and(InvalidModel_Table.is_open.eq("Y")).queryList();
            for (InvalidModel im : codeInvalids) {
                result.add(im);
            }
        }
        return result;
    }

    /**
     * Closes matching line logs by writing time into line_status_end, which makes
     * findNeedUploadLog pick them up and lets updateLineMgrLogUploadTime stamp their sync_time.
     * Staff and timestamp are not part of the match, so every log with these four values gets the
     * same end time.
     */
    public static void updateLineMgrLogModel(String lineId, String move_in, String work_id, String op,String time) {

        SQLite.update(LineMgrLogModel.class)
                .set(LineMgrLogModel_Table.line_status_end.eq(time))
                .where(LineMgrLogModel_Table.line_id.eq(lineId))
                .and(LineMgrLogModel_Table.move_in.eq(move_in))
                .and(LineMgrLogModel_Table.work_id.eq(work_id))
                .and(LineMgrLogModel_Table.op.eq(op))
                .execute();
    }

}
