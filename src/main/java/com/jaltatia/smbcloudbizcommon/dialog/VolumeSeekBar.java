/*
 * Draws a horizontal slider whose thumb bitmap moves along a round-capped line and reports
 * positions as a 0 to 100 percentage. onMeasure sets the geometry, insetting the track by the
 * thumb radius at both ends; onTouchEvent moves thumbX within that track and reports progress to
 * ResponseOnTouch, while setProgress maps a percentage back to thumbX. When adjustment is
 * forbidden, touches are consumed and only OnVolumeBarStateListener.onForbidden fires.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPScreenUtil;

public class VolumeSeekBar extends View {
    private Paint progressPaint, bitmapPaint;
    /**
     * 滑块右侧进度条颜色
     */
    private int progressingColor;
    /**
     * 滑块左侧进度条颜色
     */
    private int progressedColor;
    /**
     * 距离左侧padding位置开始，长度为trackLength;
     */
    private int trackStartX;
    private int trackLength;
    private int viewHeight;
    /**
     * Thumb centre in view pixels; touch handling keeps it between trackStartX and trackStartX +
     * trackLength.
     */
    private float thumbX;

    private Bitmap pickerBitmap;
    /**
     * Half the bitmap height, also used as the thumb's horizontal half-width.
     */
    private int pickerRadius;
    private ResponseOnTouch responseOnTouch;
    private OnVolumeBarStateListener stateListener;
    private int strokeWidth;
    private final int defaultColor = R.color.white;
    private final int defaultPickerImg = R.drawable.process_picker_32;
    private boolean forbidAdjust = false;

    public VolumeSeekBar(Context context) {
        this(context, null);
    }

    public VolumeSeekBar(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public VolumeSeekBar(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.VolumeSeekBar);

        int pickerId = defaultPickerImg;
        // Either colour stays the default white when its attribute is missing.
        progressedColor = progressingColor = getResources().getColor(defaultColor);
        int index;
        // getIndexCount covers only attributes actually set in XML or style, so absent ones keep
        // the defaults assigned before the loop.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            index = typedArray.getIndex(i);
            if (index == R.styleable.VolumeSeekBar_progressedColor) {
                this.progressedColor = typedArray.getColor(index, getResources().getColor(defaultColor));
            } else if (index == R.styleable.VolumeSeekBar_progressingColor) {
                this.progressingColor = typedArray.getColor(index, getResources().getColor(defaultColor));
            } else if (index == R.styleable.VolumeSeekBar_processPickerImg) {
                pickerId = typedArray.getResourceId(index, defaultPickerImg);
                if (pickerId == 0) {
                    //未取到有效资源时使用默认滑块图片
                    pickerId = defaultPickerImg;
                }
            }
        }
        pickerBitmap = BitmapFactory.decodeResource(getResources(), pickerId);
        pickerRadius = pickerBitmap.getHeight() / 2;
        typedArray.recycle();
        // Line width of 6dp in pixels; with the round cap set below, each segment end extends past
        // its endpoint by half the stroke.
        strokeWidth = TPScreenUtil.dp2px(6, getContext());
        // Starts at the track's left end when there is no left padding; measuring does not move
        // it.
        thumbX = pickerRadius;
        progressPaint = new Paint(Paint.DITHER_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新定义宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, viewHeight);
        //轨道两端各留出滑块半径
        trackLength = width - getPaddingLeft() - getPaddingRight() - pickerRadius * 2;
        trackStartX = getPaddingLeft() + pickerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw progressed part
        progressPaint.setColor(progressedColor);
        // The progressed colour runs from the track start to the thumb and the progressing colour
        // from the thumb to the track end, both on the vertical centre line.
        canvas.drawLine(trackStartX, viewHeight / 2, thumbX, viewHeight / 2, progressPaint);

        // draw remaining part
        progressPaint.setAlpha(255);
        progressPaint.setColor(progressingColor);
        canvas.drawLine(thumbX, viewHeight / 2, trackStartX + trackLength, viewHeight / 2, progressPaint);


        // draw picker
        canvas.drawBitmap(pickerBitmap, thumbX - pickerRadius, viewHeight / 2 - pickerRadius, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Every event while forbidden, including each move, calls onForbidden; returning true
        // still claims the gesture.
        if (forbidAdjust) {
            if (stateListener != null) {
                stateListener.onForbidden();
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Inside the track the percentage is truncated to int; with the example geometry a
                // touch at x 150 gives (150 - 16) * 100 / 268 = 50. Outside it the thumb is
                // clamped to the nearer end and 0 or 100 is reported.
                if (event.getX() >= trackStartX && event.getX() <= trackStartX + trackLength) {
                    thumbX = event.getX();
                    if (responseOnTouch != null) {
                        responseOnTouch.onTouchResponse((int) ((thumbX - trackStartX) * 100 / trackLength));
                    }
                } else if (event.getX() < trackStartX) {
                    thumbX = trackStartX;
                    if (responseOnTouch != null) {
                        responseOnTouch.onTouchResponse(0);
                    }
                } else {
                    thumbX = trackStartX + trackLength;
                    if (responseOnTouch != null) {
                        responseOnTouch.onTouchResponse(100);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel do not move the thumb; they report the percentage of its last
                // position.
                if (responseOnTouch != null) {
                    responseOnTouch.onTouchFinish((int) ((thumbX - trackStartX) * 100 / trackLength));
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps move and up events arriving after the down.
        return true;
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    public void setOnVolumeBarStateListener(OnVolumeBarStateListener onVolumeBarStateListener) {
        this.stateListener = onVolumeBarStateListener;
    }

    /**
     * 禁止调整
     */
    public void setForbidAdjustVolume(boolean isForbidAdjustVolume) {
        this.forbidAdjust = isForbidAdjustVolume;
    }

    /**
     * Inverse of the touch mapping: with the example geometry, progress 25 gives 0.25 * 268 + 16 =
     * 83. It uses the last measured track, so before the first measure the thumb lands at 0;
     * expects 0 to 100.
     */
    public void setProgress(int progress) {
        thumbX = ((float) progress / 100) * trackLength + trackStartX;
        invalidate();
    }

    /**
     * onTouchResponse fires on each down or move with the current percentage, onTouchFinish on up
     * or cancel.
     */
    public interface ResponseOnTouch {
        //touching
        void onTouchResponse(int progress);

        //finish touch
        void onTouchFinish(int progress);
    }

    public interface OnVolumeBarStateListener {

        void onForbidden();

    }
}
