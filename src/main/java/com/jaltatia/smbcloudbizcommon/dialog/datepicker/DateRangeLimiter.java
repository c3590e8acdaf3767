package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.os.Parcelable;

import java.util.Calendar;

/**
 * Decides which days of the date picker can be picked.
 */
public interface DateRangeLimiter extends Parcelable {
    int getMinYear();

    int getMaxYear();

    Calendar getStartDate();

    Calendar getEndDate();

    /**
     * Month is zero-based, as in Calendar. True when the day cannot be picked under any of the
     * limiter's rules.
     */
    boolean isOutOfRange(int year, int month, int day);

    /**
     * Moves the calendar onto the nearest day that can be picked and returns it.
     */
    Calendar setToNearestDate(Calendar day);
}
