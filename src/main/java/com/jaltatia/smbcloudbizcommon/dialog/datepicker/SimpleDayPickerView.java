package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.content.Context;

/**
 * The day picker the dialog shows.
 */
public class SimpleDayPickerView extends DayPickerView {
    /**
     * Adds no behaviour of its own to DayPickerView.
     */
    public SimpleDayPickerView(Context context, DatePickerController controller) {
        super(context, controller);
    }
}
