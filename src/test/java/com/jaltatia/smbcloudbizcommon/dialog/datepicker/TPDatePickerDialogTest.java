/*
 * Robolectric tests that drive a date picker dialog through real taps on its first month grid and
 * check its range limiter directly. Each dialog comes from build(): it opens on 10 June 2024, and
 * its listener records every accepted pick in dates and answers each veto check with allow. A test
 * shows the dialog in a fresh activity, idles the main looper so the views exist, then taps cells
 * whose positions tap() works out from the weekday layout. The last test uses no UI and checks
 * clamping plus a Parcel round trip.
 */
package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;

import com.jaltatia.smbcloudbizcommon.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPDatePickerDialogTest {
    private TestActivity activity;
    /**
     * Each accepted pick as year-month-day with a one-based month; JUnit creates a new instance
     * per test, so it starts empty.
     */
    private final List<String> dates = new ArrayList<>();
    /**
     * Answer given to isAllowDateSet; a test sets it to false to veto a pick and back to true to
     * allow it.
     */
    private boolean allow = true;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle so its fragment manager can host the
        // dialog.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private TPDatePickerDialog show(TPDatePickerDialog dialog) {
        dialog.show(activity.getSupportFragmentManager());
        // Idling 100 ms runs the pending fragment transaction and layout, so getView and the month
        // views are ready before a test reads or taps them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dialog;
    }

    private TPDatePickerDialog build() {
        return new TPDatePickerDialog.DatePickerAttrsBuilder()
                .setOnDateSetListener(new TPDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int day) {
                        // Calendar months are zero-based, so JUNE (5) is written as 6, e.g.
                        // "2024-6-15".
                        dates.add(year + "-" + (month + 1) + "-" + day);
                    }

                    @Override
                    public boolean isAllowDateSet(int year, int month, int day) {
                        return allow;
                    }
                })
                .setChoosedYear(2024).setChoosedMonth(Calendar.JUNE).setChoosedDay(10)
                .build();
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so two calendars for the same date are equal under
        // assertEquals; otherwise each would carry the current time.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar;
    }

    /**
     * Taps a day of the month on top, which is the chosen month when the dialog opens.
     */
    private static void tap(TPDatePickerDialog dialog, int year, int month, int dayOfMonth) {
        // The animator's first child is the day list, and that list's first child is the month
        // shown on top.
        DayPickerView list = (DayPickerView) ((AccessibleDateAnimator) dialog.getView()
                .findViewById(com.jaltatia.smbcloudbizcommon.R.id.mdtp_animator)).getChildAt(0);
        MonthView monthView = (MonthView) list.getChildAt(0);
        // Blank cells before day 1. 1 June 2024 is a Saturday (7); with Sunday first (1) the
        // offset is (7-1+7)%7 = 6, and with Monday first (2) it is 5.
        int offset = (day(year, month, 1).get(Calendar.DAY_OF_WEEK) - dialog.getFirstDayOfWeek() + 7) % 7;
        // Zero-based grid index, e.g. the 15th with offset 6 is cell 20: row 2, column 6.
        int cell = offset + dayOfMonth - 1;
        float cellWidth = monthView.getWidth() / 7f;
        // The title takes the first row's height; rows are as tall as it.
        float rowHeight = monthView.getHeight() / (float) (1 + (offset + day(year, month, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        // Cell centre: for cell 20, x = 6.5 cell widths and y = (1+2+0.5) = 3.5 row heights.
        float x = (cell % 7 + 0.5f) * cellWidth;
        float y = rowHeight * (1 + cell / 7 + 0.5f);
        // A down followed by an up at the same point makes a tap.
        monthView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingADaySetsTheDate() {
        TPDatePickerDialog dialog = show(build());
        assertEquals(2024, dialog.getSelectedDay().year);
        tap(dialog, 2024, Calendar.JUNE, 15);
        assertEquals(List.of("2024-6-15"), dates);
        assertEquals(15, dialog.getSelectedDay().day);
    }

    @Test
    public void aVetoedOrOutOfRangeDayIsIgnored() {
        TPDatePickerDialog dialog = build();
        dialog.setMinDate(day(2024, Calendar.JUNE, 12));
        dialog.setMaxDate(day(2024, Calendar.DECEMBER, 31));
        dialog.setDisabledDays(new Calendar[]{day(2024, Calendar.JUNE, 20)});
        show(dialog);
        // The chosen day 10 is before the min date, so the dialog opens on the 12th.
        assertEquals(12, dialog.getSelectedDay().day);

        // The 11th is before the minimum and the 20th is disabled, and the 14th is vetoed while
        // allow is false, so none of the three taps reaches onDateSet and the selection stays on
        // the 12th.
        tap(dialog, 2024, Calendar.JUNE, 11);
        tap(dialog, 2024, Calendar.JUNE, 20);
        allow = false;
        tap(dialog, 2024, Calendar.JUNE, 14);
        assertTrue(dates.isEmpty());
        assertEquals(12, dialog.getSelectedDay().day);
        allow = true;
        tap(dialog, 2024, Calendar.JUNE, 14);
        assertEquals(List.of("2024-6-14"), dates);
    }

    @Test
    public void theFirstDayOfWeekOrdersTheColumnsWithinItsBounds() {
        TPDatePickerDialog dialog = show(build());
        dialog.setFirstDayOfWeek(Calendar.MONDAY);
        // Lets the new column order reach the month view before tapping; with Monday first, the
        // 3rd becomes cell 7, the first column of the second row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(dialog, 2024, Calendar.JUNE, 3);
        assertEquals(List.of("2024-6-3"), dates);
        assertThrows(IllegalArgumentException.class, () -> dialog.setFirstDayOfWeek(0));
        assertThrows(IllegalArgumentException.class, () -> dialog.setFirstDayOfWeek(8));
    }

    @Test
    public void highlightedDaysComeBackSortedOrNull() {
        TPDatePickerDialog dialog = build();
        // Highlighted days are null until they are set.
        assertNull(dialog.getHighlightedDays());
        Calendar later = day(2024, Calendar.JUNE, 20);
        Calendar earlier = day(2024, Calendar.JUNE, 2);
        dialog.setHighlightedDays(new Calendar[]{later, earlier});
        // They are handed in reverse order and come back in ascending order.
        assertArrayEquals(new Calendar[]{earlier, later}, dialog.getHighlightedDays());
        assertTrue(dialog.isHighlighted(2024, Calendar.JUNE, 20));
    }

    @Test
    public void limiterMovesToTheNearestFreeDayAndSurvivesAParcel() {
        DefaultDateRangeLimiter limiter = new DefaultDateRangeLimiter();
        limiter.setMinDate(day(2024, Calendar.JUNE, 12));
        limiter.setMaxDate(day(2024, Calendar.JUNE, 25));
        limiter.setDisabledDays(new Calendar[]{day(2024, Calendar.JUNE, 15), day(2024, Calendar.JUNE, 16)});

        // Dates before the minimum clamp to it and dates after the maximum clamp to it. The
        // disabled 15th resolves to the 17th, the first free day after the disabled run of the
        // 15th and 16th.
        assertEquals(day(2024, Calendar.JUNE, 12), limiter.setToNearestDate(day(2024, Calendar.JANUARY, 1)));
        assertEquals(day(2024, Calendar.JUNE, 25), limiter.setToNearestDate(day(2025, Calendar.JANUARY, 1)));
        assertEquals(day(2024, Calendar.JUNE, 17), limiter.setToNearestDate(day(2024, Calendar.JUNE, 15)));
        assertTrue(limiter.isOutOfRange(2024, Calendar.JUNE, 16));
        assertEquals(2024, limiter.getMinYear());

        Parcel parcel = Parcel.obtain();
        limiter.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        DefaultDateRangeLimiter copy = DefaultDateRangeLimiter.CREATOR.createFromParcel(parcel);
        assertEquals(limiter.getMinDate(), copy.getMinDate());
        assertEquals(limiter.getMaxDate(), copy.getMaxDate());
        // The disabled days survive the round trip along with the bounds.
        assertTrue(copy.isOutOfRange(2024, Calendar.JUNE, 15));
        assertEquals(day(2024, Calendar.JUNE, 17), copy.setToNearestDate(day(2024, Calendar.JUNE, 16)));
    }
}
