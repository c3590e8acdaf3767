package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPDateUtils;
import com.jaltatia.smbcloudbizcommon.dialog.SafeStateDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dialog allowing users to select a date.
 */
public class TPDatePickerDialog extends SafeStateDialogFragment implements DatePickerController {

    public static final int DAY_VIEW = 0;
    public static final int WEEK_VIEW = 1;

    @IntDef({DAY_VIEW, WEEK_VIEW})
    public @interface ViewType {
    }

    //##############################################################################################
    // Properties
    //##############################################################################################
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    /**
     * These formats are static, so setTimeZone changes them for every instance of this dialog at
     * once.
     */
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    private int viewType = DAY_VIEW;
    private int firstDayOfWeek;
    private HashSet<Calendar> highlightedDays;
    private boolean dismissOnPause;
    private boolean showRowDecoration;
    private int dayChooseColor;
    private TimeZone timeZone;
    private OnDateSetListener dateSetListener;
    private OnMonthRecycleViewScrollListener monthScrollListener;
    private AbstractDayMessageHandler dayMessageHandler;
    private static SimpleDateFormat bestDateFormat;
    private DefaultDateRangeLimiter defaultRangeLimiter;
    private DateRangeLimiter dateRangeLimiter;
    private Calendar calendar;
    private DialogInterface.OnDismissListener dismissListener;
    private AccessibleDateAnimator dateAnimator;
    private HashSet<OnDateChangedListener> dateChangedListeners = new HashSet<>();
    private DayPickerView dayPickerView;

    /**
     * The selection starts at today's midnight in the default zone, because timeZone is still null
     * here. The week start comes from that calendar's locale.
     */
    public TPDatePickerDialog() {
        calendar = TPDateUtils.trimToMidnight(Calendar.getInstance(getTimeZone()));
        defaultRangeLimiter = new DefaultDateRangeLimiter();
        dateRangeLimiter = defaultRangeLimiter;
        firstDayOfWeek = calendar.getFirstDayOfWeek();
        highlightedDays = new HashSet<>();
        dismissOnPause = false;
    }

    /**
     * Set a callback to throw up once the user has selected the date.
     *
     * @param callBack    callBack
     * @param year        init year
     * @param monthOfYear init month
     * @param dayOfMonth  init day
     */
    public void initialize(TPDatePickerDialog.OnDateSetListener callBack,
                           int year, int monthOfYear, int dayOfMonth, AbstractDayMessageHandler dayMessageHandler) {
        this.dayMessageHandler = dayMessageHandler;
        this.dateSetListener = callBack;
        // Month is zero-based as in Calendar (JANUARY is 0). The day is not checked against the
        // month; a lenient Calendar rolls it over, so day 31 of month 3 becomes May 1.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Only the selected date is restored here; the other saved fields are read back in
        // onCreateView. The keys must match onSaveInstanceState.
        if (savedInstanceState != null) {
            calendar.set(Calendar.YEAR, savedInstanceState.getInt("year"));
            calendar.set(Calendar.MONTH, savedInstanceState.getInt("month"));
            calendar.set(Calendar.DAY_OF_MONTH, savedInstanceState.getInt("day"));
        }
        // The locale picks the field order for weekday, month and day. This static format is
        // replaced on every onCreate and keeps the zone in effect at that moment.
        bestDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEMMMdd"), Locale.getDefault());
        bestDateFormat.setTimeZone(getTimeZone());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Listeners are not saved. After the system recreates the dialog, the date-set, dismiss
        // and scroll listeners are null until the host sets them again.
        outState.putInt("year", calendar.get(Calendar.YEAR));
        outState.putInt("month", calendar.get(Calendar.MONTH));
        outState.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        outState.putInt("week_start", firstDayOfWeek);
        outState.putSerializable("highlighted_days", highlightedDays);
        outState.putBoolean("dismiss", dismissOnPause);
        outState.putSerializable("timezone", timeZone);
        // The active limiter and day message handler must be Parcelable to survive recreation.
        outState.putParcelable("daterangelimiter", dateRangeLimiter);
        outState.putParcelable("daymessagehandle", dayMessageHandler);
        outState.putInt("view_type", viewType);
        outState.putBoolean("row_decoration", showRowDecoration);
        outState.putInt("choose_color", dayChooseColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This block is skipped when onConfigurationChanged rebuilds the view, because it passes a
        // null bundle; in-memory values are kept then.
        if (savedInstanceState != null) {
            firstDayOfWeek = savedInstanceState.getInt("week_start");
            highlightedDays = (HashSet<Calendar>) savedInstanceState.getSerializable("highlighted_days");
            dismissOnPause = savedInstanceState.getBoolean("dismiss");
            timeZone = (TimeZone) savedInstanceState.getSerializable("timezone");
            dateRangeLimiter = savedInstanceState.getParcelable("daterangelimiter");
            dayMessageHandler = savedInstanceState.getParcelable("daymessagehandle");
            viewType = savedInstanceState.getInt("view_type");
            showRowDecoration = savedInstanceState.getBoolean("row_decoration");
            dayChooseColor = savedInstanceState.getInt("choose_color");
            // When the restored limiter is the default one, it is re-linked so the
            // min/max/disabled setters keep acting on the limiter the picker reads. Otherwise a
            // fresh default is kept only for those setters.
            if (dateRangeLimiter instanceof DefaultDateRangeLimiter) {
                defaultRangeLimiter = (DefaultDateRangeLimiter) dateRangeLimiter;
            } else {
                defaultRangeLimiter = new DefaultDateRangeLimiter();
            }
        }
        defaultRangeLimiter.setController(this);
        View view = inflater.inflate(R.layout.mdtp_date_picker_dialog, container, false);
        // The selection is replaced by the limiter's result before the animator below receives its
        // millis.
        calendar = dateRangeLimiter.setToNearestDate(calendar);
        FragmentActivity context = getActivity();
        // A new picker view replaces the field on every call, including rebuilds after a
        // configuration change.
        dayPickerView = new SimpleDayPickerView(context, this);
        dayPickerView.addItemDecoration(new SpaceItemDecoration(0));
        dayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // onScrollStop fires once per settle, while onScrolling fires on every scroll
                // step. The listener may be null at any time.
                if (monthScrollListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    monthScrollListener.onScrollStop(dayPickerView.getCurrentYear(), dayPickerView.getCurrentMonth());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (monthScrollListener != null) {
                    monthScrollListener.onScrolling(dayPickerView.getCurrentYear(), dayPickerView.getCurrentMonth());
                }
            }
        });

