/*
 * Static helpers that read the display configuration, reach into the activity's content view and
 * drive the InputMethodManager. The keyboard helpers return quietly when the manager or view is
 * null.
 */
package com.jaltatia.smbcloudbizcommon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen and soft keyboard helpers.
 */
public class TPScreenUtil {
    public static int dp2px(int dp, Context context) {
        // Uses the resource density and rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives (int)(27.5 + 0.5) = 28.
        return TPUtils.dp2px(dp, context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Sets fitsSystemWindows on the first child of the activity's content view, if there is one.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fitsSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view has no window token to hide from, so nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputForCurrentFocusedView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus is requested first, because the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard from the activity's focused view, or its window when nothing has focus.
     */
    public static void forceCloseSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still lets the keyboard be hidden.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
