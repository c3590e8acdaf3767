/*
 * Builds a message dialog with an optional title, a content text and up to three buttons. Texts,
 * button colours and cancel flags are kept in the fragment's arguments bundle, while layout style,
 * title typeface, long-content scrolling and listeners live only in instance fields. newInstance
 * fills the bundle, addButton and the chained setters adjust it, and createView reads it all back
 * once to inflate one of two layouts and fill its views. Button taps go through onClick to
 * notifyButtonClick, which hands the button index to the click listener or, with none set,
 * dismisses.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipsDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = TipsDialog.class.getSimpleName();

    /**
     * Any value other than BUTTON_STYLE_RIGHT_VERTICAL selects the normal layout in createView.
     */
    public static final int BUTTON_STYLE_NORMAL = 0;
    /**
     * 按钮竖直排列在右侧
     */
    public static final int BUTTON_STYLE_RIGHT_VERTICAL = 1;

    /**
     * These references are assigned in createView and stay null until then, which is why
     * updateContent and updateColorContent check for null.
     */
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView neutralTextView;
    private TextView cancelTextView;
    private TextView confirmTextView;

    /**
     * Index order matches the bundle keys: neutral uses the "first" keys, cancel the "second" and
     * confirm the "third".
     */
    @IntDef({BUTTON_NEUTRAL, BUTTON_CANCEL, BUTTON_CONFIRM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsDialogButtonIndex {
    }

    public static final int BUTTON_NEUTRAL = 0;
    public static final int BUTTON_CANCEL = 1;
    public static final int BUTTON_CONFIRM = 2;

    private TipsDialogOnClickListener clickListener;
    private TipsDialogUpdateViewListener updateViewListener;

    /**
     * A Typeface style constant passed to Typeface.defaultFromStyle, so the title is bold unless
     * updateTitleViewStyle picks another, such as Typeface.NORMAL.
     */
    private int titleTextStyle = Typeface.BOLD;
    private int buttonStyle = BUTTON_STYLE_NORMAL;
    private boolean longContent = false;

    public TipsDialog() {
    }

    /**
     * 设置标题或内容文字，内容为空时隐藏控件（竖直按钮样式下不占位）
     */
    private void setTextOrHide(TextView textView, @Nullable CharSequence content) {
        if (buttonStyle == BUTTON_STYLE_RIGHT_VERTICAL && TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(content);
            // Only a SpannableString gets LinkMovementMethod, so clickable spans in it respond to
            // taps; LinkMovementMethod extends ScrollingMovementMethod, so long content set to
            // scroll still scrolls.
            if (content instanceof SpannableString) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 设置按钮文字和颜色，文字为空时隐藏按钮，颜色为0时使用默认的黑色
     */
    private void setButtonText(TextView textView, @Nullable String content, @ColorRes int colorId) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            int color;
            // Colour 0 means no resource was given: addButton(BUTTON_CANCEL, text) stores 0, so
            // the cancel button is drawn in dialog_tips_button_black.
            if (colorId == 0) {
                color = getResources().getColor(R.color.dialog_tips_button_black);
            } else {
                color = getResources().getColor(colorId);
            }
            textView.setTextColor(color);
            textView.setText(content);
            // Only buttons with text get the click listener, so hidden buttons never reach
            // onClick.
            textView.setOnClickListener(this);
        }
    }

    /**
     * Seeds the arguments bundle that addButton later writes into, so dialogs should be made here
     * before buttons are added; a null title or content leaves that view hidden.
     */
    public static TipsDialog newInstance(CharSequence title, CharSequence content, boolean canCancel, boolean canCancelOnTouchOutside) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("bundle_key_title", title);
        bundle.putCharSequence("bundle_key_content", content);
        bundle.putBoolean("bundle_key_cancelable", canCancel);
        bundle.putBoolean("bundle_key_cancelable_on_touch_outside", canCancelOnTouchOutside);
        TipsDialog dialog = new TipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        @LayoutRes int layoutRes;
        // The layout is picked from buttonStyle only here, so setButtonStyle has no effect once
        // the view exists.
        if (buttonStyle != BUTTON_STYLE_RIGHT_VERTICAL) {
            layoutRes = R.layout.dialog_tips;
        } else {
            layoutRes = R.layout.dialog_tips_right_vertical_button;
        }
        View view = inflater.inflate(layoutRes, container, false);

        Bundle bundle = getArguments();

        titleTextView = view.findViewById(R.id.dialog_tips_title_tv);
        setTextOrHide(titleTextView, bundle.getCharSequence("bundle_key_title", null));
        titleTextView.setTypeface(Typeface.defaultFromStyle(titleTextStyle));

        contentTextView = view.findViewById(R.id.dialog_tips_content_tv);
        contentTextView.setTextColor(getResources().getColor(R.color.black_80));
        // Scrolling is set before the text so it also applies when setTextOrHide leaves a plain
        // string without a movement method.
        if (longContent) {
            contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        setTextOrHide(contentTextView, bundle.getCharSequence("bundle_key_content", null));
        // Runs once the content view holds its text from the bundle, so the callback can replace
        // it through updateContent or updateColorContent before the buttons are set up.
        if (updateViewListener != null) {
            updateViewListener.onUpdateContent();
        }

        neutralTextView = view.findViewById(R.id.dialog_select_neutral_tv);
        cancelTextView = view.findViewById(R.id.dialog_select_cancel_tv);
        confirmTextView = view.findViewById(R.id.dialog_select_confirm_tv);

        // A missing colour key reads as 0, which setButtonText turns into the default black; a
        // missing text key hides that button.
        int defaultColorId = 0;
        setButtonText(neutralTextView, bundle.getString("bundle_key_first_text", null), bundle.getInt("bundle_key_first_text_color", defaultColorId));
        setButtonText(cancelTextView, bundle.getString("bundle_key_second_text", null), bundle.getInt("bundle_key_second_text_color", defaultColorId));
        setButtonText(confirmTextView, bundle.getString("bundle_key_third_text", null), bundle.getInt("bundle_key_third_text_color", defaultColorId));

        return view;
    }

    @Override
    protected void setLayoutParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Dims what lies behind the dialog to 40% and keeps the window sized to its content
            // and centred.
            layoutParams.dimAmount = 0.4F;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected boolean getCancelable() {
        // Reads the flag written by newInstance; an absent key means not cancellable.
        return getArguments().getBoolean("bundle_key_cancelable", false);
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return getArguments().getBoolean("bundle_key_cancelable_on_touch_outside", false);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // An IllegalStateException from the fragment transaction is printed and swallowed, so the
        // dialog is simply not shown and the caller keeps running.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each id maps to a fixed index, neutral 0, cancel 1 and confirm 2, matching the
        // TipsDialogButtonIndex constants given to the listener.
        if (viewId == R.id.dialog_select_neutral_tv) {
            notifyButtonClick(BUTTON_NEUTRAL, this);
        } else if (viewId == R.id.dialog_select_cancel_tv) {
            notifyButtonClick(BUTTON_CANCEL, this);
        } else if (viewId == R.id.dialog_select_confirm_tv) {
            notifyButtonClick(BUTTON_CONFIRM, this);
        } else {
            TPLog.d(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    /**
     * 外部修改 contentTextView的显示情况
     */
    public void updateColorContent(SpannableString content) {
        // Before createView runs the view is null and the new text is dropped, not stored for
        // later.
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public void updateContent(String content) {
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    /**
     * Only turns scrolling on; it is read in createView, so it must be called before the dialog is
     * shown.
     */
    public TipsDialog setLongContent() {
        this.longContent = true;
        return this;
    }

    public TipsDialog setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        return this;
    }

    public TipsDialog updateTitleViewStyle(int titleTextStyle) {
        this.titleTextStyle = titleTextStyle;
        return this;
    }

    /**
     * 设置按钮文字，颜色为默认
     */
    public TipsDialog addButton(@TipsDialogButtonIndex int buttonIndex, String text) {
        // The confirm button defaults to dialog_tips_button_blue and the other two to 0, which
        // means black.
        return addButton(buttonIndex, text, (buttonIndex == BUTTON_CONFIRM) ? R.color.dialog_tips_button_blue : 0);
    }

    /**
     * 设置按钮文字和颜色，0表示颜色为默认的黑色
     */
    public TipsDialog addButton(@TipsDialogButtonIndex int buttonIndex, String text, @ColorRes int colorRes) {
        // Writes into the existing arguments bundle, so the dialog must already have arguments, as
        // newInstance provides; calling again for the same index overwrites its text and colour.
        Bundle bundle = getArguments();
        String textKey = "bundle_key_first_text";
        String colorKey = "bundle_key_first_text_color";
        switch (buttonIndex) {
            case BUTTON_NEUTRAL:
                textKey = "bundle_key_first_text";
                colorKey = "bundle_key_first_text_color";
                break;
            case BUTTON_CANCEL:
                textKey = "bundle_key_second_text";
                colorKey = "bundle_key_second_text_color";
                break;
            case BUTTON_CONFIRM:
                textKey = "bundle_key_third_text";
                colorKey = "bundle_key_third_text_color";
                break;
            // An index outside the three constants leaves the bundle untouched.
            default:
                return this;
        }
        bundle.putInt(colorKey, colorRes);
        bundle.putString(textKey, text);
        setArguments(bundle);
        return this;
    }

    public TipsDialog setOnClickListener(TipsDialogOnClickListener onClickListener) {
        this.clickListener = onClickListener;
        return this;
    }

    public TipsDialog setUpdateViewListener(TipsDialogUpdateViewListener updateViewListener) {
        this.updateViewListener = updateViewListener;
        return this;
    }

    private void notifyButtonClick(int indexInDialog, TipsDialog dialog) {
        // With a listener set the dialog stays open and the listener decides whether to dismiss
        // it; without one every button just dismisses.
        if (clickListener != null) {
            clickListener.onButtonClickListener(indexInDialog, dialog);
        } else {
            dismiss();
        }
    }

    /**
     * Receives the tapped button's index and this dialog, so the handler can dismiss it itself.
     */
    public interface TipsDialogOnClickListener {
        void onButtonClickListener(int indexInDialog, TipsDialog dialog);
    }

    /**
     * Called from createView after the content text is set, once per view creation.
     */
    public interface TipsDialogUpdateViewListener {
        void onUpdateContent();
    }
}
