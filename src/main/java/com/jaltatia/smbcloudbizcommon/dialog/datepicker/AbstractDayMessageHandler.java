package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.os.Parcelable;

/**
 * Tells the month views which days have a message, so they can mark them. The app subclasses it
 * and, once its messages are loaded, calls TPDatePickerDialog.onDataMessageReqComplete.
 */
public abstract class AbstractDayMessageHandler implements Parcelable {
    /**
     * Month is zero-based, as in Calendar.
     */
    public abstract boolean hasDayMessage(int year, int month, int day);
}
