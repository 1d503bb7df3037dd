/*
 * Formats and parses dates with SimpleDateFormat patterns, and shifts dates by days or minutes
 * through Calendar. Formatting uses the device's default locale, while parsing fixes Locale.US.
 * That way text with English month names or AM/PM, such as FORMAT_SERVER_TIME, parses the same way
 * on any device. Each call builds a new formatter instead of sharing one.
 */
package telrerel.com.servpad.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    public static final String FORMAT_ONLYDATE = "yyyy-MM-dd";
    public static final String FORMAT_BASE = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_SERVER_TIME = "MMM d, yyyy h:mm:ss a";

    public static String  getDateString(){
        return getDateTimeOnFormat(new Date(),FORMAT_ONLYDATE);
    }

    public static String  getDateTimeString(){
        return  getDateTimeOnFormat(new Date(),FORMAT_BASE);
    }

    public static String  getDateTimeOnFormat(Date dt,String format){
        SimpleDateFormat sdfDate = new SimpleDateFormat(format);
        return sdfDate.format(dt);
    }

    public static Date  fromDateTimeString(String dttext){
        return  fromDateTimeString(dttext,FORMAT_BASE);
    }

    /**
     * Returns null when the text is not in the given format.
     */
    public static Date  fromDateTimeString(String dttext,String format){

        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            date = simpleDateFormat.parse(dttext);
        } catch (ParseException ex) {
            System.out.println("Exception "+ex);
        }
        return date;
    }

    public static Date addDays(Date d, int days)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add rolls over months and years, and a negative count moves backward. For
        // example, adding 1 day to the last day of a month gives the first day of the next month.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static Date getAfterTimeByMin(int min){
        Calendar c = Calendar.getInstance();
        // Counts from the current moment, so a negative min gives a past time; for example, -30 is
        // half an hour ago.
        c.setTime(new Date());
        c.add(Calendar.MINUTE, min);
        return c.getTime();
    }

}
