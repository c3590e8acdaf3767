/*
 * Maps list positions to months counted from the controller's start date and binds each one to a
 * MonthView together with the shared selected day; getPosition converts a month back to a position
 * so the list can scroll to it. The start and the item count are fixed at construction, so a
 * changed range needs a new adapter.
 */
package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * One month view per month from the controller's start date to its end date.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {
    private final DatePickerController controller;
    private final Calendar start;
    private final int count;
    private CalendarDay selectedDay;

    public MonthAdapter(DatePickerController controller) {
        this.controller = controller;
        start = controller.getStartDate();
        Calendar end = controller.getEndDate();
        // Counts months inclusive at both ends: a start in November 2023 and an end in February
        // 2024 give 1 * 12 + 1 - 10 + 1 = 4.
        count = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
        selectedDay = controller.getSelectedDay();
    }

    public void setSelectedDay(CalendarDay day) {
        selectedDay = day;
        // Rebinds every month so both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    /**
     * The first day of the month at the position.
     */
    public Calendar getMonth(int position) {
        Calendar month = Calendar.getInstance(controller.getTimeZone());
        // Clearing drops the time fields, so the result is midnight on day 1; add then carries
        // across years, so position 2 from November gives January of the next year.
        month.clear();
        month.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1);
        month.add(Calendar.MONTH, position);
        return month;
    }

    public int getPosition(int year, int month) {
        // Inverse of getMonth; months before the start give negative positions, which
        // DayPickerView clamps to 0.
        return (year - start.get(Calendar.YEAR)) * 12 + month - start.get(Calendar.MONTH);
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MonthView view = new MonthView(parent.getContext(), controller);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        Calendar month = getMonth(position);
        ((MonthView) holder.itemView).setMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH), selectedDay);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        MonthViewHolder(MonthView view) {
            super(view);
        }
    }

    /**
     * A day: year, zero-based month and day of month, read in the given time zone.
     */
    public static class CalendarDay {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(Calendar calendar, TimeZone timeZone) {
            Calendar inZone = Calendar.getInstance(timeZone);
            // Reads the instant's fields in the given zone, so the same moment can fall on a
            // different day than the source calendar's own zone shows.
            inZone.setTimeInMillis(calendar.getTimeInMillis());
            year = inZone.get(Calendar.YEAR);
            month = inZone.get(Calendar.MONTH);
            day = inZone.get(Calendar.DAY_OF_MONTH);
        }
    }
}
