/*
 * Shows a bottom dialog with up to three wheel pickers, used either as hour/minute/second wheels
 * or as year/month/day wheels, and reports the chosen labels to a caller. A Builder collects one
 * PickerBean per wheel (labels, selected position, cycling, visibility) plus flags; the private
 * constructor copies them and initView inflates the layout and wires every listener. Each wheel's
 * selection listener writes its position back into the bean at the same index, and those beans are
 * the state that confirm reads. An optional start/end panel mirrors the hour and minute wheels as
 * "HH:MM" text and flags an end that falls on the next day. In year/month/day mode a year change
 * rebuilds months and then days, and a month change rebuilds days, within limit lists and the
 * current GMT+8 date.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPUtils;
import com.jaltatia.smbcloudbizcommon.TPViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("ALL")
public class WheelPickerDialog extends Dialog {

    /**
     * Zero-padded label lists built once in the static block and shared by every dialog. They are
     * public and mutable, so a caller that edits one changes it for all later dialogs. This one
     * holds two fixed labels.
     */
    public static ArrayList<String> AM_PM_LABELS;
    /**
     * "00" to "23"; a list position equals the hour it shows, which syncWheelsToTime relies on
     * when it selects a position from a parsed hour.
     */
    public static ArrayList<String> HOUR_LABELS_24;
    /**
     * "00" to "11", padded the same way as the 24-hour list.
     */
    public static ArrayList<String> HOUR_LABELS_12;
    public static ArrayList<String> MINUTE_LABELS;

    /**
     * "01" to "12"; unlike the other lists it starts at 1, so position 0 is month 1.
     * buildMonthLabels copies it for years other than the current one.
     */
    public static ArrayList<String> MONTH_LABELS;
    public static ArrayList<String> SECOND_LABELS;

    /**
     * Title modes. Any mode other than NONE turns the title into a tappable toggle whose icon,
     * background, text and highlight colour follow the mode.
     */
    public static final int TITLE_TYPE_NONE = 0;
    public static final int TITLE_TYPE_TIMING = 1;
    public static final int TITLE_TYPE_MOTION_DETECTION = 2;
    public static final int TITLE_TYPE_POWER_MODE_FULL = 3;
    public static final int TITLE_TYPE_POWER_MODE_LOW = 4;

    /**
     * Restricts titleType fields and parameters to the five TITLE_TYPE_* values at compile time
     * only; SOURCE retention leaves no runtime check.
     */
    @IntDef(value = {TITLE_TYPE_NONE, TITLE_TYPE_TIMING, TITLE_TYPE_MOTION_DETECTION, TITLE_TYPE_POWER_MODE_FULL, TITLE_TYPE_POWER_MODE_LOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface TITLE_TYPE {

    }

    /**
     * Which value of the start/end panel the hour and minute wheels currently edit. The field
     * holding it stays 0, matching neither constant, unless the builder sets it or selectTimeType
     * runs.
     */
    public static final int TIME_TYPE_START_TIME = 0x01;
    public static final int TIME_TYPE_END_TIME = 0x02;

    @IntDef(value = {TIME_TYPE_START_TIME, TIME_TYPE_END_TIME})
    @Retention(RetentionPolicy.SOURCE)
    @interface TIME_TYPE {

    }

    /**
     * Wheel indices for the three wheels: 0 hour (or year), 1 minute (or month), 2 second (or
     * day).
     */
    public static final int WHEEL_PICKER_UNIT_HOUR = 0x00;
    public static final int WHEEL_PICKER_UNIT_MIN = 0x01;
    public static final int WHEEL_PICKER_UNIT_SEC = 0x02;

    static {

        // Each list below pads values under 10 with a leading zero; for example 7 becomes "07" and
        // 42 stays "42".
        AM_PM_LABELS = new ArrayList<>(3);
        AM_PM_LABELS.add("上午");
        AM_PM_LABELS.add("下午");

        HOUR_LABELS_24 = new ArrayList<>(24);
        for (int i = 0; i < 24; i++)
            HOUR_LABELS_24.add(i < 10 ? "0" + i : "" + i);

        HOUR_LABELS_12 = new ArrayList<>(12);
        for (int i = 0; i < 12; i++)
            HOUR_LABELS_12.add(i < 10 ? "0" + i : "" + i);

        MINUTE_LABELS = new ArrayList<>(60);
        for (int i = 0; i < 60; i++)
            MINUTE_LABELS.add(i < 10 ? "0" + i : "" + i);

        SECOND_LABELS = new ArrayList<>(60);
        for (int i = 0; i < 60; i++)
            SECOND_LABELS.add(i < 10 ? "0" + i : "" + i);

        MONTH_LABELS = new ArrayList<>(12);
        for (int i = 1; i <= 12; i++)
            MONTH_LABELS.add(i < 10 ? "0" + i : "" + i);

    }

    private final Context context;

    /**
     * One bean per wheel, in wheel order. Selection listeners and updateDayWheel/updateMonthWheel
     * change the beans in place, and confirm reads the selected labels from them.
     */
    private final ArrayList<PickerBean> pickerBeans;
    private final String dialogTitle;
    private TextView titleView;
    /**
     * When set, confirm dismisses only if the start time is earlier than the end time; otherwise
     * it shows a toast and the dialog stays open.
     */
    private final boolean judgeDismissWhenConfirm;
    /**
     * Controls whether the next-day marker is recomputed when the time values change.
     */
    private final boolean judgeNextDay;
    private final boolean enableStartTime;

    private ToastDialog toastDialog;

    /**
     * Filled in initView with the hour, minute and second wheels in that order, so index i always
     * pairs with pickerBeans index i.
     */
    private final ArrayList<WheelPicker> wheelPickers;

    /**
     * Receives cancel and confirm events. Confirm sends either four start/end parts or one label
     * per bean, depending on the time panel.
     */
    private final OnTitleClickListener confirmClickListener;
    private final boolean canceledOnTouchOutside;

    /**
     * Turns on linked year/month/day wheels. In that mode bean 0 and bean 1 must hold numeric year
     * and month labels, because updateMonthWheel and updateDayWheel parse them.
     */
    private final boolean yearMonthDayDialog;
    /**
     * When the hour wheel is on its last label, the minute and second wheels shrink to their first
     * label only.
     */
    private final boolean showMaxLabel;
    /**
     * Limit lists read as [year, month, day]. The end list caps the start date's months and days;
     * the start list is the floor for the end date.
     */
    private final ArrayList<Integer> startLimitList;
    private final ArrayList<Integer> endLimitList;
    /**
     * Whether the opposite bound has been chosen; limits apply only when it has.
     */
    private final boolean isStartChoose;
    private final boolean isEndChoose;

    /**
     * Not final, because setWheelItemChangeListener can replace it after build. The wheel
     * listeners read this field at event time, so the new listener is used for later events.
     */
    private OnWheelItemChangeListener wheelItemChangeListener;
    /**
     * Shows the start/end value panel. The panel's TextViews are looked up only when this is true,
     * so every method that reads them runs only in this mode.
     */
    private final boolean showSelectedTimeLayout;
    /**
     * Mutable: tapping the title cycles this between paired modes, and selectTimeType reads it to
     * choose the highlight colour.
     */
    @TITLE_TYPE
    private int titleType;
    private final OnTitleTypeChangeListener titleTypeChangeListener;

    public interface OnTitleClickListener {
        void onCancelClicked();

        /**
         * With the time panel the labels are startHour, startMinute, endHour, endMinute; without
         * it there is one selected label per bean, in bean order.
         */
        void onConfirmClicked(String... selectedLabels);
    }

    public interface OnWheelItemChangeListener {
        /**
         * index is the wheel index (0 to 2). It is called before the bean is updated, so the bean
         * still holds the old position during the callback.
         */
        void onWheelItemChanged(int index, int newPosition, String newSelectedLabel);
    }

    public interface OnTitleTypeChangeListener {
        /**
         * Receives the new mode after each title tap, after the title restyle and before the
         * wheels are re-synced.
         */
        void onTitleTypeChange(int titleType);
    }

    /**
     * Passed to every wheel's setUnit; when false, the unit strings are still supplied but the
     * flag turns them off.
     */
    private final boolean hasUnit;

    /**
     * Unit text per wheel index. It defaults to the time_unit_list resource array; wheels beyond
     * its size get an empty string.
     */
    private final List<String> unitList;

    /**
     * Collects the dialog settings through chained setters. build() constructs the dialog,
     * inflating its views and wiring listeners at that moment, so every setting must be made
     * before build().
     */
    public static class Builder {

        private final int theme;

        private final Context context;

        private String title;

        private final ArrayList<PickerBean> pickerBeans;

        private OnTitleClickListener confirmClickListener;
        private OnWheelItemChangeListener wheelItemChangeListener;

        private boolean showSelectedTimeLayout;
        private boolean judgeNextDay;
        private boolean judgeDismissWhenConfirm;
        private boolean enableSelectStartTime;
        @TITLE_TYPE
        private int titleType;
        private boolean canceledOnTouchOutside;

        private OnTitleTypeChangeListener titleTypeChangeListener;

        private boolean yearMonthDayDialog;
        private boolean showMaxLabel;

        private ArrayList<Integer> startTimeList;
        private ArrayList<Integer> endTimeList;
        private boolean minTimeLimit;
        private boolean isStartChoose;
        private boolean isEndChoose;
        private int timeType;
        private boolean hasUnit;
        private List<String> unitList;

        /**
         * Uses the ShareTimePickerDialog style as the dialog theme.
         */
        public Builder(Context context) {
            this(context, R.style.ShareTimePickerDialog);
        }

        /**
         * Sets the defaults: no title mode, start time selectable, no time panel, no next-day
         * check, no judged dismiss, no outside-touch cancel, units off.
         */
        public Builder(Context context, @StyleRes int resId) {
            this.context = context;
            this.theme = resId;
            this.pickerBeans = new ArrayList<>(4);
            this.showSelectedTimeLayout = false;
            this.judgeNextDay = false;
            this.judgeDismissWhenConfirm = false;
            this.canceledOnTouchOutside = false;
            this.enableSelectStartTime = true;
            this.titleType = TITLE_TYPE_NONE;
            this.canceledOnTouchOutside = false;
            this.hasUnit = false;
            // Reads the default unit labels from resources here, so a later setUnit call replaces
            // them.
            this.unitList = Arrays.asList(context.getResources().getStringArray(R.array.time_unit_list));
        }

        /**
         * Beans are added in call order, and that order maps to wheel index 0, 1, 2. The dialog
         * has exactly three wheels, so more than three adds leave a bean with no wheel to index in
         * initView.
         */
        public Builder add(List<String> labels, int selectedPosition, boolean cycle, boolean visible) {
            pickerBeans.add(new PickerBean(labels, selectedPosition, cycle, visible));
            return this;
        }

        /**
         * Same as the four-argument add, but also sets the unit text. In year/month/day mode a
         * non-empty unit text is shown in the label next to that wheel.
         */
        public Builder add(List<String>labels, int selectedPosition, boolean cycle, boolean visible, String unitText) {
            pickerBeans.add(new PickerBean(labels, selectedPosition, cycle, visible, unitText));
            return this;
        }


        public Builder setOnConfirmClickListener(OnTitleClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        public Builder setOnWheelItemChangeListener(OnWheelItemChangeListener listener) {
            this.wheelItemChangeListener = listener;
            return this;
        }

        public Builder setDialogTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder shouldJudgeDismissWhenConfirm(boolean judgeDismissWhenConfirm) {
            this.judgeDismissWhenConfirm = judgeDismissWhenConfirm;
            return this;
        }

        /**
         * Sets which bound the dialog edits (timeType) and supplies both limit lists as [year,
         * month, day]. updateDayWheel and updateMonthWheel index the lists directly, so a list
         * whose flag is true must have three entries.
         */
        public Builder updateYearMonthDayStartAndEndInfo(int timeType, boolean isStartChoose, boolean isEndChoose, ArrayList<Integer> startTimeList, ArrayList<Integer> endTimeList) {
            this.timeType = timeType;
            this.isStartChoose = isStartChoose;
            this.isEndChoose = isEndChoose;
            this.startTimeList = startTimeList;
            this.endTimeList = endTimeList;
            return this;
        }

        public Builder shouldYearMonthDayDialog(boolean yearMonthDay) {
            this.yearMonthDayDialog = yearMonthDay;
            return this;
        }

        public Builder setShowMaxLabel(boolean showMaxLabel) {
            this.showMaxLabel = showMaxLabel;
            return this;
        }

        public Builder setEnableSelectStartTime(boolean enable) {
            this.enableSelectStartTime = enable;
            return this;
        }

        /**
         * Choosing a title mode also turns on the start/end panel, because the mode colours that
         * panel's highlighted values.
         */
        public Builder setDialogTitle(@TITLE_TYPE int titleType, OnTitleTypeChangeListener titleTypeChangeListener) {
            this.titleType = titleType;
            this.titleTypeChangeListener = titleTypeChangeListener;
            this.showSelectedTimeLayout = true;
            return this;
        }

        public Builder setShowSelectedTimeLayout(boolean show) {
            this.showSelectedTimeLayout = show;
            return this;
        }

        public Builder setJudgeNextDay(boolean judgeNextDay) {
            this.judgeNextDay = judgeNextDay;
            return this;
        }

        public Builder setMinTimeLimit(boolean minTimeLimit) {
            this.minTimeLimit = minTimeLimit;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Replaces the resource-based unit list; index i of this list becomes the unit text of
         * wheel i.
         */
        public Builder setUnit(boolean hasUnit, List<String> unitList) {
            this.hasUnit = hasUnit;
            this.unitList = unitList;
            return this;
        }

        /**
         * Each call makes a new dialog from the current builder state.
         */
        public WheelPickerDialog build() {
            return new WheelPickerDialog(this);
        }

    }

    /**
     * Copies the builder settings and then calls initView, so the views exist as soon as the
     * constructor returns. The bean list is the builder's own list, not a copy.
     */
    private WheelPickerDialog(Builder builder) {
        super(builder.context, builder.theme);
        this.context = builder.context;
        this.pickerBeans = builder.pickerBeans;
        this.dialogTitle = builder.title;
        this.judgeDismissWhenConfirm = builder.judgeDismissWhenConfirm;
        this.wheelPickers = new ArrayList<>(pickerBeans.size());

        this.confirmClickListener = builder.confirmClickListener;
        this.wheelItemChangeListener = builder.wheelItemChangeListener;
        this.showSelectedTimeLayout = builder.showSelectedTimeLayout;
        this.judgeNextDay = builder.judgeNextDay;
        this.enableStartTime = builder.enableSelectStartTime;
        this.titleType = builder.titleType;
        this.titleTypeChangeListener = builder.titleTypeChangeListener;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.yearMonthDayDialog = builder.yearMonthDayDialog;
        this.showMaxLabel = builder.showMaxLabel;
        this.timeType = builder.timeType;
        this.isStartChoose = builder.isStartChoose;
        this.isEndChoose = builder.isEndChoose;
        this.startLimitList = builder.startTimeList;
        this.endLimitList = builder.endTimeList;
        this.hasUnit = builder.hasUnit;
        this.unitList = builder.unitList;

        // Must run last: initView reads every field assigned above, including timeType and the
        // limit lists.
        initView();
    }

    /**
     * Shared wheel styling: 7 visible rows, black selected text, dimmer unselected text and a 1dp
     * indicator. Because it resets the selected colour to black, callers that want a highlight set
     * it after this call.
     */
    private void setupPicker(WheelPicker wheelPicker, List<String> labels, boolean cycle) {
        wheelPicker.setData(labels);
        wheelPicker.setCyclic(cycle);

        wheelPicker.setVisibleItemCount(7);
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(getContext(), R.color.black));
        wheelPicker.setItemTextColor(ContextCompat.getColor(getContext(), R.color.black_54));

        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.black_28));
        wheelPicker.setIndicatorSize(TPUtils.dp2px(1, getContext()));
    }

    /**
     * Makes the window full width, as tall as its content and pinned to the bottom of the screen.
     * It has no effect when the dialog has no window.
     */
    private void applyBottomLayout() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Wires the whole dialog in this order: title, wheels from beans, start/end panel, wheel
     * listeners, cancel/confirm, then unit labels. The panel setup calls selectTimeType, which
     * moves the hour and minute wheels, so the wheels get their data before the panel is set up.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_picker_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout wheelViewLayout = view.findViewById(R.id.wheel_picker_wheelview_layout);
        TextView cancel = view.findViewById(R.id.wheel_picker_cancel);
        TextView confirm = view.findViewById(R.id.wheel_picker_confirm);
        TextView hourTv = view.findViewById(R.id.wheelpicker_hour_unit_tv);
        TextView minTv = view.findViewById(R.id.wheelpicker_min_unit_tv);
        TextView secTv = view.findViewById(R.id.wheelpicker_sec_unit_tv);
        titleView = view.findViewById(R.id.wheel_picker_title);

        // With TITLE_TYPE_NONE the title is plain text. Any other mode makes it a styled,
        // clickable toggle, and the given title text is not used.
        if (titleType == TITLE_TYPE_NONE) {
            titleView.setText(dialogTitle);
        } else {
            titleView.setPadding(4, 4, 24, 4);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            updateTitleStyle();
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle pairs: power FULL and LOW swap with each other, TIMING goes to
                    // MOTION_DETECTION, and any other mode (MOTION_DETECTION) goes back to TIMING.
                    if (titleType == TITLE_TYPE_POWER_MODE_FULL) {
                        titleType = TITLE_TYPE_POWER_MODE_LOW;
                    } else if (titleType == TITLE_TYPE_POWER_MODE_LOW) {
                        titleType = TITLE_TYPE_POWER_MODE_FULL;
                    } else if (titleType == TITLE_TYPE_TIMING) {
                        titleType = TITLE_TYPE_MOTION_DETECTION;
                    } else {
                        titleType = TITLE_TYPE_TIMING;
                    }

                    updateTitleStyle();
                    if (titleTypeChangeListener != null) {
                        titleTypeChangeListener.onTitleTypeChange(titleType);
                    }
                    // Forced so the active start/end value gets the new mode's colour even though
                    // the time type has not changed.
                    selectTimeType(timeType, true);
                }
            });
        }

        // Wheels are found and stored in fixed order regardless of the bean count; the loop below
        // configures only as many wheels as there are beans.
        WheelPicker hourWheel = view.findViewById(R.id.wheelpicker_hour);
        wheelPickers.add(hourWheel);
        WheelPicker minWheel = view.findViewById(R.id.wheelpicker_min);
        wheelPickers.add(minWheel);
        WheelPicker secWheel = view.findViewById(R.id.wheelpicker_sec);
        wheelPickers.add(secWheel);
        boolean needLimit = false;

        if (!pickerBeans.isEmpty()) {
            PickerBean hourBean = pickerBeans.get(0);
            if (hourBean != null && hourBean.getLabels() != null) {
                // Example: hour labels "00" to "24" with "24" selected (position 24 = size 25 - 1)
                // gives needLimit true, so minutes and seconds open limited to their first label.
                needLimit = showMaxLabel && hourBean.getSelectedPosition() == hourBean.getLabels().size() - 1;
            }
        }

        for (int i = 0; i < pickerBeans.size(); ++i) {
            WheelPicker wheelPicker = wheelPickers.get(i);
            wheelPicker.setVisibility(pickerBeans.get(i).isVisible() ? View.VISIBLE : View.GONE);

            List<String> labels;
            // getPartOfLabels(0) returns a one-item list holding the first label, or the whole
            // list when it has at most one item.
            if (needLimit && i != 0) {
                labels = pickerBeans.get(i).getPartOfLabels(0);
                // As in the hour listener, so the confirmed labels match what the wheels show.
                pickerBeans.get(i).setSelectedPosition(0);
            } else {
                labels = pickerBeans.get(i).getLabels();
            }

            // The selected position is applied after setData, because setupPicker replaces the
            // wheel's data.
            setupPicker(wheelPickers.get(i), labels, pickerBeans.get(i).isCycle());
            wheelPickers.get(i).setSelectedItemPosition(pickerBeans.get(i).getSelectedPosition());
            // Wheels whose index is past the end of unitList get an empty unit text instead of an
            // index error.
            wheelPickers.get(i).setUnit(hasUnit, i >= unitList.size() ? "" : unitList.get(i));
        }

        LinearLayout selectedTimeLayout = view.findViewById(R.id.time_picker_dialog_selected_time_container);
        // The panel's value TextViews must already hold "H:M" text from the layout, because
        // selectTimeType and updateNextDayVisibility split and parse it right away.
        TPViewUtils.setVisibility(showSelectedTimeLayout ? View.VISIBLE : View.GONE, selectedTimeLayout);
        if (showSelectedTimeLayout) {
            startTimeText = view.findViewById(R.id.time_picker_dialog_start_time_text);
            startTimeValue = view.findViewById(R.id.time_picker_dialog_start_time_value);
            endTimeText = view.findViewById(R.id.time_picker_dialog_end_time_text);
            endTimeValue = view.findViewById(R.id.time_picker_dialog_end_time_value);
            nextDayText = view.findViewById(R.id.time_next_day_tv);
            // When the start time is disabled, the end value is active from the start and tapping
            // the start row does nothing.
            if (enableStartTime) {
                selectTimeType(TIME_TYPE_START_TIME, true);
                view.findViewById(R.id.time_picker_dialog_start_time_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTimeType(TIME_TYPE_START_TIME, false);
                    }
                });
            } else {
                selectTimeType(TIME_TYPE_END_TIME, true);
                view.findViewById(R.id.time_picker_dialog_start_time_layout).setEnabled(false);
            }
            view.findViewById(R.id.time_picker_dialog_end_time_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTimeType(TIME_TYPE_END_TIME, false);
                }
            });

            // Sets the next-day marker from the initial texts before any wheel moves.
            if (judgeNextDay) {
                updateNextDayVisibility();
            }
        }

        // Hour (or year) wheel. The order matters: notify the listener, store the position, mirror
        // it into the panel, then rebuild linked wheels, so every later step reads the new bean
        // position.
        wheelPickers.get(0).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                // The label comes from String.valueOf on the wheel's data object, so it matches
                // the bean label only when the data items are the label strings.
                if (wheelItemChangeListener != null) {
                    wheelItemChangeListener.onWheelItemChanged(0, position, String.valueOf(data));
                }
                pickerBeans.get(0).setSelectedPosition(position);

                // Passes only the hour; updateTimeText keeps the minute already shown in the
                // active value.
                if (showSelectedTimeLayout) {
                    updateTimeText(pickerBeans.get(0).getSelectedLabel(), null);
                    if (judgeNextDay) {
                        updateNextDayVisibility();
                    }
                }

                // The month label is read before updateMonthWheel swaps the label list, because
                // getSelectedLabel indexes whatever list the bean holds at the time of the call.
                if (yearMonthDayDialog) {
                    //年月日联动
                    String monthValue = pickerBeans.get(1).getSelectedLabel();
                    // Months are reconciled before days because updateDayWheel parses the month
                    // bean's selected label. If the old month is no longer offered (for example
                    // "09" when only "01" to "07" remain), the wheel falls back to the first
                    // month.
                    updateMonthWheel();
                    if (!pickerBeans.get(1).getLabels().contains(monthValue)) {
                        pickerBeans.get(1).setSelectedPosition(0);
                        wheelPickers.get(1).setSelectedItemPosition(0);

                    } else {
                        pickerBeans.get(1).setSelectedPosition(pickerBeans.get(1).getLabels().indexOf(monthValue));
                        wheelPickers.get(1).setSelectedItemPosition(pickerBeans.get(1).getLabels().indexOf(monthValue));

                    }

                    // The same capture, rebuild and reselect pattern for days: the old day is kept
                    // when the new list still contains it, otherwise the first day is selected.
                    String dayValue = pickerBeans.get(2).getSelectedLabel();
                    updateDayWheel();
                    if (!pickerBeans.get(2).getLabels().contains(dayValue)) {
                        pickerBeans.get(2).setSelectedPosition(0);
                        wheelPickers.get(2).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(2).setSelectedPosition(pickerBeans.get(2).getLabels().indexOf(dayValue));
                        wheelPickers.get(2).setSelectedItemPosition(pickerBeans.get(2).getLabels().indexOf(dayValue));
                    }
                }

                // Example with hour labels "00" to "24": choosing "24" cuts minutes and seconds to
                // "00" and stores position 0 in both beans, so confirm reports "24","00","00".
                if (showMaxLabel) {
                    WheelPicker minutePicker = wheelPickers.get(1);
                    WheelPicker secondPicker = wheelPickers.get(2);
                    PickerBean hourBean = pickerBeans.get(0);
                    PickerBean minuteBean = pickerBeans.get(1);
                    PickerBean secondBean = pickerBeans.get(2);
                    // The comparison is with the last label's position, so the cut applies only at
                    // the top of the hour list.
                    if (hourBean != null && hourBean.getLabels() != null && position == hourBean.getLabels().size() - 1) {
                        if (minutePicker != null && minuteBean != null) {
                            minutePicker.setSelectedItemPosition(0);
                            minutePicker.setData(minuteBean.getPartOfLabels(0));
                            minuteBean.setSelectedPosition(0);
                        }
                        if (secondPicker != null && secondBean != null) {
                            secondPicker.setSelectedItemPosition(0);
                            secondPicker.setData(secondBean.getPartOfLabels(0));
                            secondBean.setSelectedPosition(0);
                        }
                    } else {
                        // Full lists are restored only when the wheel is not already showing the
                        // bean's own list, compared by reference. The seconds list is restored
                        // only together with the minutes, since the two are cut together.
                        if (minutePicker != null && minuteBean != null && minutePicker.getData() != minuteBean.getLabels()) {
                            minutePicker.setData(minuteBean.getLabels());
                            if (secondPicker != null && secondBean != null && secondPicker.getData() != secondBean.getLabels()) {
                                secondPicker.setData(secondBean.getLabels());
                            }
                        }
                    }
                }
            }
        });

        // Minute (or month) wheel: the same listener, panel and next-day steps as the hour wheel,
        // but only for the minute part.
        wheelPickers.get(1).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                if (wheelItemChangeListener != null) {
                    wheelItemChangeListener.onWheelItemChanged(1, position, String.valueOf(data));
                }
                pickerBeans.get(1).setSelectedPosition(position);

                if (showSelectedTimeLayout) {
                    updateTimeText(null, pickerBeans.get(1).getSelectedLabel());
                    if (judgeNextDay) {
                        updateNextDayVisibility();
                    }
                }

                // A month change can change the number of days, so the day list is rebuilt and the
                // old day kept when still present.
                if (yearMonthDayDialog) {
                    //月日联动
                    String dayValue = pickerBeans.get(2).getSelectedLabel();
                    updateDayWheel();
                    if (!pickerBeans.get(2).getLabels().contains(dayValue)) {
                        pickerBeans.get(2).setSelectedPosition(0);
                        wheelPickers.get(2).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(2).setSelectedPosition(pickerBeans.get(2).getLabels().indexOf(dayValue));
                        wheelPickers.get(2).setSelectedItemPosition(pickerBeans.get(2).getLabels().indexOf(dayValue));
                    }
                }

            }
        });

        // Second (or day) wheel: nothing depends on it, so it only notifies the listener and
        // records the position.
        wheelPickers.get(2).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                if (wheelItemChangeListener != null) {
                    wheelItemChangeListener.onWheelItemChanged(2, position, String.valueOf(data));
                }
                pickerBeans.get(2).setSelectedPosition(position);
            }
        });

        // The listener is told before dismiss, so it runs while the dialog is still showing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onCancelClicked();
                }
                dismiss();
            }
        });

        // The listener always receives the labels, even when the judged check below keeps the
        // dialog open.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int startTime = 0;
                int endTime = 0;
                String[] labels;
                // The labels come from the panel texts, not the wheels, because the panel holds
                // both start and end while the wheels show only one of them.
                if (showSelectedTimeLayout) {
                    labels = new String[4];
                    String[] startTimeValueStr = startTimeValue.getText().toString().split(":");
                    String[] endTimeValueStr = endTimeValue.getText().toString().split(":");
                    labels[0] = startTimeValueStr[0];
                    labels[1] = startTimeValueStr[1];
                    labels[2] = endTimeValueStr[0];
                    labels[3] = endTimeValueStr[1];

                    // Minutes since midnight: "08:30" is 8 * 60 + 30 = 510, and an end of "24:00"
                    // is 1440, which is later than any start up to "23:59" (1439).
                    startTime = Integer.parseInt(labels[0]) * 60 + Integer.parseInt(labels[1]);
                    endTime = Integer.parseInt(labels[2]) * 60 + Integer.parseInt(labels[3]);
                } else {
                    // Without the time layout, one label is sent per bean.
                    labels = new String[pickerBeans.size()];
                    for (int i = 0; i < pickerBeans.size(); i++) {
                        labels[i] = pickerBeans.get(i).getSelectedLabel();
                    }
                }

                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClicked(labels);
                }

                // Example with the judged check on: start 510 and end 1440 dismisses; start 600
                // and end 600 keeps the dialog open and shows the limit toast.
                if (!judgeDismissWhenConfirm || startTime < endTime) {
                    dismiss();
                } else {
                    showToast(getContext().getString(R.string.record_plan_custom_time_picker_limit));
                }
            }
        });

        // Unit labels appear only in year/month/day mode and only for beans with non-empty unit
        // text. Index 2 and anything above it uses the seconds label view.
        if (yearMonthDayDialog) {
            for (int i = 0; i < pickerBeans.size(); ++i) {
                if (!pickerBeans.get(i).getUnitText().isEmpty()) {
                    if (i == 0) {
                        hourTv.setVisibility(View.VISIBLE);
                        hourTv.setText(pickerBeans.get(i).getUnitText());
                    } else if (i == 1) {
                        minTv.setVisibility(View.VISIBLE);
                        minTv.setText(pickerBeans.get(i).getUnitText());
                    } else {
                        secTv.setVisibility(View.VISIBLE);
                        secTv.setText(pickerBeans.get(i).getUnitText());
                    }
                }
            }
        }
    }

    /**
     * Sets the title's left icon, background and text for the current mode. NONE leaves the title
     * unchanged, so the plain text set in initView stays.
     */
    private void updateTitleStyle() {
        Drawable drawable = null;
        int backgroundRes = 0;
        String title = null;
        if (titleType == TITLE_TYPE_TIMING) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.playback_type_timing_checked);
            backgroundRes = R.drawable.shape_playback_type_timing_checked_bg;
            title = getContext().getString(R.string.playback_type_timing);
        } else if (titleType == TITLE_TYPE_MOTION_DETECTION) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.playback_type_move_checked);
            backgroundRes = R.drawable.shape_playback_type_move_checked_bg;
            title = getContext().getString(R.string.playback_type_move);
        } else if (titleType == TITLE_TYPE_POWER_MODE_FULL) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.battery_charging_circle_fill_green);
            backgroundRes = R.drawable.shape_power_mode_plan_custom_full_checked_bg;
            title = getContext().getString(R.string.low_power_power_mode_plan_full);
        } else if (titleType == TITLE_TYPE_POWER_MODE_LOW) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.infrared);
            backgroundRes = R.drawable.shape_power_mode_plan_custom_pir_checked_bg;
            title = getContext().getString(R.string.low_power_power_mode_plan_low);
        } else {
            return;
        }

        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        titleView.setBackgroundResource(backgroundRes);
        titleView.setText(title);
    }

    private int timeType;
    private TextView startTimeText;
    private TextView startTimeValue;
    private TextView endTimeText;
    private TextView endTimeValue;
    private TextView nextDayText;

    /**
     * Writes the new hour and/or minute into the active start or end value. A null argument keeps
     * that part of the current text, which is why a wheel listener can pass only the part it
     * changed.
     */
    private void updateTimeText(String hourLabel, String minuteLabel) {
        TextView timeValue = timeType == TIME_TYPE_START_TIME ? startTimeValue : endTimeValue;
        String currentTimeStr = timeValue.getText().toString();
        hourLabel = hourLabel == null ? currentTimeStr.split(":")[0] : hourLabel;
        minuteLabel = minuteLabel == null ? currentTimeStr.split(":")[1] : minuteLabel;
        // For the end value, midnight is written "24:00" so it sorts after every start: choosing
        // "00":"00" shows "24:00".
        if (timeType == TIME_TYPE_END_TIME && "00".equals(hourLabel) && "00".equals(minuteLabel)) {
            hourLabel = "24";
        } else if (timeType == TIME_TYPE_END_TIME && "24".equals(hourLabel) && !"00".equals(minuteLabel)) {
            hourLabel = "00";
        }
        TPViewUtils.setText(timeValue, hourLabel + ":" + minuteLabel);
    }

    /**
     * Sets a start or end value from outside. It re-syncs the wheels only when that value is the
     * one being edited, and it does nothing when the panel is hidden, since the TextViews are then
     * null.
     */
    public void updateTimeValue(int timeType, String hour, String min) {
        if (!showSelectedTimeLayout) {
            return;
        }
        switch (timeType) {
            case TIME_TYPE_START_TIME:
                TPViewUtils.setText(startTimeValue, hour + ":" + min);
                break;
            case TIME_TYPE_END_TIME:
                TPViewUtils.setText(endTimeValue, hour + ":" + min);
                break;
        }
        if (timeType == this.timeType) {
            syncWheelsToTime();
        }
        if (judgeNextDay) {
            updateNextDayVisibility();
        }
    }

    /**
     * The marker shows when start >= end in minutes. Example: start 22:00 (1320) and end 06:00
     * (360) shows it; equal times show it too; an end of "24:00" (1440) always hides it.
     */
    private void updateNextDayVisibility() {
        String currentStartTimeStr = startTimeValue.getText().toString();
        String currentEndTimeStr = endTimeValue.getText().toString();
        int currentStartTime = Integer.parseInt(currentStartTimeStr.split(":")[0]) * 60 + Integer.parseInt(currentStartTimeStr.split(":")[1]);
        int currentEndTime = Integer.parseInt(currentEndTimeStr.split(":")[0]) * 60 + Integer.parseInt(currentEndTimeStr.split(":")[1]);
        TPViewUtils.setVisibility(currentStartTime < currentEndTime ? View.GONE : View.VISIBLE, nextDayText);
    }

    /**
     * Switches which value the hour and minute wheels edit, recolours the start/end pair and moves
     * the wheels to the chosen value. Without forceUpdate, selecting the already active type does
     * nothing.
     */
    private void selectTimeType(int timeType, boolean forceUpdate) {
        if (timeType != this.timeType || forceUpdate) {
            this.timeType = timeType;

            int selectTextColor = 0;
            // The highlight colour follows the current title mode, so after a title tap initView
            // forces this to run again.
            switch (titleType) {
                case TITLE_TYPE_MOTION_DETECTION:
                    selectTextColor = ContextCompat.getColor(getContext(), R.color.record_plan_custom_moving);
                    break;
                case TITLE_TYPE_TIMING:
                    selectTextColor = ContextCompat.getColor(getContext(), R.color.record_plan_custom_timing);
                    break;
                case TITLE_TYPE_POWER_MODE_FULL:
                    selectTextColor = getContext().getResources().getColor(R.color.power_mode_plan_custom_full);
                    break;
                case TITLE_TYPE_POWER_MODE_LOW:
                    selectTextColor = getContext().getResources().getColor(R.color.power_mode_plan_custom_pir);
                    break;
                case TITLE_TYPE_NONE:
                default:
                    selectTextColor = ContextCompat.getColor(getContext(), R.color.theme_highlight_on_bright_bg);
                    break;
            }

            // The active pair gets the highlight colour and the other pair is reset to the
            // standard text colour; a timeType that matches neither constant leaves the colours as
            // they are.
            switch (this.timeType) {
                case TIME_TYPE_START_TIME:
                    TPViewUtils.setTextColor(startTimeText, selectTextColor);
                    TPViewUtils.setTextColor(startTimeValue, selectTextColor);

                    TPViewUtils.setTextColor(endTimeText, ContextCompat.getColor(getContext(), R.color.text_black_87));
                    TPViewUtils.setTextColor(endTimeValue, ContextCompat.getColor(getContext(), R.color.text_black_87));
                    break;
                case TIME_TYPE_END_TIME:
                    TPViewUtils.setTextColor(startTimeText, ContextCompat.getColor(getContext(), R.color.text_black_87));
                    TPViewUtils.setTextColor(startTimeValue, ContextCompat.getColor(getContext(), R.color.text_black_87));

                    TPViewUtils.setTextColor(endTimeText, selectTextColor);
                    TPViewUtils.setTextColor(endTimeValue, selectTextColor);
                    break;
            }

            // Always runs on a switch, so the wheels show the value that is now being edited.
            syncWheelsToTime();
        }
    }

    /**
     * Moves the hour and minute wheels to the active "HH:MM" value, using the parsed number as the
     * position. This assumes lists where the position equals the value, such as "00" to "23" and
     * "00" to "59".
     */
    private void syncWheelsToTime() {
        String timeStr = timeType == TIME_TYPE_START_TIME ? startTimeValue.getText().toString() : endTimeValue.getText().toString();
        // An end of "24:00" has no position 24 in a 24-label hour list, so it maps to position 0,
        // the "00" that updateTimeText turned into "24".
        if (timeType == TIME_TYPE_END_TIME && Integer.parseInt(timeStr.split(":")[0]) == 24) {
            wheelPickers.get(0).setSelectedItemPosition(0);
        } else {
            wheelPickers.get(0).setSelectedItemPosition(Integer.parseInt(timeStr.split(":")[0]));
        }
        wheelPickers.get(1).setSelectedItemPosition(Integer.parseInt(timeStr.split(":")[1]));
    }

    /**
     * Examples: (2024, 2) gives 29, (1900, 2) gives 28, (2000, 2) gives 29, (2023, 4) gives 30,
     * and any month outside 1 to 12 gives 0. In the current year and month it gives today's day
     * instead, so later days cannot be picked.
     */
    public static int getDayNumByYearAndMonth(int year, int month) {
        //当前年月返回今天的日数；否则闰年二月29 平年二月28 大月31 小月30
        if (year == TPUtils.getCalendarInGMT8().get(Calendar.YEAR) && month == TPUtils.getCalendarInGMT8().get(Calendar.MONTH) + 1) {
            return TPUtils.getCalendarInGMT8().get(Calendar.DAY_OF_MONTH);
        }
        int dayNum = 0;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            dayNum = 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            dayNum = 30;
        } else if (month == 2) {
            boolean isLeapYear;
            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
            isLeapYear = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
            dayNum = isLeapYear ? 29 : 28;
        }
        return dayNum;

    }

    /**
     * Rebuilds the day wheel for the selected year and month and stores the new list in the day
     * bean. It does not change the bean's selected position, so callers save the old label first
     * and reselect it afterwards.
     */
    private void updateDayWheel() {
        //更新日数据 具体y/m的天数
        int year = Integer.parseInt(pickerBeans.get(0).getSelectedLabel());
        int month = Integer.parseInt(pickerBeans.get(1).getSelectedLabel());
        ArrayList<String> dayList = new ArrayList<>();
        int dayNum = WheelPickerDialog.getDayNumByYearAndMonth(year, month);
        // Example: start limit [2023, 5, 20], editing the end date with 2023-05 selected and 31
        // days gives "20" to "31". An end limit [2023, 5, 10] while editing the start date in
        // 2023-05 gives "01" to "10".
        if (timeType == TIME_TYPE_START_TIME && isEndChoose) {
            //年月与结束限制一致时，日数截止到结束限制的日
            if (year == endLimitList.get(0) && month == endLimitList.get(1)) {
                for (int j = 1; j <= endLimitList.get(2); j++) {
                    dayList.add(j < 10 ? "0" + j : "" + j);
                }
            } else {
                dayList.addAll(buildDayLabels(dayNum));
            }
        } else if (timeType == TIME_TYPE_END_TIME && isStartChoose) {
            //年月与开始限制一致时，日数从开始限制的日起
            if (year == startLimitList.get(0) && month == startLimitList.get(1)) {
                for (int k = startLimitList.get(2); k <= dayNum; k++) {
                    dayList.add(k < 10 ? "0" + k : String.valueOf(k));
                }
            } else {
                dayList.addAll(buildDayLabels(dayNum));
            }
        } else {
            dayList.addAll(buildDayLabels(dayNum));
        }
        setupPicker(wheelPickers.get(2), dayList, pickerBeans.get(2).isCycle());
        // Assigns the private field directly, which the enclosing class is allowed to do, so
        // getSelectedLabel reads from the new list from now on.
        pickerBeans.get(2).labels = dayList;
    }

    /**
     * Returns a new list "01" up to dayNum; dayNum 0 gives an empty list.
     */
    private ArrayList<String> buildDayLabels(int dayNum) {
        ArrayList<String> dayLabels = new ArrayList<>();
        for (int j = 1; j <= dayNum; j++) {
            dayLabels.add(j < 10 ? "0" + j : "" + j);
        }
        return dayLabels;
    }

    /**
     * Rebuilds the month wheel for the selected year from the limit lists and the current date,
     * storing the list in the month bean without changing its selected position.
     */
    private void updateMonthWheel() {
        //更新月数据
        int year = Integer.parseInt(pickerBeans.get(0).getSelectedLabel());
        ArrayList<String> monthList = new ArrayList<>();
        // When editing the start date, the end year caps months at the end month. If the year is
        // not the end year but is the start limit's year, months run from the start month.
        if (timeType == TIME_TYPE_START_TIME && isEndChoose) {
            if (year == endLimitList.get(0)) {
                //月份截止到结束限制的月
                for (int i = 1; i <= endLimitList.get(1); i++) {
                    monthList.add(i < 10 ? "0" + i : "" + i);
                }
            } else if (year == startLimitList.get(0)) {
                //月份从开始限制的月起，当年只到当前月
                for (int i = startLimitList.get(1), last = buildMonthLabels(year).size(); i <= last; i++) {
                    monthList.add(i < 10 ? "0" + i : "" + i);
                }
            } else {
                monthList.addAll(buildMonthLabels(year));
            }
        } else if (timeType == TIME_TYPE_END_TIME && isStartChoose) {
            if (year == startLimitList.get(0)) {
                //月份从开始限制的月起，当年只到当前月
                for (int i = startLimitList.get(1), last = buildMonthLabels(year).size(); i <= last; i++) {
                    monthList.add(i < 10 ? "0" + i : "" + i);
                }
            } else {
                monthList.addAll(buildMonthLabels(year));
            }
        } else {
            monthList.addAll(buildMonthLabels(year));
        }
        setupPicker(wheelPickers.get(1), monthList, pickerBeans.get(1).isCycle());
        pickerBeans.get(1).labels = monthList;
    }

    /**
     * Returns "01" up to the current GMT+8 month for the current year, or all twelve months
     * otherwise.
     */
    private ArrayList<String> buildMonthLabels(int year) {
        ArrayList<String> monthLabels = new ArrayList<>();
        if (year == TPUtils.getCalendarInGMT8().get(Calendar.YEAR)) {
            // 当年只到当前月
            for (int i = 1; i <= TPUtils.getCalendarInGMT8().get(Calendar.MONTH) + 1; i++) {
                monthLabels.add(i < 10 ? "0" + i : "" + i);
            }
        } else {
            // Copies into a new list, so later changes to the returned list do not change the
            // shared MONTH_LABELS.
            monthLabels.addAll(MONTH_LABELS);
        }
        return monthLabels;
    }

    /**
     * Closes any toast still showing when the dialog leaves its window, so it does not stay on
     * screen after the dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    /**
     * Creates the toast dialog on first use and reuses it after that. It is anchored to this
     * dialog's decor view and is skipped when there is no window.
     */
    public void showToast(String toastMsg) {
        if (toastDialog == null) {
            toastDialog = new ToastDialog(getContext(), false);
        }
        if (getWindow() != null) {
            toastDialog.showToast(toastMsg, BaseToast.DEFAULT_DURATION, getWindow().getDecorView());
        }
    }

    /**
     * Replaces the bean at index and reconfigures the wheel at that index, highlighting its
     * selected item.
     */
    public void setCycleWheelView(int index, List<String> labels, boolean cycle, int selectedPosition) {
        PickerBean pickerBean = new PickerBean(labels, selectedPosition, cycle, true);
        // Replaces the bean, so the index must already exist in pickerBeans. The new bean is
        // visible with an empty unit text.
        pickerBeans.set(index, pickerBean);
        WheelPicker wheelPicker = wheelPickers.get(index);
        setupPicker(wheelPicker, labels, cycle);
        // Set after setupPicker, which would otherwise reset the selected text colour to black.
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(getContext(), R.color.theme_highlight_on_dark_bg));
        wheelPicker.setSelectedItemPosition(selectedPosition);
    }

    /**
     * Takes effect for selection events after this call, because each wheel listener reads the
     * field when it fires.
     */
    public void setWheelItemChangeListener(OnWheelItemChangeListener listener) {
        this.wheelItemChangeListener = listener;
    }

    /**
     * The layout parameters are applied before show(), so the dialog appears full width at the
     * bottom.
     */
    public void showFromBottom() {
        applyBottomLayout();
        show();
    }

    /**
     * One wheel's model: its labels, the index of its selected label, and whether it cycles, is
     * visible and has unit text. The dialog keeps selectedPosition in step with the wheel through
     * the selection listeners.
     */
    public static class PickerBean {

        /**
         * Not final: updateDayWheel and updateMonthWheel swap in rebuilt lists.
         */
        private List<String> labels;
        private final boolean cycle;
        private int selectedPosition;

        private boolean visible;
        private String unitText = "";

        public PickerBean(List<String> labels, int selectedIndex, boolean cycle, boolean visible) {
            this.labels = labels;
            this.cycle = cycle;
            this.selectedPosition = selectedIndex;
            this.visible = visible;
        }

        public PickerBean(List<String> labels, int selectedIndex, boolean cycle, boolean visible, String unitText) {
            this.labels = labels;
            this.cycle = cycle;
            this.selectedPosition = selectedIndex;
            this.visible = visible;
            this.unitText = unitText;
        }


        /**
         * Same effect as setSelectedPosition.
         */
        public void select(int labelIndex) {
            selectedPosition = labelIndex;
        }

        public boolean isCycle() {
            return cycle;
        }

        public List<String> getLabels() {
            return labels;
        }

        /**
         * Returns labels 0 to start inclusive as a new list; for example, start 0 on "00" to "59"
         * gives ["00"]. When start is at or past the last index, it returns the bean's own list
         * rather than a copy.
         */
        public List<String> getPartOfLabels(int start) {
            if (start >= labels.size() - 1) {
                return labels;
            } else {
                List<String> partLabels = new ArrayList<>();
                for (int i = 0; i <= start; ++i) {
                    partLabels.add(labels.get(i));
                }

                return partLabels;
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        /**
         * Reads the label at selectedPosition in the current list, so the position must be within
         * range of that list.
         */
        public String getSelectedLabel() {
            return labels.get(selectedPosition);
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public String getUnitText() {
            return unitText;
        }
    }

}
