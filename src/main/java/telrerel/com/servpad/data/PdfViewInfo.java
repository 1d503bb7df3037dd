/*
 * Groups the tracking record with its line, staff and work op records, for a single view to show
 * together.
 */
package telrerel.com.servpad.data;

import telrerel.com.servpad.data.model.LineModel;
import telrerel.com.servpad.data.model.StaffModel;
import telrerel.com.servpad.data.model.WorkOpModel;
import telrerel.com.servpad.data.model.WorkTrackingModel;

public class PdfViewInfo {
    public WorkTrackingModel WorkTrack;
    public LineModel Line;
    public StaffModel Staff;
    public WorkOpModel WorkOp;
}
