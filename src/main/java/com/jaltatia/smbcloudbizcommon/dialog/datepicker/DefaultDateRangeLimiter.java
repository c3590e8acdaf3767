/*
 * Decides whether a day can be picked and where an unpickable day should move, from four sources
 * checked together: an inclusive year range, optional min and max dates, a selectable set that,
 * when not empty, alone sets the start, end and year bounds, and a disabled set. Every stored day
 * is a copy passed through TPDateUtils.trimToMidnight, and so is every probed day, so comparisons
 * and set lookups compare like with like and the callers' calendars are never kept. The controller
 * only supplies the time zone, and without one the device default is used.
 */
package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.smbcloudbizcommon.TPDateUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * The date picker's own limiter: a year range, an optional min and max date, an optional set of
 * the only selectable days, and a set of disabled days.
 */
public class DefaultDateRangeLimiter implements DateRangeLimiter {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    /**
     * Transient and left out of the parcel, so a limiter rebuilt from a parcel uses the default
     * time zone until setController is called again.
     */
    private transient DatePickerController controller;
    private int minYear = DEFAULT_START_YEAR;
    private int maxYear = DEFAULT_END_YEAR;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Ordered by Calendar.compareTo, which lets first, last, ceiling and floor find the range ends
     * and the nearest selectable day.
     */
    private TreeSet<Calendar> selectableDays = new TreeSet<>();
    private HashSet<Calendar> disabledDays = new HashSet<>();

    public DefaultDateRangeLimiter() {
    }

