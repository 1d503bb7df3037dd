package telrerel.com.servpad.data;

import java.util.Date;

import telrerel.com.servpad.util.DateTimeUtil;

/**
 * Upload and new-data check settings. The minutes set the timers' intervals; the next run times
 * are kept only in memory.
 */
public class CommunicationConfigItem {
    public int UploadMinutes = 5;
    public int UploadMaxRecords = 100;
    public int CheckMinutes = 5;
    public int KeepLogDays = 30;
    public int KeepTrackDays = 30;

    private transient Date uploadNextTime = new Date();
    private transient Date checkNextTime = new Date();

    public void updateUploadNextTime() {
        uploadNextTime = DateTimeUtil.getAfterTimeByMin(UploadMinutes);
    }

    /**
     * Milliseconds from now until the next upload, never below 0.
     */
    public long getUploadMilliseconds() {
        return Math.max(0, uploadNextTime.getTime() - new Date().getTime());
    }

    public void updateCheckNextTime() {
        checkNextTime = DateTimeUtil.getAfterTimeByMin(CheckMinutes);
    }

    public long getCheckMilliseconds() {
        return Math.max(0, checkNextTime.getTime() - new Date().getTime());
    }
}
