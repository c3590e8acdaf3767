package com.jaltatia.smbcloudbizcommon;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * General helpers: dp to px and the current time in GMT+8.
 */
public class TPUtils {
    /**
     * Converts with the system density, for callers without a context.
     */
    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5 + 0.5, giving
        // 5. The system density ignores app-level overrides.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Calendar getCalendarInGMT8() {
        // A fixed offset with no daylight saving.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }

    public static boolean isNumberString(String str) {
        return TPTransformUtil.isNumberString(str);
    }
}
