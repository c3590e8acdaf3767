/*
 * Draws a window of rows around selectedItemPosition, moved by scrollOffset during a drag.
 * onTouchEvent adds each move's delta to scrollOffset and redraws. On release, settle folds the
 * offset into whole rows, resets it to zero and calls the listener. onDraw and settle round the
 * offset the same way, so the row drawn in the middle at release is the one selected. Data, text
 * size and row count decide the measured size.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text rows: the selected row sits in the middle between the indicator lines, the others
 * above and below it. A vertical drag moves the rows; on release the wheel settles on the nearest
 * row and reports it.
 */
public class WheelPicker extends View {
    private List<?> data = new ArrayList<>();
    private boolean cyclic;
    /**
     * Sets the measured height, in rows, and how many rows onDraw walks.
     */
    private int visibleItemCount = 7;
    private int selectedItemPosition;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextColor = Color.GRAY;
    private boolean indicator;
    private int indicatorColor = Color.LTGRAY;
    private int indicatorSize = 1;
    private boolean hasUnit;
    private String unit = "";
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastTouchY;
    /**
     * How far, in pixels, a drag has moved the rows down from the selected position.
     */
    private float scrollOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // A row is twice the text size; for example, a 32 px text size gives 64 px rows. Because
        // the field is final, the row height is fixed at construction.
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Clamps a selection that is past the end of the new data. Empty data gives max(0, -1) =
        // 0.
        if (selectedItemPosition >= this.data.size()) {
            selectedItemPosition = Math.max(0, this.data.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setIndicator(boolean hasIndicator) {
        indicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    /**
     * Moves the wheel to the row without calling the listener.
     */
    public void setSelectedItemPosition(int position) {
        // For example, with 5 items, 9 becomes 4 and -2 becomes 0. Empty data also gives 0.
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public void setUnit(boolean hasUnit, String unit) {
        this.hasUnit = hasUnit;
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        if (hasUnit) {
            // The unit's width is added for each side, so the centred text keeps clear of the unit
            // drawn at the right edge.
            textWidth += paint.measureText(unit) * 2;
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        // For example, 7 visible rows of 64 px give 448 px plus the vertical padding. resolveSize
        // then fits this to the parent's constraints.
        int height = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = data.size();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // ascent is negative, so this is the offset from the baseline to the glyphs' middle.
        // Subtracting it centres the text on the row.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // One extra row on each side covers rows sliding in during a drag. For example, 7 visible
        // rows give half = 4, so nine rows are drawn from i = -4 to 4.
        int half = visibleItemCount / 2 + 1;
        int shift = Math.round(scrollOffset / itemHeight);
        // With 64 px rows and an offset of 100, shift is 2 and remainder is -28. The rows then
        // show items from selectedItemPosition - 2, drawn 28 px above their slots.
        float remainder = scrollOffset - shift * itemHeight;
        for (int i = -half; i <= half && size > 0; i++) {
            int position = selectedItemPosition - shift + i;
            if (cyclic) {
                // A cyclic wheel wraps around; a non-cyclic one leaves blank the rows before the
                // first and after the last item.
                position = wrap(position);
            } else if (position < 0 || position >= size) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + remainder;
            // Row i = 0 is whichever item is currently nearest the middle, so the highlight
            // follows the drag.
            paint.setColor(i == 0 ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(position)), centerX, rowCenter - textOffset, paint);
        }
        if (hasUnit && !unit.isEmpty()) {
            paint.setColor(selectedItemTextColor);
            // The unit sits against the right padding, level with the selected row.
            canvas.drawText(unit, getWidth() - getPaddingRight() - paint.measureText(unit) / 2, centerY - textOffset, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            // The two bars sit just outside the middle row, each indicatorSize px thick.
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawRect(0, top - indicatorSize, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), bottom + indicatorSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel does not consume touches; the view ignores the rest of the gesture.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down raises scrollOffset and brings earlier items into the middle.
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A cyclic wheel's position taken round into 0 .. size - 1.
     */
    private int wrap(int position) {
        int size = data.size();
        // The double modulo handles negatives. For example, with 5 items, -1 becomes 4 and 7
        // becomes 2.
        return ((position % size) + size) % size;
    }

    /**
     * Snaps to the row nearest the dragged position and reports it.
     */
    private void settle() {
        int size = data.size();
        // Uses the same rounding as onDraw. For example, with position 3, an offset of 100 and 64
        // px rows, the result is 3 - 2 = 1.
        int position = selectedItemPosition - Math.round(scrollOffset / itemHeight);
        position = cyclic ? wrap(position) : Math.max(0, Math.min(position, size - 1));
        selectedItemPosition = position;
        scrollOffset = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            // Fires on every release, including a tap that leaves the row unchanged.
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