    @SuppressWarnings("unchecked")
    protected DefaultDateRangeLimiter(Parcel in) {
        minYear = in.readInt();
        maxYear = in.readInt();
        minDate = (Calendar) in.readSerializable();
        maxDate = (Calendar) in.readSerializable();
        selectableDays = (TreeSet<Calendar>) in.readSerializable();
        disabledDays = (HashSet<Calendar>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(minYear);
        out.writeInt(maxYear);
        out.writeSerializable(minDate);
        out.writeSerializable(maxDate);
        out.writeSerializable(selectableDays);
        out.writeSerializable(disabledDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DefaultDateRangeLimiter> CREATOR = new Parcelable.Creator<DefaultDateRangeLimiter>() {
        @Override
        public DefaultDateRangeLimiter createFromParcel(Parcel in) {
            return new DefaultDateRangeLimiter(in);
        }

        @Override
        public DefaultDateRangeLimiter[] newArray(int size) {
            return new DefaultDateRangeLimiter[size];
        }
    };

    /**
     * Sets the controller, whose time zone the limiter uses.
     */
    public void setController(DatePickerController controller) {
        this.controller = controller;
    }

    /**
     * Sets the year range, both ends inclusive.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /**
     * Sets the min date.
     */
    public void setMinDate(Calendar calendar) {
        // Works on a clone so the caller's calendar is left unchanged; a null argument throws on
        // the clone.
        minDate = TPDateUtils.trimToMidnight((Calendar) calendar.clone());
    }

    /**
     * Sets the max date.
     */
    public void setMaxDate(Calendar calendar) {
        maxDate = TPDateUtils.trimToMidnight((Calendar) calendar.clone());
    }

    /**
     * Sets the only days that can be picked.
     */
    public void setSelectableDays(Calendar[] days) {
        // Each call adds to the days already held, and a day given twice is kept once.
        for (Calendar day : days) {
            selectableDays.add(TPDateUtils.trimToMidnight((Calendar) day.clone()));
        }
    }

    /**
     * Sets days that cannot be picked.
     */
    public void setDisabledDays(Calendar[] days) {
        for (Calendar day : days) {
            disabledDays.add(TPDateUtils.trimToMidnight((Calendar) day.clone()));
        }
    }

    /**
     * Returns the min date.
     */
    public Calendar getMinDate() {
        return minDate;
    }

    /**
     * Returns the max date.
     */
    public Calendar getMaxDate() {
        return maxDate;
    }

    /**
     * Returns the selectable days, or null when there are none.
     */
    public Calendar[] getSelectableDays() {
        return selectableDays.isEmpty() ? null : selectableDays.toArray(new Calendar[0]);
    }

    /**
     * Returns the disabled days, or null when there are none.
     */
    public Calendar[] getDisabledDays() {
        return disabledDays.isEmpty() ? null : disabledDays.toArray(new Calendar[0]);
    }

    @Override
    public int getMinYear() {
        // A non-empty selectable set decides alone; otherwise the later of minYear and the min
        // date's year wins, so minYear 1900 with a min date in 2020 gives 2020.
        if (!selectableDays.isEmpty()) {
            return selectableDays.first().get(Calendar.YEAR);
        }
        return minDate != null && minDate.get(Calendar.YEAR) > minYear ? minDate.get(Calendar.YEAR) : minYear;
    }

    @Override
    public int getMaxYear() {
        if (!selectableDays.isEmpty()) {
            return selectableDays.last().get(Calendar.YEAR);
        }
        // Mirror of getMinYear: the earlier of maxYear and the max date's year.
        return maxDate != null && maxDate.get(Calendar.YEAR) < maxYear ? maxDate.get(Calendar.YEAR) : maxYear;
    }

    @Override
    public Calendar getStartDate() {
        if (!selectableDays.isEmpty()) {
            // Returns copies, so callers may move the result without touching the limiter; with
            // neither a selectable set nor a min date, 1 January of minYear is built in the
            // controller's time zone.
            return (Calendar) selectableDays.first().clone();
        }
        if (minDate != null) {
            return (Calendar) minDate.clone();
        }
        Calendar output = Calendar.getInstance(getTimeZone());
        output.set(minYear, Calendar.JANUARY, 1);
        return TPDateUtils.trimToMidnight(output);
    }

    @Override
    public Calendar getEndDate() {
        if (!selectableDays.isEmpty()) {
            return (Calendar) selectableDays.last().clone();
        }
        if (maxDate != null) {
            return (Calendar) maxDate.clone();
        }
        Calendar output = Calendar.getInstance(getTimeZone());
        output.set(maxYear, Calendar.DECEMBER, 31);
        return TPDateUtils.trimToMidnight(output);
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        Calendar date = Calendar.getInstance(getTimeZone());
        // The month is zero-based as in Calendar; the time fields left over from getInstance are
        // handled by the trimming in the private overload.
        date.set(year, month, day);
        return isOutOfRange(date);
    }

    private boolean isOutOfRange(Calendar calendar) {
        Calendar day = TPDateUtils.trimToMidnight((Calendar) calendar.clone());
        // A day fails if it is before the min, after the max, disabled, or missing from a
        // selectable set that is not empty; an empty selectable set sets no limit.
        return isBeforeMin(day) || isAfterMax(day) || disabledDays.contains(day)
                || (!selectableDays.isEmpty() && !selectableDays.contains(day));
    }

    private boolean isBeforeMin(Calendar day) {
        // Both bounds apply together: with minYear 2000 and no min date, 31 December 1999 is
        // before the min through the year test alone.
        return (minDate != null && day.before(minDate)) || day.get(Calendar.YEAR) < minYear;
    }

    private boolean isAfterMax(Calendar day) {
        return (maxDate != null && day.after(maxDate)) || day.get(Calendar.YEAR) > maxYear;
    }

    @Override
    public Calendar setToNearestDate(Calendar calendar) {
        // Moves the given calendar itself and returns that same object; the trimmed copy is only
        // used to search.
        Calendar day = TPDateUtils.trimToMidnight((Calendar) calendar.clone());
        if (!selectableDays.isEmpty()) {
            Calendar higher = selectableDays.ceiling(day);
            Calendar lower = selectableDays.floor(day);
            // Takes the closer neighbour in the selectable set, and on a tie the later one, since
            // the test is strictly less: day 10 with neighbours 8 and 12 gives 2 < 2 false, so 12.
            // With only one neighbour, that one is taken.
            Calendar nearest = higher == null ? lower : lower == null ? higher
                    : day.getTimeInMillis() - lower.getTimeInMillis() < higher.getTimeInMillis() - day.getTimeInMillis() ? lower : higher;
            calendar.setTimeInMillis(nearest.getTimeInMillis());
            return calendar;
        }
        // A day outside the range first snaps to the start or end date, and the walks below then
        // skip disabled days from there.
        if (isBeforeMin(day)) {
            calendar.setTimeInMillis(getStartDate().getTimeInMillis());
        } else if (isAfterMax(day)) {
            calendar.setTimeInMillis(getEndDate().getTimeInMillis());
        }
        // A disabled day moves on to the next free day, or back when none is left before the end.
        Calendar forward = (Calendar) calendar.clone();
        // Steps one day at a time and stops at the first pickable day or once past the max; the
        // maxYear test keeps the walk finite.
        while (isOutOfRange(forward) && !isAfterMax(forward)) {
            forward.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (!isOutOfRange(forward)) {
            calendar.setTimeInMillis(forward.getTimeInMillis());
            return calendar;
        }
        Calendar backward = (Calendar) calendar.clone();
        // Runs only when nothing ahead is pickable and walks back to the min the same way; if that
        // also finds nothing, the calendar keeps the snapped value.
        while (isOutOfRange(backward) && !isBeforeMin(backward)) {
            backward.add(Calendar.DAY_OF_MONTH, -1);
        }
        if (!isOutOfRange(backward)) {
            calendar.setTimeInMillis(backward.getTimeInMillis());
        }
        return calendar;
    }

    private TimeZone getTimeZone() {
        return controller == null ? TimeZone.getDefault() : controller.getTimeZone();
    }
}
