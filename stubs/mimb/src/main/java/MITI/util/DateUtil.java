/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** Formats a time as "yyyy-MM-dd HH:mm:ss", with milliseconds when asked. */
    public static String formatSimpleDate(long time, boolean withMillis) {
        return new SimpleDateFormat(withMillis ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
