/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern, or yyyy-MM-dd HH:mm when the pattern
 * is null. It uses the China locale and the default time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimestampFormatter {
    public static String formatTimestamp(long timestamp, String template){
        return new SimpleDateFormat(template != null ?template:"yyyy-MM-dd HH:mm", Locale.CHINA).format(timestamp);
    }
}
