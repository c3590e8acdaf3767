/*
 * Checks the wheel picker dialog from its builder through to the labels its confirm listener
 * receives. Each test builds wheels from label lists, a starting row, and cyclic and other flags,
 * shows the dialog with the show helper and moves wheels with the drag helper. It then reads wheel
 * data, the start and end time rows or the shared confirmed list. The listener writes cancel, or
 * the selected labels joined with colons, into confirmed, which keeps growing across several
 * dialogs in one test. Date limits are checked through getDayNumByYearAndMonth and the linked
 * year, month and day wheels.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPUtils;
import com.jaltatia.smbcloudbizcommon.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerDialogTest {
    private TestActivity activity;
    /**
     * Holds cancel or each confirm's colon-joined labels in call order; JUnit makes a new test
     * instance per test, so each test starts with it empty.
     */
    private final List<String> confirmed = new ArrayList<>();
    private final WheelPickerDialog.OnTitleClickListener listener = new WheelPickerDialog.OnTitleClickListener() {
        @Override
        public void onCancelClicked() {
            confirmed.add("cancel");
        }

        @Override
        public void onConfirmClicked(String... selectedLabels) {
            confirmed.add(String.join(":", selectedLabels));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private WheelPickerDialog show(WheelPickerDialog.Builder builder) {
        // Attaching the shared listener here means every dialog a test shows reports into
        // confirmed.
        WheelPickerDialog dialog = builder.setOnConfirmClickListener(listener).build();
        dialog.show();
        // Lets a frame pass so the dialog's window lays out its wheels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dialog;
    }

    /**
     * Drags the wheel up by that many rows (down for a negative count) and lets go.
     */
    private static void drag(WheelPickerDialog dialog, int wheelId, int rows) {
        WheelPicker wheel = dialog.findViewById(wheelId);
        // A seventh of the wheel's height is taken as one row, and the gesture starts from the
        // wheel's vertical middle.
        float rowHeight = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The finger moves by half the distance, then the full distance, and lifts there. A
        // positive count moves it up, which selects later rows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y - rows * rowHeight / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y - rows * rowHeight, 0));
    }

    private static String text(WheelPickerDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void draggingAWheelPicksItsLabelAndConfirmGivesTheLabels() {
        WheelPickerDialog dialog = show(new WheelPickerDialog.Builder(activity)
                .add(WheelPickerDialog.HOUR_LABELS_24, 8, true, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 30, true, true)
                .add(WheelPickerDialog.SECOND_LABELS, 0, false, true)
                .setDialogTitleText("Time"));
        assertEquals("Time", text(dialog, R.id.wheel_picker_title));
        assertTrue(dialog.findViewById(R.id.wheelpicker_hour).getHeight() > 0);

        // Hour 08 dragged up 2 rows gives 10. Cyclic minute 30 dragged down 31 rows wraps past 00
        // to 59. The non-cyclic second wheel at 00 cannot go above its first row and stays 00.
        drag(dialog, R.id.wheelpicker_hour, 2);
        drag(dialog, R.id.wheelpicker_min, -31);
        drag(dialog, R.id.wheelpicker_sec, -3);
        dialog.findViewById(R.id.wheel_picker_confirm).performClick();
        // Confirm joins the three labels and closes the dialog.
        assertEquals(List.of("10:59:00"), confirmed);
        assertFalse(dialog.isShowing());

        // A wheel reconfigured on the built dialog gives its own label, and the others keep theirs.
        dialog = show(new WheelPickerDialog.Builder(activity)
                .add(WheelPickerDialog.HOUR_LABELS_24, 8, true, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 30, true, true)
                .add(WheelPickerDialog.SECOND_LABELS, 15, false, true));
        // Replaces wheel 1, the minutes, with two labels and selects row 1, which is 10, so
        // confirm gives 08:10:15.
        dialog.setCycleWheelView(1, Arrays.asList("05", "10"), true, 1);
        dialog.findViewById(R.id.wheel_picker_confirm).performClick();
        // Two wheels give two labels.
        show(new WheelPickerDialog.Builder(activity)
                .add(WheelPickerDialog.HOUR_LABELS_24, 8, true, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 30, true, true)).findViewById(R.id.wheel_picker_confirm).performClick();
        // The two-wheel dialog confirms its untouched rows as 08:30.
        assertEquals(List.of("10:59:00", "08:10:15", "08:30"), confirmed);
    }

    @Test
    public void startAndEndRowsFollowTheWheelsWithNextDayAnd2400() {
        WheelPickerDialog dialog = show(new WheelPickerDialog.Builder(activity)
                .add(WheelPickerDialog.HOUR_LABELS_24, 0, true, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 0, true, true)
                .setShowSelectedTimeLayout(true)
                .setJudgeNextDay(true));
        // Dragging the hour from 00 up 22 rows puts 22:00 in the start row, and the next-day mark
        // shows.
        drag(dialog, R.id.wheelpicker_hour, 22);
        assertEquals("22:00", text(dialog, R.id.time_picker_dialog_start_time_value));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.time_next_day_tv).getVisibility());

        // Selecting the end row makes the wheels edit the end time. Dragging the hour from 06 down
        // 6 rows gives 00, which the end row shows as 24:00, and the next-day mark goes away.
        dialog.findViewById(R.id.time_picker_dialog_end_time_layout).performClick();
        dialog.updateTimeValue(WheelPickerDialog.TIME_TYPE_END_TIME, "06", "00");
        assertEquals("06:00", text(dialog, R.id.time_picker_dialog_end_time_value));
        drag(dialog, R.id.wheelpicker_hour, -6);
        assertEquals("24:00", text(dialog, R.id.time_picker_dialog_end_time_value));
        assertEquals(View.GONE, dialog.findViewById(R.id.time_next_day_tv).getVisibility());

        dialog.findViewById(R.id.wheel_picker_confirm).performClick();
        // Confirm reports the start labels and then the end labels, giving 22:00:24:00.
        assertEquals(List.of("22:00:24:00"), confirmed);
    }

    @Test
    public void confirmStaysOpenWithTheLimitToastWhileStartIsNotBeforeEnd() {
        WheelPickerDialog dialog = show(new WheelPickerDialog.Builder(activity)
                .add(WheelPickerDialog.HOUR_LABELS_24, 0, true, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 0, true, true)
                .setShowSelectedTimeLayout(true)
                .shouldJudgeDismissWhenConfirm(true));
        // With start 08:00 after end 07:30, the confirm click leaves the dialog open and shows the
        // limit toast. The listener has still received 08:00:07:30.
        dialog.updateTimeValue(WheelPickerDialog.TIME_TYPE_START_TIME, "08", "00");
        dialog.updateTimeValue(WheelPickerDialog.TIME_TYPE_END_TIME, "07", "30");
        dialog.findViewById(R.id.wheel_picker_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.record_plan_custom_time_picker_limit),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_toast_tv)).getText().toString());

        // Cancel reports cancel and closes the dialog.
        dialog.findViewById(R.id.wheel_picker_cancel).performClick();
        assertEquals(List.of("08:00:07:30", "cancel"), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yearMonthAndDayWheelsAreLinked() {
        // Two-digit day labels, 01 to 31.
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            days.add(i < 10 ? "0" + i : "" + i);
        }
        // Opens on 2023, month 02 and day 28 (row 27). The first wheel's unit label goes into the
        // hour wheel's unit view.
        WheelPickerDialog dialog = show(new WheelPickerDialog.Builder(activity)
                .add(Arrays.asList("2023", "2024"), 0, false, true, "年")
                .add(WheelPickerDialog.MONTH_LABELS, 1, false, true, "月")
                .add(days, 27, false, true, "日")
                .shouldYearMonthDayDialog(true));
        assertEquals("年", text(dialog, R.id.wheelpicker_hour_unit_tv));

        // Moving the year to 2024 cuts the day wheel to 29 days for a leap February, and one more
        // day row then selects 29.
        drag(dialog, R.id.wheelpicker_hour, 1);
        WheelPicker dayWheel = dialog.findViewById(R.id.wheelpicker_sec);
        assertEquals(29, dayWheel.getData().size());
        drag(dialog, R.id.wheelpicker_sec, 1);
        dialog.findViewById(R.id.wheel_picker_confirm).performClick();
        assertEquals(List.of("2024:02:29"), confirmed);

        // An end date whose start limit lies in this year lists this year's months only up to now.
        Calendar now = TPUtils.getCalendarInGMT8();
        int year = now.get(Calendar.YEAR);
        // The year wheel holds last year and this year. After moving to this year, the month wheel
        // must list January through the current month; Calendar.MONTH is zero based and subList's
        // end is exclusive, so the current month's row is included.
        dialog = show(new WheelPickerDialog.Builder(activity)
                .add(Arrays.asList(String.valueOf(year - 1), String.valueOf(year)), 0, false, true)
                .add(WheelPickerDialog.MONTH_LABELS, 0, false, true)
                .add(days, 0, false, true)
                .shouldYearMonthDayDialog(true)
                .updateYearMonthDayStartAndEndInfo(WheelPickerDialog.TIME_TYPE_END_TIME, true, false,
                        new ArrayList<>(List.of(year, 1, 1)), new ArrayList<>(List.of(year, 1, 1))));
        drag(dialog, R.id.wheelpicker_hour, 1);
        assertEquals(WheelPickerDialog.MONTH_LABELS.subList(0, now.get(Calendar.MONTH) + 1),
                ((WheelPicker) dialog.findViewById(R.id.wheelpicker_min)).getData());
    }

    @Test
    public void theMaximumHourCutsMinutesAndSecondsToZero() {
        // Appends 24 after the 24-hour labels so the last hour can be picked.
        List<String> hours = new ArrayList<>(WheelPickerDialog.HOUR_LABELS_24);
        hours.add("24");
        // Opened on hour 24 (row 24), the minute wheel holds only 00.
        WheelPickerDialog dialog = show(new WheelPickerDialog.Builder(activity)
                .add(hours, 24, false, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 15, false, true)
                .add(WheelPickerDialog.SECOND_LABELS, 0, false, true)
                .setShowMaxLabel(true));
        WheelPicker minutes = dialog.findViewById(R.id.wheelpicker_min);
        assertEquals(List.of("00"), minutes.getData());

        // Hour 23 brings back all 60 minutes. Going back to 24 cuts them to 00 again whatever
        // minute was picked, so confirm gives 24:00:00.
        drag(dialog, R.id.wheelpicker_hour, -1);
        assertEquals(60, minutes.getData().size());
        drag(dialog, R.id.wheelpicker_min, 5);
        drag(dialog, R.id.wheelpicker_hour, 1);
        assertEquals(List.of("00"), minutes.getData());
        dialog.findViewById(R.id.wheel_picker_confirm).performClick();
        assertEquals(List.of("24:00:00"), confirmed);

        // Opened on the last hour, confirm gives the zeros that the cut wheels show.
        show(new WheelPickerDialog.Builder(activity)
                .add(hours, 24, false, true)
                .add(WheelPickerDialog.MINUTE_LABELS, 20, false, true)
                .add(WheelPickerDialog.SECOND_LABELS, 5, false, true)
                .setShowMaxLabel(true)).findViewById(R.id.wheel_picker_confirm).performClick();
        // Minutes 20 and seconds 05 at open still confirm as 24:00:00.
        assertEquals(List.of("24:00:00", "24:00:00"), confirmed);
    }

    @Test
    public void dayCountsFollowLeapYearsAndStopAtToday() {
        // 1900 is divisible by 100 but not 400, so its February has 28 days, while 2000 is
        // divisible by 400 and has 29.
        assertEquals(29, WheelPickerDialog.getDayNumByYearAndMonth(2024, 2));
        assertEquals(28, WheelPickerDialog.getDayNumByYearAndMonth(1900, 2));
        assertEquals(29, WheelPickerDialog.getDayNumByYearAndMonth(2000, 2));
        assertEquals(30, WheelPickerDialog.getDayNumByYearAndMonth(2023, 4));
        assertEquals(31, WheelPickerDialog.getDayNumByYearAndMonth(2023, 12));
        // For the current year and month, read from TPUtils.getCalendarInGMT8, the count stops at
        // today's day of the month.
        Calendar now = TPUtils.getCalendarInGMT8();
        assertEquals(now.get(Calendar.DAY_OF_MONTH),
                WheelPickerDialog.getDayNumByYearAndMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
    }
}
