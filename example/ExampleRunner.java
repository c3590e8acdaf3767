/*
 * Runs in Robolectric as a scripted walk through ExampleActivity rather than an assertion test. It
 * prints the title, opens the help dialog and prints its texts, confirms it and prints the toast,
 * then taps back. Each tap that commits a fragment or posts work is followed by idling the main
 * looper, so the next lookup sees the result.
 */
package com.jaltatia.smbcloudbizcommon.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.dialog.TipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts ExampleActivity in Robolectric, taps through it and prints what shows.
 * Run with: mvn -B test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so the title bar exists and
        // is laid out.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        System.out.println("Title: " + text(activity.findViewById(R.id.title_bar_center_tv)));

        activity.titleBar.getRightText().performClick();
        // Idling runs the pending fragment transaction; without it findFragmentByTag returns null
        // and the cast below fails.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((TipsDialog) activity.getSupportFragmentManager().findFragmentByTag(TipsDialog.TAG)).getDialog();
        System.out.println("Dialog: " + text(dialog.findViewById(R.id.dialog_tips_title_tv))
                + " / " + text(dialog.findViewById(R.id.dialog_tips_content_tv))
                + " [" + text(dialog.findViewById(R.id.dialog_select_cancel_tv))
                + "] [" + text(dialog.findViewById(R.id.dialog_select_confirm_tv)) + "]");

        dialog.findViewById(R.id.dialog_select_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so the text is read from the view's own TextView.
        System.out.println("Toast: " + text(ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_toast_tv)));

        activity.titleBar.getLeftIv().performClick();
        // isFinishing reports true once the back image's listener has called finish().
        System.out.println("Back finishes the activity: " + activity.isFinishing());
    }
}
