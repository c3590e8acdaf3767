/*
 * Adds a three-state visual status (normal, focus, error) to TPCommonEditTextCombine, driven by
 * focus changes of its inner edit text and by an optional SanityChecker. Gaining focus reports
 * STATUS_FOCUS. Losing focus runs the checker and reports STATUS_ERROR with its message when
 * errorCode is negative, otherwise STATUS_NORMAL. A StatusChangeListener turns each status into
 * visuals; the two nested listeners recolor the underline, show or hide the hint under it, and
 * optionally swap the left icon. Without a StatusChangeListener every status report is dropped.
 */
package com.jaltatia.smbcloudbizcommon.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TPCommonEditTextCombineEx extends TPCommonEditTextCombine {
    /**
     * Values passed as the status argument; ET_STATUS lets lint restrict annotated parameters to
     * these three.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FOCUS = 1;
    public static final int STATUS_ERROR= 2;

    private StatusChangeListener statusChangeListener;
    private SanityChecker sanityChecker;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_NORMAL, STATUS_FOCUS, STATUS_ERROR})
    public @interface ET_STATUS{}

    /**
     * SimpleETListener
     * 下划线变色功能
     * 1. normalColorID 设置正常下划线
     * 2. focusColorID 获得焦点时的状态
     * 3. errorColorID 出现校验错误时的状态
     */
    public static class SimpleETListener implements StatusChangeListener {
        /**
         * Hold color resource IDs, not color values; each is resolved through
         * ContextCompat.getColor at every status change.
         */
        private int normalColor;
        private int focusColor;
        private int errorColor;

        /**
         *
         * @param normalColorID 正常状态的下划线色值
         * @param focusColorID 焦点状态的下划线颜色
         * @param errorColorID 错误状态下的下划线颜色
         */
        public SimpleETListener(int normalColorID, int focusColorID, int errorColorID) {
            normalColor = normalColorID;
            focusColor = focusColorID;
            errorColor = errorColorID;
        }

        @Override
        public void onStatusChange(TPCommonEditTextCombineEx et, @ET_STATUS int newStatus, String errorString) {
            switch (newStatus) {
                case STATUS_NORMAL: {
                    et.getUnderLine().setBackgroundColor(ContextCompat.getColor(et.getContext(), normalColor));
                    // The hint under the line is hidden in both the normal and focus states, so an
                    // earlier error message disappears as soon as the status changes.
                    et.getUnderHintTv().setVisibility(GONE);
                    break;
                }
                case STATUS_FOCUS: {
                    et.getUnderLine().setBackgroundColor(ContextCompat.getColor(et.getContext(), focusColor));
                    et.getUnderHintTv().setVisibility(GONE);
                    break;
                }
                case STATUS_ERROR: {
                    // Shows the hint, then paints both the underline and the hint text in the
                    // error color before setting the message.
                    et.getUnderHintTv().setVisibility(VISIBLE);
                    et.getUnderLine().setBackgroundColor(ContextCompat.getColor(et.getContext(), errorColor));
                    et.getUnderHintTv().setTextColor(ContextCompat.getColor(et.getContext(), errorColor));
                    et.getUnderHintTv().setText(errorString);
                    break;
                }
                // Any other value leaves the views as they are.
                default:
                    break;
            }
        }
    }

    /**
     * SimpleImageETListener
     * 下划线变色及左侧图标切换功能
     * 1. normalImgID/normalColorID 正常状态
     * 2. focusImgID/focusColorID 获得焦点时的状态
     * 3. errorImgID/errorColorID 出现校验错误时的状态
     */
    public static class SimpleImageETListener implements StatusChangeListener {
        /**
         * Drawable resource IDs for the left icon, one per status.
         */
        private int normalImageRes;
        private int focusImageRes;
        private int errorImageRes;

        private int normalColor;
        private int focusColor;
        private int errorColor;

        /**
         *
         * @param normalColorID 正常状态的下划线色值
         * @param focusColorID 焦点状态的下划线颜色
         * @param errorColorID 错误状态下的下划线颜色
         */
        public SimpleImageETListener(int normalImgID, int normalColorID,
                                     int focusImgID, int focusColorID,
                                     int errorImgID, int errorColorID) {
            this.normalImageRes = normalImgID;
            normalColor = normalColorID;

            focusImageRes = focusImgID;
            focusColor = focusColorID;

            errorImageRes = errorImgID;
            errorColor = errorColorID;
        }

        @Override
        public void onStatusChange(TPCommonEditTextCombineEx et, @ET_STATUS int newStatus, String errorString) {
            switch (newStatus) {
                case STATUS_NORMAL: {
                    // Same as SimpleETListener, but each status also swaps the left icon.
                    et.getLeftHintIv().setImageResource(normalImageRes);
                    et.getUnderLine().setBackgroundColor(ContextCompat.getColor(et.getContext(), normalColor));
                    et.getUnderHintTv().setVisibility(GONE);
                    break;
                }
                case STATUS_FOCUS: {
                    et.getUnderLine().setBackgroundColor(ContextCompat.getColor(et.getContext(), focusColor));
                    et.getLeftHintIv().setImageResource(focusImageRes);
                    et.getUnderHintTv().setVisibility(GONE);
                    break;
                }
                case STATUS_ERROR: {
                    et.getUnderHintTv().setVisibility(VISIBLE);
                    et.getLeftHintIv().setImageResource(errorImageRes);
                    et.getUnderLine().setBackgroundColor(ContextCompat.getColor(et.getContext(), errorColor));

                    // 错误提示信息下的颜色
                    et.getUnderHintTv().setTextColor(ContextCompat.getColor(et.getContext(), errorColor));
                    et.getUnderHintTv().setText(errorString);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public TPCommonEditTextCombineEx(Context context) {
        super(context);
        initFocusListener();
    }

    public TPCommonEditTextCombineEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFocusListener();
    }

    private void initFocusListener() {
        // Replaces any focus listener the inner edit text had, so from here on its focus changes
        // drive the status listener.
        getClearEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null == statusChangeListener) {
                    return;
                }
                if (hasFocus) {//获得焦点时,改变背景
                    statusChangeListener.onStatusChange(TPCommonEditTextCombineEx.this, STATUS_FOCUS, null);
                }
                else {//失去焦点时进行校验,并展示校验结果,校验正常时,恢复至正常状态
                    TPEditTextValidator.SanityCheckResult sanityCheckResult = null;
                    // The assignment sits inside the condition: the checker runs only if it is
                    // set, and a null result falls through to the normal state just like a passing
                    // one.
                    if (null != sanityChecker && null != (sanityCheckResult = sanityChecker.sanityCheck(
                            getClearEditText().getText().toString()))) {
                        if (sanityCheckResult.errorCode < 0) {
                            //错误信息设置
                            setErrorString(sanityCheckResult.errorMsg);
                            // Returns so the normal status below does not overwrite the error just
                            // shown.
                            return;
                        }
                    }
                    statusChangeListener.onStatusChange(TPCommonEditTextCombineEx.this, STATUS_NORMAL, null);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resets to normal each time the view is attached while visible, which clears an error
        // shown before detaching; the listener must already be set for this to have any effect.
        if (this.getVisibility() == VISIBLE && statusChangeListener != null) {
            statusChangeListener.onStatusChange(this, STATUS_NORMAL, null);
        }
    }

    public void setErrorString(String errorString) {
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(this, STATUS_ERROR, errorString);
        }
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public void setSanityChecker(SanityChecker sanityChecker) {
        this.sanityChecker = sanityChecker;
    }

    /**
     * Runs the checker on the current text and returns true only for a non-null result with a
     * negative errorCode; with no checker it returns false and changes nothing.
     */
    public boolean hasWarning(){
        if (sanityChecker == null){
            return false;
        }
        TPEditTextValidator.SanityCheckResult result = sanityChecker.sanityCheck(getClearEditText().getText().toString());
        boolean isWarning = result != null && result.errorCode < 0;
        if (isWarning){//表示有错误信息
            // Focus is requested before the error is set, so the error status is the last one
            // applied even if gaining focus reports STATUS_FOCUS first.
            requestFocus();
            setErrorString(result.errorMsg);
        }
        else if (statusChangeListener != null) {
            // Passes an empty string, while the focus path passes null.
            statusChangeListener.onStatusChange(this, STATUS_NORMAL, "");
        }

        return isWarning;
    }

    public interface StatusChangeListener{
        void onStatusChange(TPCommonEditTextCombineEx et, @ET_STATUS int newStatus, String errorString);
    }

    public interface SanityChecker{
        /**
         * A null return counts as valid.
         */
        @Nullable TPEditTextValidator.SanityCheckResult sanityCheck(String s);
    }
}
