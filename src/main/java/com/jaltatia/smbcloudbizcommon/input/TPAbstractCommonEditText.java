/*
 * Provides an abstract edit text base that shows a clear button as its right compound drawable and
 * empties the text when that button area is tapped. The button is shown only while the field has
 * text, has focus and the button is enabled. This class registers no focus or text listener
 * itself, so subclasses must call updateClearBtnDrawable when either changes. It declares
 * View.OnFocusChangeListener but leaves onFocusChange to subclasses.
 */
package com.jaltatia.smbcloudbizcommon.input;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPLog;
import com.jaltatia.smbcloudbizcommon.TPScreenUtil;

/**
 * Base editText with a clear button.
 * The most basic styles and logics are included:
 * 1. Update the clear button in the right side.
 * 2. When clear button in the right side of editText is clicked, clear all text in the editText.
 */
public abstract class TPAbstractCommonEditText extends AppCompatEditText implements
        View.OnFocusChangeListener{
    private static final String logTag = TPAbstractCommonEditText.class.getSimpleName();

    protected Drawable mClearBtnDrawable;
    /**
     * Defaults to true; enableClearBtnDrawable changes it and refreshes the drawable at once.
     */
    protected boolean mEnableClearBtn = true;

    public TPAbstractCommonEditText(Context context) {
        this(context, null);
    }

    public TPAbstractCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded before initView because initView sets its bounds.
        this.mClearBtnDrawable = context.getResources().getDrawable(
                R.drawable.selector_edit_text_clear_button);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TPLog.d(logTag, "init");
        // The 40dp width here matches the hit area computed in onTouchEvent.
        this.mClearBtnDrawable.setBounds(0, 0, TPScreenUtil.dp2px(40, context),
                TPScreenUtil.dp2px(44, context));
        setCursorVisible(true);
        setSelection(getText().length());
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    protected void updateClearBtnDrawable() {
        if (this.length() >= 1 && this.mEnableClearBtn && this.hasFocus()) {
            // Keeps the 40dp by 44dp bounds set in initView.
            setCompoundDrawables(null, null, this.mClearBtnDrawable, null);
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Skips the redraw when the value is unchanged.
     */
    public void enableClearBtnDrawable(boolean enable) {
        if (this.mEnableClearBtn != enable) {
            this.mEnableClearBtn = enable;
            updateClearBtnDrawable();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, so taps are checked only while
        // the button is actually shown, and only the finger-up event counts.
        if (this.mEnableClearBtn && this.mClearBtnDrawable != null &&
                event.getAction() == MotionEvent.ACTION_UP &&
                this.getCompoundDrawables()[2] != null) {

            int eventX = (int) event.getX() ;
            int eventY = (int) event.getY();
            Rect rect = new Rect();
            // Takes top and bottom from the visible region, then narrows the horizontal span to
            // the right-most 40dp; for a 1000px wide view at 3 px per dp, left becomes 1000 - 120
            // = 880.
            this.getLocalVisibleRect(rect);
            rect.right = this.getWidth();
            rect.left = rect.right - TPScreenUtil.dp2px(40, this.getContext());
            TPLog.d(logTag, "!!! onTouchEvent # eventX = " + eventX + "; eventY = " + eventY +  "; rect(left, right, top, bottom) = (" + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom + ")" + "; width = " + this.getWidth());

            if (rect.contains(eventX, eventY)) {
                this.setText("");
                this.requestFocus();
                // Turns the release into a cancel before passing it on, so the base handler sees a
                // cancel rather than a normal release on the text.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
