package com.jaltatia.smbcloudbizcommon;

import java.util.Calendar;

/**
 * Date helpers.
 */
public class TPDateUtils {
    /**
     * Sets the calendar to 00:00:00.000 of its day and returns the same calendar.
     */
    public static Calendar trimToMidnight(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR, so 15:30 goes to 00, not 12. The date and time zone stay
        // the calendar's own.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
