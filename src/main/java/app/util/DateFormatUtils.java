/*
 * Turns epoch milliseconds into formatted dates and mm:ss durations, and compares two instants by
 * calendar day. All of this uses the device's default locale and time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateFormatUtils {
    /**
     * A new SimpleDateFormat is built on each call.
     */
    public static String formatWithPattern(String pattern, long timestamp) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(toDate(timestamp));
    }

    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * Minutes are not capped at 60, and seconds are truncated. 125000 ms gives "02:05" and 3725000
     * ms gives "62:05".
     */
    public static String formatDuration(long duration) {
        return String.format(Locale.getDefault(),"%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    public static boolean isSameDayMillis(long millis1, long millis2) {
        // Both calendars use the default time zone, so two instants count as the same day by local
        // date.
        Calendar cal1 = Calendar.getInstance(); // creates calendar
        cal1.setTimeInMillis(millis1);
        Calendar cal2 = Calendar.getInstance(); // creates calendar
        cal2.setTimeInMillis(millis2);
        return isSameDay(cal1, cal2);
    }

    /**
     * 是否是同一天
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }
}
