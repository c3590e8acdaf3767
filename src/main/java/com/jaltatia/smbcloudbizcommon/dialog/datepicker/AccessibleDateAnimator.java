/*
 * Announces the full date instead of its children's text when its window state changes. The date
 * shown is whatever setDateMillis last stored.
 */
package com.jaltatia.smbcloudbizcommon.dialog.datepicker;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * View animator that announces the selected date when its window appears.
 */
public class AccessibleDateAnimator extends ViewAnimator {
    private long dateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Replaces any text already in the event, so only the date is spoken.
            event.getText().clear();
            event.getText().add(DateUtils.formatDateTime(getContext(), dateMillis,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));
            // Returning true without calling super stops the children from adding their own text.
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }
}
