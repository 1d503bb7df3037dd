package telrerel.com.servpad.data;

import java.util.Calendar;
import java.util.Date;

/**
 * A shift's start and end as "HH:mm:ss".
 */
public class DateItem {
    public String StartTime;
    public String EndTime;

    /**
     * The day (at 00:00) of the shift that the given time belongs to. A shift that ends after
     * midnight (EndTime not after StartTime) counts the hours before EndTime to the day before;
     * any other time, or unset times, give the given time's own day.
     */
    public Date getShiftDate(Date now) {
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        int nowSeconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        if (StartTime != null && EndTime != null) {
            int start = toSeconds(StartTime);
            int end = toSeconds(EndTime);
            if (end <= start && nowSeconds < end) {
                c.add(Calendar.DATE, -1);
            }
        }
        return c.getTime();
    }

    private static int toSeconds(String time) {
        String[] parts = time.trim().split(":");
        int seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return seconds;
    }
}
