/*
 * Static helpers that apply one property, listener or animation call to views or animators,
 * skipping any null reference instead of throwing. Most take a varargs list and apply the same
 * value to every non-null entry, while single-view helpers guard one reference. The nested click
 * listener filters repeated clicks by time, and the last helper gives a pull-to-refresh layout
 * fixed heights, loading behaviour and the project's header and footer. The only state kept
 * anywhere is each throttling listener's last click time.
 */
package com.jaltatia.smbcloudbizcommon;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.jaltatia.smbcloudbizcommon.base.TPRefreshFooter;
import com.jaltatia.smbcloudbizcommon.base.TPRefreshHeader;

/**
 * 常用view控件工具类
 *
 * <p>
 * TPViewUtils
 */

public class TPViewUtils {
    /**
     * Null entries are skipped, so callers can pass views that may not exist in the current
     * layout; the same loop pattern is used by the other varargs helpers.
     */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }

    }

    public static void setSelected(boolean selected, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setSelected(selected);
            }
        }

    }

    public static void setImageSource(ImageView view, @DrawableRes int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageDrawable(ImageView view, @Nullable Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    public static void setBackgroundResource(View view, @DrawableRes int resid) {
        if (view != null) {
            view.setBackgroundResource(resid);
        }
    }

    public static void setBackgroundColor(View view, @ColorInt int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setText(TextView view, @StringRes int resid) {
        if (view != null) {
            view.setText(resid);
        }
    }

    public static void setTextColor(TextView textView, @ColorInt int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setTextColor(TextView textView, ColorStateList color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * The range annotation is only a lint hint; the value reaches each view unchanged.
     */
    public static void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }

    }

    public static void setAnimation(View view, Animation animation) {
        if (view != null) {
            view.setAnimation(animation);
        }
    }

    public static void setClickable(boolean clickable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setClickable(clickable);
            }
        }

    }

    public static void setOnClickListenerTo(View.OnClickListener onClicklistener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClicklistener);
            }
        }
    }

    public static void setOnTouchListener(View.OnTouchListener onTouchListener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(onTouchListener);
            }
        }
    }

    /**
     * One listener instance passed for several views keeps one shared last click time, so a click
     * on one view also suppresses a click on another within the interval.
     */
    public static void setOnOnlyClickListenerTo(OnOnlyClickListener onClickListener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }


    public static void setOnFousChangeListenerTo(View.OnFocusChangeListener onFocusChangeListener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnFocusChangeListener(onFocusChangeListener);
            }
        }
    }

    /**
     * On API 24 and above the two-argument overload animates the bar to the new value; older
     * versions jump straight to it.
     */
    public static void updateProgress(ProgressBar progressBar, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Returns 0 for a null paint or null or empty text; otherwise the width comes from the
     * bounding rectangle that getTextBounds fills for the whole string.
     */
    public static int calculateTextWidth(String text, Paint paint) {

        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }

        Rect bounds= new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * 快速点击 防止连续点击导致多次触发
     */
    public abstract static class OnOnlyClickListener implements View.OnClickListener {

        /**
         * Interval in milliseconds below which a click counts as a repeat.
         */
        private long minInterval = 1000;

        /**
         * Starts at 0, so the first difference is the whole current epoch time, far above the
         * interval, and the first click always passes.
         */
        private long lastClickTime;

        /**
         * The time is recorded on every call, including suppressed ones, so a burst keeps being
         * suppressed: taps at T, T+600 and T+1200 ms pass only the first, since each gap of 600 is
         * under 1000.
         */
        private boolean isFastClick() {
            long t = System.currentTimeMillis() - lastClickTime;
            lastClickTime = System.currentTimeMillis();
            return t < minInterval;
        }
        public abstract void onOnlyClick(View v);

        @Override
        public void onClick(View v) {
            if (!isFastClick()) {
                onOnlyClick(v);
            }
        }

    }

    /**
     * anim is an animation resource id, loaded into a new Animation on each call.
     */
    public static void startAnimation(Context context, View view, int anim) {
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(context, anim));
        }
    }

    /**
     * The same Animation instance is started on every view, so they share its timing and state.
     */
    public static void startAnimation(Animation animation, View... views) {
        for (View view : views) {
            if (view != null) {
                view.startAnimation(animation);
            }
        }
    }

    public static void clearAnimation(View... views) {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    public static void startAnimator(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                animator.start();
            }
        }
    }

    /**
     * Only animators that report running are cancelled; null or idle ones are left alone.
     */
    public static void cancelAnimator(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    public static void setScaleType(ImageView imageView, ImageView.ScaleType type) {
        if (imageView != null) {
            imageView.setScaleType(type);
        }
    }

    public static void setImageURI(ImageView imageView, @Nullable Uri uri) {
        if (imageView != null) {
            imageView.setImageURI(uri);
        }
    }
    public static void setTranslationZ(View view, float translationZ) {
        if (view != null) {
            ViewCompat.setTranslationZ(view, translationZ);
        }
    }

    /**
     * The dp value is converted to pixels with TPUtils.dp2px before it is set as elevation.
     */
    public static void setElevation(int dp, View... views) {
        for (View view : views) {
            if (view != null) {
                ViewCompat.setElevation(view, TPUtils.dp2px(dp));
            }
        }
    }

    /**
     * Below API 23 this does nothing, since View.setForeground is only called from that level up.
     */
    public static void setForeground(Drawable drawable, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (View view : views) {
                if (view != null) {
                    view.setForeground(drawable);
                }
            }
        }
    }

    /**
     * Pull-to-refresh content cannot be interacted with while refreshing or loading, is not
     * scrolled after loading finishes, may load more even when it does not fill the screen, and
     * only loads when the user pulls because auto load is off. refreshLayout must not be null.
     */
    public static void setRefreshLayoutStyle(Context context, RefreshLayout refreshLayout) {
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setFooterHeight(60);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new TPRefreshHeader(context));
        refreshLayout.setRefreshFooter(new TPRefreshFooter(context));
    }
}
