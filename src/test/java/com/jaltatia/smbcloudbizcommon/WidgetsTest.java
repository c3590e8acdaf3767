/*
 * Robolectric tests that build the shared widgets inside a TestActivity and check them through
 * their public methods, drawn pixels and simulated touches: the title bar, the view helpers, the
 * refresh header and footer, the touch button and the volume seek bar. Each test gets a fresh
 * activity from setUp and adds views to its root frame where layout or a window is needed. Touch
 * sequences are replayed through dispatchTouchEvent with hand-built MotionEvents, so each
 * assertion pins the exact order of the callbacks.
 */
package com.jaltatia.smbcloudbizcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.smbcloudbizcommon.base.TPRefreshFooter;
import com.jaltatia.smbcloudbizcommon.base.TPRefreshHeader;
import com.jaltatia.smbcloudbizcommon.base.TouchButton;
import com.jaltatia.smbcloudbizcommon.dialog.VolumeSeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives real text measuring and real bitmap pixels, which the text width
 * checks and the pixel reads depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private TestActivity activity;

    @Before
    public void setUp() {
        // setup drives the activity through creation and resume, so onCreate has already built the
        // root frame.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both 0 and no meta keys are set; only the action and the
        // coordinates vary between calls.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void titleBarShowsHidesAndWiresItsParts() {
        TitleBar bar = new TitleBar(activity);
        activity.root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An exact 320 px width with an unbounded height, so the measured height comes from the
        // bar itself and must equal the title bar height dimension.
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.tpfoundation_title_bar_height),
                bar.getMeasuredHeight());

        List<String> clicks = new ArrayList<>();
        // Each update returns the bar, so the calls chain and the result must be the same
        // instance.
        TitleBar chained = bar.updateCenterText("Title", 0xFF112233, v -> clicks.add("center"))
                .updateLeftImage(v -> clicks.add("back"))
                .updateRightText("Edit", v -> clicks.add("right"))
                .updateRightImage(R.drawable.infrared, v -> clicks.add("image"))
                .updateRightRedDot(View.VISIBLE)
                .updateDividerVisibility(View.GONE);
        assertEquals(bar, chained);

        TextView center = bar.findViewById(R.id.title_bar_center_tv);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals("Title", center.getText().toString());
        assertEquals(0xFF112233, center.getCurrentTextColor());
        assertTrue(center.getPaint().isFakeBoldText());
        center.performClick();
        bar.getLeftIv().performClick();
        bar.getRightText().performClick();
        bar.getRightImage().performClick();
        // The clicks must arrive in the order the views were clicked, each through its own
        // listener.
        assertEquals(List.of("center", "back", "right", "image"), clicks);
        assertEquals(R.drawable.tpfoundation_selector_back_light,
                shadowOf(bar.getLeftIv().getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_bar_red_dot_iv).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_bar_divider_iv).getVisibility());

        bar.updateRightTextWithBg("Save", 0xFFFFFFFF, null);
        // Text with a background must sit 8 dp in from the right edge.
        assertEquals(TPUtils.dp2px(8, activity),
                ((RelativeLayout.LayoutParams) bar.getRightText().getLayoutParams()).rightMargin);

        // Empty text and resource 0 hide their views.
        bar.updateCenterText("").updateRightImage(0, null).updateCenterSubText("sub");
        assertEquals(View.GONE, center.getVisibility());
        assertEquals(View.GONE, bar.getRightImage().getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_bar_center_sub_tv).getVisibility());
    }

    @Test
    public void viewUtilsSkipNullsFilterFastClicksAndMeasureText() throws InterruptedException {
        View first = new View(activity);
        View second = new View(activity);
        // Null views among the targets are skipped without stopping the loop, so both real views
        // change.
        TPViewUtils.setVisibility(View.GONE, first, null, second);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        TPViewUtils.setEnabled(false, null, first);
        assertFalse(first.isEnabled());

        int[] clicks = {0};
        TPViewUtils.setOnOnlyClickListenerTo(new TPViewUtils.OnOnlyClickListener() {
            @Override
            public void onOnlyClick(View v) {
                clicks[0]++;
            }
        }, first);
        first.setEnabled(true);
        first.performClick();
        first.performClick();
        // Two clicks in quick succession count once.
        assertEquals(1, clicks[0]);
        // Real time passes here, and 1.1 s must be enough for the click filter to let the next
        // click through.
        Thread.sleep(1100);
        first.performClick();
        assertEquals(2, clicks[0]);

        Paint paint = new Paint();
        paint.setTextSize(20);
        assertTrue(TPViewUtils.calculateTextWidth("wide text", paint) > TPViewUtils.calculateTextWidth("w", paint));
        // Empty text measures as zero width.
        assertEquals(0, TPViewUtils.calculateTextWidth("", paint));
    }

    @Test
    public void refreshLayoutGetsTheLibrarysHeaderAndFooter() {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.root.addView(layout);
        // Installs the library's header and footer on the layout, which the casts below rely on.
        TPViewUtils.setRefreshLayoutStyle(activity, layout);

        TPRefreshHeader header = (TPRefreshHeader) layout.getRefreshHeader();
        TPRefreshFooter footer = (TPRefreshFooter) layout.getRefreshFooter();
        // Each state change is fed in by hand with its previous state, without any drag.
        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        TextView headerTitle = header.findViewById(R.id.srl_classics_title);
        assertEquals(activity.getString(R.string.base_header_pulling), headerTitle.getText().toString());
        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh);
        assertEquals(activity.getString(R.string.base_header_release), headerTitle.getText().toString());
        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        // While refreshing, the centre text block is hidden and the progress view is centred
        // horizontally.
        assertEquals(View.GONE, header.findViewById(R.id.srl_classics_center).getVisibility());
        RelativeLayout.LayoutParams progress = (RelativeLayout.LayoutParams)
                header.findViewById(R.id.srl_classics_progress).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, progress.getRule(RelativeLayout.CENTER_HORIZONTAL));

        footer.onStateChanged(layout, RefreshState.None, RefreshState.PullUpToLoad);
        TextView footerTitle = footer.findViewById(R.id.srl_classics_title);
        assertEquals(activity.getString(R.string.base_footer_pulling), footerTitle.getText().toString());
        // Setting no more data must switch the footer's text at once and hide its progress while
        // keeping its space.
        layout.setNoMoreData(true);
        assertEquals(activity.getString(R.string.base_footer_nothing), footerTitle.getText().toString());
        assertEquals(View.INVISIBLE, footer.findViewById(R.id.srl_classics_progress).getVisibility());
    }

    @Test
    public void touchButtonReportsPressAndRelease() {
        TouchButton button = new TouchButton(activity);
        // The laid-out 100 by 100 area decides whether a later touch is inside or outside.
        button.layout(0, 0, 100, 100);
        List<String> events = new ArrayList<>();
        button.setCallback(new TouchButton.OnUpdateButtonStatus() {
            @Override
            public void onTouchButton(View view) {
                events.add("press");
            }

            @Override
            public void onReleaseButton(View view) {
                events.add("release");
            }
        });
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        assertTrue(button.isPressed());
        // Moving to x = 150, past the 100 px width, releases the press and reports one release.
        button.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 50));
        assertFalse(button.isPressed());
        // Further moves outside and the up that ends the drag report no more releases.
        button.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 50));
        button.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 160, 50));
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        button.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 50));
        assertEquals(List.of("press", "release", "press", "release"), events);

        button.setEnabled(false);
        // A disabled button must not consume the touch and must report nothing.
        assertFalse(button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));
        assertEquals(4, events.size());
    }

    @Test
    public void volumeSeekBarReportsClampedProgressAndCanBeForbidden() {
        VolumeSeekBar bar = new VolumeSeekBar(activity);
        // The 32 px thumb leaves a 200 px track starting at x = 16.
        bar.measure(View.MeasureSpec.makeMeasureSpec(232, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 232, 40);
        List<String> reports = new ArrayList<>();
        bar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int progress) {
                reports.add("move " + progress);
            }

            @Override
            public void onTouchFinish(int progress) {
                reports.add("finish " + progress);
            }
        });
        // x = 116 sits 100 px into the 200 px track, giving 50; the moves to -30 and to 400 clamp
        // to 0 and 100.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 116, 20));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -30, 20));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 20));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 400, 20));
        assertEquals(List.of("move 50", "move 0", "move 100", "finish 100"), reports);

        bar.setProgress(25);
        Bitmap bitmap = Bitmap.createBitmap(232, 40, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // Without colour attributes the track is white on both sides of the thumb.
        assertEquals(Color.WHITE, bitmap.getPixel(30, 20));
        assertEquals(Color.WHITE, bitmap.getPixel(180, 20));
        // An up with no down before it reports the set progress of 25, not the position of the
        // touch.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0, 20));
        assertEquals("finish 25", reports.get(reports.size() - 1));

        int[] forbidden = {0};
        bar.setOnVolumeBarStateListener(() -> forbidden[0]++);
        bar.setForbidAdjustVolume(true);
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 20));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 20));
        // With adjusting forbidden, the down and the up each fire the state listener once, giving
        // 2, and no progress is reported, so the list stays at 5 entries.
        assertEquals(2, forbidden[0]);
        assertEquals(5, reports.size());
    }
}
