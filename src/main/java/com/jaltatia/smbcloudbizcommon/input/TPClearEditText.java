/*
 * Provides a standalone edit text whose clear button appears as the right compound drawable
 * whenever the text is non-empty, and tapping it empties the field. A text watcher keeps the
 * button's visibility in step with the content. The tap area is computed once, after layout, from
 * the view's size at that moment.
 */
package com.jaltatia.smbcloudbizcommon.input;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPUtils;

public class TPClearEditText extends AppCompatEditText {
    private Drawable clearBtnDrawable;
    /**
     * Width of the tap area: 36dp converted to pixels.
     */
    private int clearBtnWidth;//px
    /**
     * Stays empty until the posted runnable fills it, so taps made before that never match.
     */
    private Rect clearBtnRect;
    private boolean clearBtnVisible;

    public TPClearEditText(Context context) {
        this(context, null);
    }

    public TPClearEditText(Context context, AttributeSet attrs) {
        // Passes the editTextStyle attribute as the default style.
        this(context, attrs, R.attr.editTextStyle);
    }

    public TPClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearBtnDrawable = context.getResources().getDrawable(
                R.drawable.selector_edit_text_clear_button);
        clearBtnWidth = TPUtils.dp2px(36, context);
        clearBtnRect = new Rect();
        initEditText();
    }

    private void initEditText() {
        setCursorVisible(true);
        setSelection(getText().length());
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Sets the initial visibility for any text already present, before the watcher is
        // attached.
        updateClearBtnVisibility();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClearBtnVisibility();
            }
        });

        // Posted so it runs after layout, when getWidth and getHeight are known. The rect spans
        // the full height and the right-most clearBtnWidth pixels; for a 792px by 144px view at 3
        // px per dp, it covers x 684..792 and y 0..144.
        post(new Runnable() {
            @Override
            public void run() {
                clearBtnRect.right = getWidth();
                clearBtnRect.left = clearBtnRect.right - clearBtnWidth;
                clearBtnRect.top = 0;
                clearBtnRect.bottom = getHeight();
            }
        });
    }

    private void updateClearBtnVisibility() {
        setClearBtnDrawableVisible(length() >= 1);
    }

    /**
     * Public so callers can hide or show the button directly, but the next text change resets it
     * from the text length.
     */
    public void setClearBtnDrawableVisible(boolean visible) {
        clearBtnVisible = visible;
        if (visible) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearBtnDrawable, null);
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the clearBtnVisible flag rather than the compound drawables to decide whether the
        // button is live. The action is switched to cancel so the base class does not handle the
        // tap as a plain release.
        if (clearBtnVisible && clearBtnDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (clearBtnRect.contains((int) event.getX(), (int) event.getY())) {
                this.setText("");
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
