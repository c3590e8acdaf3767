/*
 * A base for toasts shown in a PopupWindow. The constructor asks the subclass for its content view
 * and wraps it in a popup sized by the two size hooks. It also sets up a main-thread Handler.
 * mToastDismissRunnable, when run, dismisses the popup and then calls the listener. dismiss
 * cancels any pending run and closes the popup without calling the listener.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

/**
 * 土司基类，内容视图显示在 PopupWindow 中，点击外部区域不会 dismiss。
 */

public abstract class BaseToast {
    public static final int DEFAULT_DURATION = 2000;

    protected Context mContext;

    protected View mToastContentView;
    protected PopupWindow mToastPopupWindow;
    protected Handler mToastHandler;

    protected OnDismissListener mDismissListener;

    protected abstract @NonNull
    View getToastContentView();

    protected Runnable mToastDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mToastPopupWindow != null) {
                dismiss();
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        }
    };

    public BaseToast(Context context, boolean focusable) {
        mContext = context;
        // getToastContentView runs from this constructor, before subclass field initializers, so
        // it must not depend on them; the size hooks are called here too.
        mToastContentView = getToastContentView();
        mToastPopupWindow = new PopupWindow(mToastContentView, getLayoutWidthParam(), getLayoutHeightParam(), focusable);
        mToastPopupWindow.setOutsideTouchable(false);
        // Bound to the main looper, so runnables posted to it run on the UI thread.
        mToastHandler = new Handler(Looper.getMainLooper());
    }

    public void dismiss() {
        // Removing the pending runnable stops a later timed close from calling the listener after
        // a manual dismiss.
        mToastHandler.removeCallbacks(mToastDismissRunnable);
        mToastPopupWindow.dismiss();
    }

    protected int getLayoutWidthParam() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutHeightParam() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 气泡消失时的监听，可以用来做气泡消失时的逻辑。
     * 注意，调用 dismiss 方法，不会回调 OnDismissListener 中的 onDismiss。
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
