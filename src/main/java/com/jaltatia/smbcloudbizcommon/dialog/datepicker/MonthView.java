/*
 * Draws one month as a title row over a seven-column grid, with selection circles, grey
 * out-of-range days, highlighted days, message dots and optional row lines, and turns a tap into a
 * day selection. setMonth must run before measuring or drawing, since it fills in the month, the
 * selection, the day count and the first row's offset that onMeasure, onDraw and dayAt all read.
 * Each colour and range query goes back to the controller at draw time.
 */
package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.smbcloudbizcommon.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * One month: its title and a grid of days, a column per weekday from the controller's first day
 * of the week. A tap on a day that is not out of range selects it through the controller.
 */
public class MonthView extends View {
    private static final int DAYS_IN_WEEK = 7;

    private final DatePickerController controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int titleHeight;
    private int year;
    private int month;
    private MonthAdapter.CalendarDay selectedDay;
    private int daysInMonth;
    /**
     * How many cells of the first row come before day 1.
     */
    private int dayOffset;

    public MonthView(Context context, DatePickerController controller) {
        super(context);
        this.controller = controller;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        // Rows are three text heights tall, so 14 sp text at 28 px gives 84 px rows, and the title
        // takes one row.
        rowHeight = (int) (paint.getTextSize() * 3);
        titleHeight = rowHeight;
    }

    /**
     * The month's length and the first row's empty cells are worked out here, once per bind; the
     * adapter rebinds every month when the first day of the week changes.
     */
    public void setMonth(int year, int month, MonthAdapter.CalendarDay selectedDay) {
        this.year = year;
        this.month = month;
        this.selectedDay = selectedDay;
        Calendar firstOfMonth = Calendar.getInstance(controller.getTimeZone());
        firstOfMonth.clear();
        firstOfMonth.set(year, month, 1);
        daysInMonth = firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Adding 7 before the modulo keeps the offset between 0 and 6: a month starting on a
        // Wednesday (4) with weeks starting on Monday (2) gives (4 - 2 + 7) % 7 = 2 empty cells.
        dayOffset = (firstOfMonth.get(Calendar.DAY_OF_WEEK) - controller.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        requestLayout();
        invalidate();
    }

    private int rowCount() {
        // Rounds the filled cells up to whole weeks: an offset of 2 and 31 days give (2 + 31 + 6)
        // / 7 = 5 rows.
        return (dayOffset + daysInMonth + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK;
    }

    private int rowOf(int day) {
        return (dayOffset + day - 1) / DAYS_IN_WEEK;
    }

    private boolean isSelected(int day) {
        if (selectedDay == null || selectedDay.year != year || selectedDay.month != month) {
            return false;
        }
        if (controller.getViewType() == TPDatePickerDialog.WEEK_VIEW) {
            // In week view every day in the selected day's row of the same month is marked.
            return rowOf(day) == rowOf(selectedDay.day);
        }
        return selectedDay.day == day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width as offered and fixes the height from the rows, so 5 rows of 84 px under
        // an 84 px title give 504 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), titleHeight + rowHeight * rowCount());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) DAYS_IN_WEEK;
        // Ascent is negative, so subtracting this half-sum from a row's centre puts the middle of
        // the text on that centre.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // A dialog built without the builder has no colour set and takes the default one.
        int chooseColor = ContextCompat.getColor(getContext(), controller.getDayChooseColor() == 0
                ? R.color.mdtp_day_choose_color : controller.getDayChooseColor());

        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(String.format(Locale.getDefault(), "%d-%02d", year, month + 1),
                getWidth() / 2f, titleHeight / 2f - textOffset, paint);
        paint.setTypeface(Typeface.DEFAULT);

        AbstractDayMessageHandler messageHandler = controller.getDayMessageHandler();
        for (int day = 1; day <= daysInMonth; day++) {
            int cell = dayOffset + day - 1;
            float x = (cell % DAYS_IN_WEEK + 0.5f) * cellWidth;
            float y = titleHeight + (cell / DAYS_IN_WEEK + 0.5f) * rowHeight;
            boolean selected = isSelected(day);
            if (selected) {
                paint.setColor(chooseColor);
                // The circle is drawn before the number so the number stays on top.
                canvas.drawCircle(x, y, rowHeight * 0.4f, paint);
            }
            // Out-of-range grey is tested first, so it wins over the selected white and over the
            // highlight.
            if (controller.isOutOfRange(year, month, day)) {
                paint.setColor(Color.LTGRAY);
            } else if (selected) {
                paint.setColor(Color.WHITE);
            } else if (controller.isHighlighted(year, month, day)) {
                paint.setColor(chooseColor);
            } else {
                paint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), x, y - textOffset, paint);
            if (messageHandler != null && messageHandler.hasDayMessage(year, month, day)) {
                paint.setColor(chooseColor);
                // A small dot under the number marks a day the handler has a message for.
                canvas.drawCircle(x, y + rowHeight * 0.32f, rowHeight * 0.05f, paint);
            }
        }
        if (controller.shouldMonthWeekDecorationShow()) {
            paint.setColor(Color.LTGRAY);
            for (int row = 1; row <= rowCount(); row++) {
                // A line runs under each row, the last one included.
                float lineY = titleHeight + row * rowHeight;
                canvas.drawLine(0, lineY, getWidth(), lineY, paint);
            }
        }
    }

    /**
     * The day under the point, or -1 when there is none.
     */
    private int dayAt(float x, float y) {
        // Points in the title or outside the width hit no day.
        if (y < titleHeight || x < 0 || x >= getWidth()) {
            return -1;
        }
        int column = (int) (x * DAYS_IN_WEEK / getWidth());
        int row = (int) ((y - titleHeight) / rowHeight);
        // With width 700, 84 px rows and offset 2, x = 250 is column 2 and y at 100 below the
        // title is row 1, so day 7 + 2 - 2 + 1 = 8; cells before day 1 or after the last day give
        // -1.
        int day = row * DAYS_IN_WEEK + column - dayOffset + 1;
        return day >= 1 && day <= daysInMonth ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0 && !controller.isOutOfRange(year, month, day)) {
                controller.onDayOfMonthSelected(year, month, day);
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to this
        // view; only the up selects.
        return true;
    }
}
