package cn.droidlover.xdroidmvp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists and chat.
 */
public class DateUtils {

    /** Milliseconds since the epoch as "yyyy-MM-dd HH:mm". */
    public static String getStringDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A server date "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd". null gives ""; text in another form is
     * returned unchanged.
     */
    public static String strToDateStr3(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