        boolean isPortraitOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        view.setBackgroundColor(ContextCompat.getColor(context,
                isPortraitOrientation ? R.color.mdtp_date_picker_view_animator : R.color.mdtp_date_picker_view_animator_dark_theme));
        dateAnimator = view.findViewById(R.id.mdtp_animator);
        dateAnimator.addView(dayPickerView);
        dateAnimator.setDateMillis(calendar.getTimeInMillis());
        // The in and out views fade over 300 ms each.
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(300L);
        dateAnimator.setInAnimation(fadeIn);
        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(300L);
        dateAnimator.setOutAnimation(fadeOut);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup viewGroup = (ViewGroup) getView();
        if (viewGroup != null) {
            // The old content is removed without requesting layout, and the new tree is inflated
            // into the same root so the dialog window itself survives the rotation.
            viewGroup.removeAllViewsInLayout();
            View mainView = onCreateView(getActivity().getLayoutInflater(), viewGroup, null);
            viewGroup.addView(mainView);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must run before the content view is set, which DialogFragment does after
        // onCreateDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog when this fragment is embedded rather than shown as a dialog, so no
        // window can be styled.
        if (getDialog() == null) {
            return;
        }
        boolean isPortraitOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait anchors a full-width sheet to the bottom; landscape anchors a full-height panel
        // to the right. The transparent background drops the default window frame so only the
        // layout's own color shows.
        if (isPortraitOrientation) {
            //show to bottom
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            //show to right
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.RIGHT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Set whether to dismiss the dialog when the activity is no longer visible. Default is false.
     *
     * @param dismissOnPause dismiss when pause
     */
    public void dismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    /**
     * Set the first day of the week.
     * <p>
     * Throws an {@link IllegalArgumentException} if the argument is not between
     * {@link Calendar#SUNDAY} and {@link Calendar#SATURDAY}.
     * </p>
     *
     * @param startOfWeek The start of the week represented as per the
     *                    {@link Calendar#SUNDAY}
     */
    public void setFirstDayOfWeek(int startOfWeek) {
        // Valid values run from 1 (SUNDAY) to 7 (SATURDAY); 0 or 8 throws.
        if (startOfWeek >= Calendar.SUNDAY && startOfWeek <= Calendar.SATURDAY) {
            firstDayOfWeek = startOfWeek;
            if (dayPickerView != null) {
                dayPickerView.onChange();
            }
        } else {
            throw new IllegalArgumentException("Value must be between Calendar.SUNDAY and " +
                    "Calendar.SATURDAY");
        }
    }

    /**
     * Sets the range of selectable years.
     *
     * @param minYear the minimum selectable year (inclusive)
     * @param maxYear the maximum selectable year (inclusive)
     * @see #setMinDate(Calendar)
     * @see #setMaxDate(Calendar)
     */
    public void setYearRange(int minYear, int maxYear) {
        // The min/max, selectable and disabled setters all write to the default limiter. After
        // setDateRangeLimiter installs another limiter, they no longer affect what the picker
        // checks. Before the view exists, the values are simply read when it is built.
        defaultRangeLimiter.setYearRange(minYear, maxYear);

        // Refresh the picker if it is already shown.
        if (dayPickerView != null) {
            dayPickerView.onChange();
        }
    }


    /**
     * Sets the minimal date supported by this {@link TPDatePickerDialog}.
     *
     * @param calendar A Calendar object containing the year, month, and day to use as the
     *                 minimal date, inclusive.
     * @see #setYearRange(int, int)
     * @see #setMaxDate(Calendar)
     */
    public void setMinDate(Calendar calendar) {
        defaultRangeLimiter.setMinDate(calendar);
        if (dayPickerView != null) {
            dayPickerView.onChange();
        }
    }

    /**
     * Sets the maximal date supported by this {@link TPDatePickerDialog}.
     *
     * @param calendar A Calendar object containing the year, month, and day to use as the
     *                 maximal date, inclusive.
     * @see #setYearRange(int, int)
     * @see #setMinDate(Calendar)
     */
    public void setMaxDate(Calendar calendar) {
        defaultRangeLimiter.setMaxDate(calendar);
        if (dayPickerView != null) {
            dayPickerView.onChange();
        }
    }

    /**
     * Sets an array of dates which should be highlighted when the picker is drawn
     *
     * @param highlightedDays an Array of {@link Calendar} objects containing the day, month
     *                        and year to highlight.
     */
    public void setHighlightedDays(Calendar[] highlightedDays) {
        // Each entry goes through trimToMidnight before storing, matching how isHighlighted trims
        // its probe. A null array throws NullPointerException.
        for (Calendar calendar : highlightedDays) {
            TPDateUtils.trimToMidnight(calendar);
        }
        // This adds to the earlier days rather than replacing them; equal Calendars collapse in
        // the set.
        this.highlightedDays.addAll(Arrays.asList(highlightedDays));
        if (dayPickerView != null) {
            dayPickerView.onChange();
        }
    }

    /**
     * Sets which dates are selectable in the picker.
     *
     * @param selectableDays an array of {@link Calendar}s that are the only selectable dates.
     */
    public void setSelectableDays(Calendar[] selectableDays) {
        defaultRangeLimiter.setSelectableDays(selectableDays);

        if (dayPickerView != null) {
            dayPickerView.onChange();
        }
    }

    /**
     * Sets an array of dates which should be disabled when the picker is drawn.
     *
     * @param disabledDays an Array of {@link Calendar}s representing all of the disabled days.
     * @see #setSelectableDays(Calendar[])
     */
    public void setDisabledDays(Calendar[] disabledDays) {
        defaultRangeLimiter.setDisabledDays(disabledDays);
        if (dayPickerView != null) {
            dayPickerView.onChange();
        }
    }

    /**
     * Set the TimeZone shown in the picker.
     *
     * @param timeZone a  {@link TimeZone} object used in the Picker. Defaults to
     *                 {@link TimeZone#getDefault()}
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        // The instant is kept and its fields are recomputed in the new zone. bestDateFormat is not
        // updated here.
        calendar.setTimeZone(timeZone);
        yearFormat.setTimeZone(timeZone);
        monthFormat.setTimeZone(timeZone);
        dayFormat.setTimeZone(timeZone);
    }

    /**
     * Sets the selected date and notifies listeners that the date has changed.
     *
     * @param mCalendar the date to select
     */
    public void setCalendar(Calendar mCalendar) {
        // Only the instant is copied, not the zone or the range. Internal listeners are notified,
        // but onDateSet is not called.
        calendar.setTimeInMillis(mCalendar.getTimeInMillis());
        notifyDateChanged();
    }

    public void setTimeInMillis(long milliseconds) {
        calendar.setTimeInMillis(milliseconds);
        notifyDateChanged();
    }

    /**
     * Sets the minimal or maximal date by using an extension of {@link DateRangeLimiter}.
     *
     * @param dateRangeLimiter an object that sets the available date range.
     */
    public void setDateRangeLimiter(DateRangeLimiter dateRangeLimiter) {
        // This does not refresh a picker already shown, and it leaves defaultRangeLimiter in place
        // for the setters above.
        this.dateRangeLimiter = dateRangeLimiter;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setOnMonthViewScrollListener(OnMonthRecycleViewScrollListener listener) {
        this.monthScrollListener = listener;
    }

    public void setViewType(@ViewType int viewType) {
        this.viewType = viewType;
        notifyDateChanged();
    }

    public void setDayMessageHandler(AbstractDayMessageHandler dayMessageHandler) {
        this.dayMessageHandler = dayMessageHandler;
    }

    /**
     * @return The minimal date supported by this {@link TPDatePickerDialog}.
     */
    public Calendar getMinDate() {
        return defaultRangeLimiter.getMinDate();
    }

    /**
     * @return The maximal date supported by this {@link TPDatePickerDialog}.
     */
    public Calendar getMaxDate() {
        return defaultRangeLimiter.getMaxDate();
    }

    /**
     * @return The highlighted days represented as a sorted array of Calendar objects, or null if
     * there are none.
     */
    public Calendar[] getHighlightedDays() {
        // Returns null rather than an empty array. Sorting uses Calendar's time order.
        if (highlightedDays.isEmpty()) {
            return null;
        }
        Calendar[] days = highlightedDays.toArray(new Calendar[0]);
        Arrays.sort(days);
        return days;
    }

    /**
     * @return The selectable days represented as an array of Calendar objects.
     */
    public Calendar[] getSelectableDays() {
        return defaultRangeLimiter.getSelectableDays();
    }


    /**
     * @return The disabled days represented as an array of Calendar objects.
     */
    public Calendar[] getDisabledDays() {
        return defaultRangeLimiter.getDisabledDays();
    }

    /**
     * @return The currently selected {@link MonthAdapter.CalendarDay}.
     */
    @Override
    public MonthAdapter.CalendarDay getSelectedDay() {
        // A new object on every call, built in the effective time zone.
        return new MonthAdapter.CalendarDay(calendar, getTimeZone());
    }

    /**
     * @return The first enabled day.
     */
    @Override
    public Calendar getStartDate() {
        return dateRangeLimiter.getStartDate();
    }

    /**
     * @return The last enabled day.
     */
    @Override
    public Calendar getEndDate() {
        return dateRangeLimiter.getEndDate();
    }

    /**
     * @return The earliest year that can be selected.
     */
    @Override
    public int getMinYear() {
        return dateRangeLimiter.getMinYear();
    }

    /**
     * @return The latest year that can be selected.
     */
    @Override
    public int getMaxYear() {
        return dateRangeLimiter.getMaxYear();
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        return dateRangeLimiter.isOutOfRange(year, month, day);
    }

    @Override
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Add an OnDateChangedListener
     *
     * @param typedListener typedListener
     */
    @Override
    public void registerOnDateChangedListener(OnDateChangedListener typedListener) {
        dateChangedListeners.add(typedListener);
    }

    /**
     * Remove an OnDateChangedListener
     *
     * @param typedListener typedListener
     */
    @Override
    public void unregisterOnDateChangedListener(OnDateChangedListener typedListener) {
        dateChangedListeners.remove(typedListener);
    }

    /**
     * Notify listeners that the date has changed.
     */
    private void notifyDateChanged() {
        // Iterates the live set, so a listener must not register or unregister from inside
        // onDateChanged, or a ConcurrentModificationException follows. Call order is unspecified.
        for (OnDateChangedListener onDateChangedListener : dateChangedListeners) {
            onDateChangedListener.onDateChanged();
        }
    }

    /**
     * @return The TimeZone used by this widget.
     */
    @Override
    public TimeZone getTimeZone() {
        // The default zone is read on each call while no zone is set, so changes to the JVM
        // default show up.
        return (timeZone == null) ? TimeZone.getDefault() : timeZone;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public AbstractDayMessageHandler getDayMessageHandler() {
        return dayMessageHandler;
    }


    @Override
    public boolean shouldMonthWeekDecorationShow() {
        return showRowDecoration;
    }

    @Override
    public int getDayChooseColor() {
        // Holds a color resource id, not a color value; the builder's default is a resource.
        return dayChooseColor;
    }

    /**
     * Returns true if the specified year/month/day is one of the days from {@link #setHighlightedDays(Calendar[])}
     * If {@link #getHighlightedDays()} is null, this will always return false.
     */
    @Override
    public boolean isHighlighted(int year, int month, int day) {
        // The probe uses the default zone, not getTimeZone(). HashSet matching relies on
        // Calendar.equals, which compares the instant and calendar settings such as the zone.
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.YEAR, year);
        temp.set(Calendar.MONTH, month);
        temp.set(Calendar.DAY_OF_MONTH, day);
        TPDateUtils.trimToMidnight(temp);
        return highlightedDays.contains(temp);
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // With no listener, every day is accepted. A veto leaves the selection and all listeners
        // untouched.
        if (null == this.dateSetListener || this.dateSetListener.isAllowDateSet(year, month, day)) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Internal views are notified before the caller's onDateSet runs.
            notifyDateChanged();
            notifyOnDateClickListener(year, month, day);
        }
    }

    /**
     * Public and callable on its own; it reports a date without changing the selection.
     */
    public void notifyOnDateClickListener(int year, int month, int day) {
        if (dateSetListener != null) {
            dateSetListener.onDateSet(this, year, month, day);
        }
    }

    /**
     * Redraws the days once day messages have arrived; it does nothing before the view is built.
     */
    public void onDataMessageReqComplete() {
        if (dayPickerView != null) {
            dayPickerView.notifyDataSetChanged();
        }
    }

    /****************************************************************************************************************************
     * builder
     ****************************************************************************************************************************/

    public static class DatePickerAttrsBuilder {
        private OnDateSetListener dateSetListener = null;
        /**
         * Defaults are today's date in the default zone at the time the builder is created.
         */
        private int year = Calendar.getInstance().get(Calendar.YEAR);
        private int month = Calendar.getInstance().get(Calendar.MONTH);
        private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        private AbstractDayMessageHandler dayMessageHandler = null;
        private OnMonthRecycleViewScrollListener monthScrollListener;
        private int viewType = DAY_VIEW;
        /**
         * The builder defaults to showing row decoration, while a dialog built directly starts
         * with it off.
         */
        private boolean showRowDecoration = true;
        @ColorRes
        private int dayChooseColor = R.color.mdtp_day_choose_color;

        public DatePickerAttrsBuilder setOnDateSetListener(OnDateSetListener dateSetListener) {
            this.dateSetListener = dateSetListener;
            return this;
        }


        public DatePickerAttrsBuilder setChoosedYear(int year) {
            this.year = year;
            return this;
        }

        public DatePickerAttrsBuilder setChoosedMonth(int month) {
            this.month = month;
            return this;
        }

        public DatePickerAttrsBuilder setChoosedDay(int day) {
            this.day = day;
            return this;
        }

        public DatePickerAttrsBuilder setDayMessageHandler(AbstractDayMessageHandler dayMessageHandler) {
            this.dayMessageHandler = dayMessageHandler;
            return this;
        }

        public DatePickerAttrsBuilder setViewType(@ViewType int viewType) {
            this.viewType = viewType;
            return this;
        }


        public DatePickerAttrsBuilder setShouldItemRowDecorationShow(boolean shouldShow) {
            this.showRowDecoration = shouldShow;
            return this;
        }

        public DatePickerAttrsBuilder setDayChooseColor(@ColorRes int dayChooseColor) {
            this.dayChooseColor = dayChooseColor;
            return this;
        }

        public DatePickerAttrsBuilder setMonthRecycleViewScrollListener(OnMonthRecycleViewScrollListener listener) {
            this.monthScrollListener = listener;
            return this;
        }

        public TPDatePickerDialog build() {
            TPDatePickerDialog datePickerDialog = new TPDatePickerDialog();
            datePickerDialog.initialize(dateSetListener, year, month, day, dayMessageHandler);
            // These fields are assigned directly, so no listeners are notified.
            datePickerDialog.viewType = viewType;
            datePickerDialog.showRowDecoration = showRowDecoration;
            datePickerDialog.monthScrollListener = monthScrollListener;
            datePickerDialog.dayChooseColor = dayChooseColor;
            return datePickerDialog;
        }
    }

    /****************************************************************************************************************************
     * Interface
     ****************************************************************************************************************************/

    public interface OnMonthRecycleViewScrollListener {
        void onScrolling(int year, int month);

        void onScrollStop(int year, int month);
    }

    public interface OnDateSetListener {
        void onDateSet(TPDatePickerDialog dayPickerDialog, int year, int month, int day);

        /**
         * Called before the selection changes, with a zero-based month; returning false blocks
         * both the change and onDateSet.
         */
        boolean isAllowDateSet(int year, int month, int day);
    }

    /**
     * An interface to allow communication for date changes. All classes implementing this should
     * register with {@link DatePickerController}.
     */
    protected interface OnDateChangedListener {
        void onDateChanged();
    }
}
