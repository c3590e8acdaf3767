/*
 * A RelativeLayout that inflates a title bar layout into itself and offers chained update methods
 * for its left, center and right slots. Every update looks up its child by id on each call, so a
 * layout supplied by an overridden getInflateID must keep those ids. Text slots go through
 * applyText or applyTextWithListener, where empty text hides the view and a colour of 0 keeps the
 * current one; image slots go through applyImage, where a resource id above 0 shows the image and
 * anything else hides it. Unless the parent fixes the height exactly, the bar takes its height
 * from a dimension resource.
 */
package com.jaltatia.smbcloudbizcommon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * 修改这个类记得核对px
 */

public class TitleBar extends RelativeLayout {
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getInflateID is called from the constructor, before any subclass fields are initialised, so
     * an override must return a value that does not depend on them. The default background colour
     * is applied after inflation.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        updateBackground(getResources().getColor(R.color.tpfoundation_title_bar_background));
    }

    /**
     * Override to change the title bar layout ID.
     * 注意：必须保留命名规范的各个组件，否则没法正常使用相关函数
     *
     * @return The layout ID. See the constructor for its default usage.
     */
    protected int getInflateID() {
        return R.layout.foundation_view_title_bar;
    }

    public TitleBar updateBackground(@ColorInt int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar updateBackgroundResource(@DrawableRes int resId) {
        setBackgroundResource(resId);
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, such as wrap_content, is replaced by the fixed title bar
        // height; an explicit height from the parent is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int titleBarHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.tpfoundation_title_bar_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(titleBarHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 更新左图标，默认是返回按钮
     */
    public TitleBar updateLeftImage(@NonNull OnClickListener onClickListener) {
        // Landscape picks the dark back icon and portrait the light one; the listener is attached
        // through applyImage.
        ImageView leftImage = findViewById(R.id.title_bar_left_back_iv);
        if (TPScreenUtil.isLandscape(getContext())) {
            applyImage(leftImage, R.drawable.tpfoundation_selector_back_dark, onClickListener);
        } else {
            applyImage(leftImage, R.drawable.tpfoundation_selector_back_light, onClickListener);
        }
        return this;
    }

    /**
     * A res of 0 hides the left image; a null listener replaces any earlier one.
     */
    public TitleBar updateLeftImage(int res, @Nullable OnClickListener onClickListener) {
        ImageView leftImage = findViewById(R.id.title_bar_left_back_iv);
        applyImage(leftImage, res, onClickListener);
        return this;
    }

    public ImageView getLeftIv() {
        return findViewById(R.id.title_bar_left_back_iv);
    }

    public TextView getLeftTv() {
        return findViewById(R.id.title_bar_left_tv);
    }


    /**
     * 更新左文字内容
     */
    public TitleBar updateLeftText(String text) {
        // A colour of 0 means the current text colour is kept.
        return updateLeftText(text, 0);
    }

    /**
     * 更新左文字内容，同时更新对应的字体颜色
     */
    public TitleBar updateLeftText(String text, @ColorInt int color) {
        // Because 0 means no change in applyText, a fully transparent colour, whose value is 0,
        // cannot be set through these methods.
        TextView leftText = findViewById(R.id.title_bar_left_tv);
        applyText(leftText, text, color);
        return this;
    }

    /**
     * 如果需要监听左侧文字的点击
     */
    public TitleBar updateLeftText(String text, OnClickListener onClickListener) {
        // The listener is only set when the text is non-empty; empty text hides the view but keeps
        // any earlier listener.
        TextView leftText = findViewById(R.id.title_bar_left_tv);
        applyTextWithListener(leftText, text, 0, onClickListener);
        return this;
    }

    /**
     * 如果需要监听左侧文字的点击
     */
    public TitleBar updateLeftText(String text, @ColorInt int color, OnClickListener onClickListener) {
        TextView leftText = findViewById(R.id.title_bar_left_tv);
        applyTextWithListener(leftText, text, color, onClickListener);
        return this;
    }

    public void setLeftTextClickable(boolean clickable) {
        // Requires the id to exist in the inflated layout, as there is no null check here.
        findViewById(R.id.title_bar_left_tv).setClickable(clickable);
    }

    public void setLeftImageClickable(boolean clickable) {
        findViewById(R.id.title_bar_left_back_iv).setClickable(clickable);
    }

    /**
     * 更新中间文字
     */
    public TitleBar updateCenterText(String text) {

        // All shorter center overloads end in the four-argument one with fakeBold true, so the
        // title is drawn fake bold unless the boolean overload is used.
        return updateCenterText(text, 0, null);
    }

    public TitleBar updateCenterText(String text, OnClickListener onClickListener) {
        return updateCenterText(text, 0, onClickListener);
    }

    public TitleBar updateCenterText(String text, @ColorInt int color) {
        return updateCenterText(text, color, null);
    }

    public TitleBar updateCenterText(String text, @ColorInt int color, OnClickListener onClickListener) {
        return updateCenterText(text, true, color, onClickListener);
    }

    public TitleBar updateCenterText(String text, boolean fakeBold, @ColorInt int color, OnClickListener onClickListener) {
        TextView centerText = findViewById(R.id.title_bar_center_tv);
        // The bold flag is set on the paint even when the text is empty and the view gets hidden.
        centerText.getPaint().setFakeBoldText(fakeBold);
        applyTextWithListener(centerText, text, color, onClickListener);
        return this;
    }

    public TitleBar updateCenterImage(int res, @Nullable OnClickListener onClickListener) {
        ImageView centerIv = findViewById(R.id.title_bar_center_iv);
        applyImage(centerIv, res, onClickListener);
        return this;
    }

    public TitleBar updateCenterImageVisible(boolean visible) {
        ImageView centerIv = findViewById(R.id.title_bar_center_iv);
        // GONE rather than INVISIBLE, so the hidden image takes no space in the layout.
        centerIv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar updateCenterTextDecorations(@DrawableRes int leftDrawable, @DrawableRes int rightDrawable) {
        TextView centerText = findViewById(R.id.title_bar_center_tv);
        // Passing 0 for a side removes that side's drawable; drawables are sized to their
        // intrinsic bounds.
        centerText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
        return this;
    }

    /**
     * 更新中间副标题
     */
    public TitleBar updateCenterSubText(String text) {
        // Colour 0 keeps the sub-title's current text colour.
        return updateCenterSubText(text, 0);
    }

    public TitleBar updateCenterSubText(String text, int textColor) {
        TextView subTitleTv = findViewById(R.id.title_bar_center_sub_tv);
        applyText(subTitleTv, text, textColor);
        return this;
    }

    /**
     * Returned as a plain View; callers cast if they need TextView or ImageView methods.
     */
    public View getRightText() {
        return findViewById(R.id.title_bar_right_tv);
    }

    public View getRightImage() {
        return findViewById(R.id.title_bar_right_iv);
    }

    public View getSecondRightImage() {
        return findViewById(R.id.title_bar_second_right_iv);
    }

    /**
     * 设置主要的右侧按钮
     */
    public TitleBar updateRightImage(int res, @Nullable OnClickListener listener) {
        ImageView rightImageIv = findViewById(R.id.title_bar_right_iv);
        applyImage(rightImageIv, res, listener);
        return this;
    }

    /**
     * 设置二级、辅助的点击按钮
     */
    public TitleBar updateAdditionalRightImage(int res, @Nullable OnClickListener listener) {
        // Uses the second right image slot, with the same show-or-hide rule on res as the main
        // right image.
        ImageView rightImageIv = findViewById(R.id.title_bar_second_right_iv);
        applyImage(rightImageIv, res, listener);
        return this;
    }

    /**
     * 更新标题栏右侧红点的可见性
     */
    public TitleBar updateRightRedDot(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE directly.
        findViewById(R.id.title_bar_red_dot_iv).setVisibility(visibility);
        return this;
    }
    /**
     * 更新右侧文字内容
     */
    public TitleBar updateRightText(String text) {
        return updateRightText(text, 0);
    }

    /**
     * 更新右侧文字内容
     */
    public TitleBar updateRightText(String text, int textColor) {
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyText(rightTv, text, textColor);
        return this;
    }

    public TitleBar updateRightText(String text, OnClickListener onClickListener) {
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyTextWithListener(rightTv, text, 0, onClickListener);
        return this;
    }

    public TitleBar updateRightText(String text, @ColorInt int textColor, OnClickListener onClickListener) {
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyTextWithListener(rightTv, text, textColor, onClickListener);
        return this;
    }

    /**
     * 更新右侧文字内容，并为其设置按钮背景
     */
    public TitleBar updateRightTextWithBg(String text, @ColorInt int textColor, OnClickListener onClickListener) {
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyTextWithListener(rightTv, text, textColor, onClickListener);
        // The background and margin stay on the view; later updateRightText calls change text,
        // colour and listener but do not undo them.
        rightTv.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.tpfoundation_selector_background_radius_6_theme_color_button));
        // The cast relies on the right text's layout params being RelativeLayout params; the 8 dp
        // margin is converted with this view's context.
        LayoutParams rightTvLayoutParams = (LayoutParams) rightTv.getLayoutParams();
        rightTvLayoutParams.rightMargin = TPUtils.dp2px(8,getContext());
        rightTv.setLayoutParams(rightTvLayoutParams);
        return this;
    }

    public void updateRightTextSize(int textSize) {
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        // The size is read in dp, not sp, so it does not follow the user's font scale setting.
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setRightTextClickable(boolean clickable) {
        findViewById(R.id.title_bar_right_tv).setClickable(clickable);
    }


    public void setRightTextEnable(boolean isEnable) {
        findViewById(R.id.title_bar_right_tv).setEnabled(isEnable);
    }

    /**
     * 更新底部的分割线
     */
    public TitleBar updateDividerVisibility(int visibility) {
        // Goes through the null-skipping helper, so a layout without a divider is left untouched.
        TPViewUtils.setVisibility(visibility, findViewById(R.id.title_bar_divider_iv));
        return this;
    }

    private void applyText(TextView view, String text, @ColorInt int textColor) {
        // Hiding leaves the old text in place; it is only replaced when new non-empty text
        // arrives.
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE,view);
        } else {
            TPViewUtils.setVisibility(VISIBLE ,view);
            TPViewUtils.setText(view, text);
            if (textColor != 0) {
                TPViewUtils.setTextColor(view, textColor);
            }
        }
    }

    private void applyTextWithListener(TextView view, String text, @ColorInt int textColor, OnClickListener clickListener) {
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(GONE,view);
        } else {
            // The listener is attached before the view is shown and given its text.
            TPViewUtils.setOnClickListenerTo(clickListener,view);
            TPViewUtils.setVisibility(VISIBLE, view);
            TPViewUtils.setText(view, text);
            if (textColor != 0) {
                TPViewUtils.setTextColor(view, textColor);
            }
        }
    }

    private void applyImage(ImageView view, int res, @Nullable OnClickListener listener ) {
        // Only ids above 0 count as an image; when hiding, any earlier listener stays on the view.
        if (res > 0) {
            TPViewUtils.setVisibility(VISIBLE, view);
            TPViewUtils.setImageSource(view, res);
            TPViewUtils.setOnClickListenerTo(listener, view);
        } else {
            TPViewUtils.setVisibility(GONE, view);
        }
    }
}
