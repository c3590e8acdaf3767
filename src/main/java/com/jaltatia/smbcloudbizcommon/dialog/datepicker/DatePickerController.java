/*
 * The contract a date picker dialog offers its month views. The views read the current selection,
 * the allowed range, first weekday, time zone, view type, colours and day-message source. They
 * report a tapped day through onDayOfMonthSelected and subscribe to date changes through the
 * register and unregister pair.
 */
package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * What the month views ask of the date picker dialog, and how they report a tapped day.
 */
public interface DatePickerController {
    void onDayOfMonthSelected(int year, int month, int day);

    void registerOnDateChangedListener(TPDatePickerDialog.OnDateChangedListener listener);

    void unregisterOnDateChangedListener(TPDatePickerDialog.OnDateChangedListener listener);

    MonthAdapter.CalendarDay getSelectedDay();

    int getFirstDayOfWeek();

    int getMinYear();

    int getMaxYear();

    Calendar getStartDate();

    Calendar getEndDate();

    boolean isOutOfRange(int year, int month, int day);

    boolean isHighlighted(int year, int month, int day);

    TimeZone getTimeZone();

    int getViewType();

    AbstractDayMessageHandler getDayMessageHandler();

    boolean shouldMonthWeekDecorationShow();

    int getDayChooseColor();
}
