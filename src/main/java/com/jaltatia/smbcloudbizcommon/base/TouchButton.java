/*
 * An image view that turns raw touches into press and release callbacks. A down on an enabled view
 * presses it and calls onTouchButton. An up, a cancel, or a move outside the view bounds clears
 * the press and calls onReleaseButton. updatePressedState keeps the pressed flag and the callbacks
 * in step, and onTouchEvent claims each gesture it accepts so that later events keep arriving.
 */
package com.jaltatia.smbcloudbizcommon.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TouchButton extends AppCompatImageView {
    public static final String TAG = TouchButton.class.getSimpleName();
    /**
     * Optional listener; with none set, the pressed state still changes.
     */
    private @Nullable
    OnUpdateButtonStatus callback;

    public TouchButton(Context context) {
        this(context, null);
    }

    public TouchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updatePressedState(boolean isPressed) {
        // A press is reported on every call, even if the view is already pressed.
        if (isPressed) {
            setPressed(true);
            if (callback != null) {
                callback.onTouchButton(this);
            }
        } else if (isPressed()) {
            // Only a pressed button reports release, so it does so once per press.
            setPressed(false);
            if (callback != null) {
                callback.onReleaseButton(this);
            }
        }
    }

    public void setCallback(@Nullable OnUpdateButtonStatus callback) {
        this.callback = callback;
    }

    public interface OnUpdateButtonStatus {
        void onTouchButton(@NonNull View view);

        void onReleaseButton(@NonNull View view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so multi-touch actions match the plain constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down declines the gesture, so a disabled button gets none of
                // its later events and reports nothing.
                if (!isEnabled()) {
                    return false;
                }
                updatePressedState(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the view, so the bounds run from 0 to the width and
                // from 0 to the height.
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Leaving the view bounds reports release; moving back inside does not press
                // again, and the later up reports no second release.
                if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                    updatePressedState(false);
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                updatePressedState(false);
                break;
            default:
                break;
        }
        // Returning true consumes every accepted event, including moves and ups, so none is handed
        // back to the parent.
        return true;
    }
}
