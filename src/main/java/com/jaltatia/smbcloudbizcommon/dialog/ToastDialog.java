/*
 * Shows a short text message either as a system Toast, when the app may post notifications, or
 * otherwise as a popup window from BaseToast placed near the bottom of the screen and closed by a
 * delayed runnable. showToast tries the system path first and falls back to the popup; dismiss
 * tears down both.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.jaltatia.smbcloudbizcommon.R;

public class ToastDialog extends BaseToast {

    /**
     * 80dp in pixels with rounding, e.g. density 3 gives 240.5, truncated to 240; shared by the
     * popup and the system toast.
     */
    private static final int bottomOffset = (int) (Resources.getSystem().getDisplayMetrics().density * 80 + 0.5);

    /**
     * Field initializers run after the superclass constructor, so this relies on mToastContentView
     * already being set when it returns.
     */
    private TextView toastTextView = mToastContentView.findViewById(R.id.dialog_toast_tv);
    private Toast sysToast;

    public ToastDialog(Context context, boolean canReceiveInput) {
        super(context, canReceiveInput);
        // Clearing the popup text on dismiss makes a later equalContent check compare against an
        // empty string instead of the old message.
        mDismissListener = () -> {
            if (sysToast == null) {
                if (toastTextView != null) {
                    toastTextView.setText("");
                }
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (sysToast != null) {
            sysToast.cancel();
            sysToast = null;
        }
    }

    @NonNull
    @Override
    protected View getToastContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_toast, null);
    }

    public void showToast(String content, int duration, View anchor) {
        showToast(content,duration,anchor,false);
    }

    public void showToast(String content, int duration, View anchor,boolean equalContent) {

        if (showSysToast(content)) {
            return;
        }

        // The popup is reused only when equalContent is true and the same text is already set;
        // then the pending dismissal is removed and rescheduled below, extending the display time.
        boolean needUpdateView = !(content.equals(toastTextView.getText().toString()) && equalContent);

        if (needUpdateView) {
            dismiss();
            // Showing is posted to the anchor so it runs after the anchor is laid out, and it is
            // skipped if the anchor has left its window or the popup is gone.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (mToastPopupWindow != null && anchor.isAttachedToWindow()) {
                        mToastPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, bottomOffset);
                    }
                }
            });
        }

        if (!needUpdateView) {
            mToastHandler.removeCallbacks(mToastDismissRunnable);
        }

        toastTextView.setText(content);

        // A new main-looper handler replaces the old one on each call, so the removeCallbacks
        // above acts on the previous handler.
        mToastHandler = new Handler(Looper.getMainLooper());
        mToastHandler.postDelayed(mToastDismissRunnable, duration);

    }

    /**
     * Returns true once a system toast is shown; it always lasts LENGTH_SHORT whatever duration
     * showToast received, and inflates a fresh view each time.
     */
    public boolean showSysToast(String content) {
        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            if (sysToast != null) {
                sysToast.cancel();
                sysToast = null;
            }
            sysToast = new Toast(mContext.getApplicationContext());
            sysToast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            sysToast.setDuration(Toast.LENGTH_SHORT);

            View rootView = getToastContentView();
            TextView tv = rootView.findViewById(R.id.dialog_toast_tv);
            tv.setText(content);

            sysToast.setView(rootView);
            sysToast.show();

            return true;
        }
        return false;
    }

}
