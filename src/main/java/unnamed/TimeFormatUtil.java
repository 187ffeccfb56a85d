/*
 * Formats a millisecond timestamp with a pattern, reusing SimpleDateFormat instances from the map
 * that FORMATS returns, keyed by pattern.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public abstract class TimeFormatUtil {
    // Cache of date formats keyed by pattern.
    public static final DateFormatThreadLocal FORMATS = new DateFormatThreadLocal(0);

    public static String formatDate(long timeStamp, String format) {
        Map map = (Map) FORMATS.get();
        DateFormat simpleDateFormat = (SimpleDateFormat) map.get(format);
        // The first use of a pattern creates and caches its formatter; an invalid pattern makes
        // the SimpleDateFormat constructor throw IllegalArgumentException.
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(format);
            map.put(format, simpleDateFormat);
        }
        // Date treats the value as milliseconds since the epoch; the output uses the default
        // locale and time zone.
        return simpleDateFormat.format(new Date(timeStamp));
    }
}
