package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * Vertical list of months, from the controller's start date to its end date, that follows the
 * controller's selection.
 */
public class DayPickerView extends RecyclerView implements TPDatePickerDialog.OnDateChangedListener {
    private final DatePickerController controller;
    private final LinearLayoutManager layoutManager;
    private MonthAdapter adapter;

    public DayPickerView(Context context, DatePickerController controller) {
        super(context);
        this.controller = controller;
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Unregistered in onDetachedFromWindow, so a detached view no longer follows the
        // selection.
        controller.registerOnDateChangedListener(this);
        onChange();
    }

    /**
     * Rebuilds the months after the range or the first day of the week changed.
     */
    public void onChange() {
        // A new adapter rather than a notify, because the adapter fixes its start month and month
        // count when it is built.
        adapter = new MonthAdapter(controller);
        setAdapter(adapter);
        onDateChanged();
    }

    @Override
    public void onDateChanged() {
        MonthAdapter.CalendarDay day = controller.getSelectedDay();
        // Rebinds every month. A selected day before the start month gives a negative position,
        // which is clamped to the first month.
        adapter.setSelectedDay(day);
        // Leaves a month that is already in view where it is.
        layoutManager.scrollToPosition(Math.max(0, adapter.getPosition(day.year, day.month)));
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getCurrentYear() {
        return getMonthOnTop().get(Calendar.YEAR);
    }

    /**
     * Zero-based, as in Calendar.
     */
    public int getCurrentMonth() {
        return getMonthOnTop().get(Calendar.MONTH);
    }

    private Calendar getMonthOnTop() {
        // findFirstVisibleItemPosition gives -1 before layout or when there are no items; the
        // first month is used then.
        int position = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        return adapter.getMonth(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.unregisterOnDateChangedListener(this);
    }
}
