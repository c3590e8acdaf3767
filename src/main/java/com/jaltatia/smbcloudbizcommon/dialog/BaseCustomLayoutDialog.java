/*
 * A DialogFragment base whose subclass supplies a layout id and binds its views in convertView
 * through a CustomLayoutDialogViewHolder. Callers chain the setters before show. The settings live
 * in fields and are written to the window in onStart. They are also saved to and restored from the
 * instance state bundle, so a recreated dialog keeps them. showToast lazily builds one ToastDialog
 * on the dialog's view, and onDestroy dismisses it.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPUtils;

/**
 * 自定义布局的对话框基类.
 *
 */
public abstract class BaseCustomLayoutDialog extends DialogFragment {

    /**
     * Layout resource inflated in onCreateView; after recreation, the saved id is used instead.
     */
    public abstract int intLayoutId();

    /**
     * Called on each view creation with a holder around the freshly inflated root, before that
     * root is returned.
     */
    public abstract void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog);

    /**
     * Margin in dp at each side, used only when widthInDp is zero.
     */
    private int margin;
    private int widthInDp;
    private int heightInDp;
    /**
     * Dimming behind the window, from 0 for none to 1 for full black.
     */
    private float dimAmount = 0.5f;
    private boolean showBottom;
    /**
     * Passed to setCancelable in onStart; true by default.
     */
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;
    @LayoutRes
    protected int mLayoutId;

    private ToastDialog toastDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.ShareDialog);
        mLayoutId = intLayoutId();
        // These keys must match those written in onSaveInstanceState; the saved layout id
        // overrides the one just taken from intLayoutId.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            widthInDp = savedInstanceState.getInt("width");
            heightInDp = savedInstanceState.getInt("mHeight");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            mLayoutId = savedInstanceState.getInt("layout_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        convertView(CustomLayoutDialogViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowAttributes();
    }

    /**
     * 设置Dialog参数
     */
    private void applyWindowAttributes() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default is written back into the field, so it is also saved with the
                // instance state.
                if (animStyle == 0) {
                    animStyle = R.style.SharePopDialogAnimation;
                }
            }
            // Zero means unset: full width less the margin (dp) at each side, and content height;
            // for example 300 dp becomes 300 dp in pixels for the screen density.
            if (widthInDp == 0) {
                // For example, a 1080 px screen at density 3 with margin 16 gives 1080 - 2 × 48 =
                // 984 px.
                params.width = margin == 0 ? WindowManager.LayoutParams.MATCH_PARENT
                        : getResources().getDisplayMetrics().widthPixels - 2 * TPUtils.dp2px(margin, getContext());
            } else {
                params.width = TPUtils.dp2px(widthInDp, getContext());
            }
            if (heightInDp == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = TPUtils.dp2px(heightInDp, getContext());
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // Runs even when the window is null, so the cancel setting always applies.
        setCancelable(outCancel);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", margin);
        outState.putInt("width", widthInDp);
        outState.putInt("mHeight", heightInDp);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id", mLayoutId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toast is tied to this dialog's life, so it is closed together with the dialog.
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    public void showToast(String content) {
        if (toastDialog == null) {
            // Created on first use with the hosting activity and kept for later toasts.
            toastDialog = new ToastDialog(getActivity(), false);
        }

        // The dialog's root view is passed as the anchor, so the toast appears over this dialog.
        toastDialog.showToast(content, BaseToast.DEFAULT_DURATION, getView());
    }

    /**
     * Like the setters below, this returns this for chaining and takes effect only at the next
     * onStart.
     */
    public BaseCustomLayoutDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseCustomLayoutDialog setWidthInDp(int width) {
        this.widthInDp = width;
        return this;
    }

    public BaseCustomLayoutDialog setHeightInDp(int height) {
        this.heightInDp = height;
        return this;
    }

    public BaseCustomLayoutDialog setDimAmount(float mDimAmount) {
        this.dimAmount = mDimAmount;
        return this;
    }

    public BaseCustomLayoutDialog setShowBottom(boolean mShowBottom) {
        this.showBottom = mShowBottom;
        return this;
    }

    public BaseCustomLayoutDialog setOutCancel(boolean mOutCancel) {
        this.outCancel = mOutCancel;
        return this;
    }

    public BaseCustomLayoutDialog setAnimStyle(@StyleRes int mAnimStyle) {
        this.animStyle = mAnimStyle;
        return this;
    }

    public BaseCustomLayoutDialog show(FragmentManager manager) {
        // The current time in milliseconds serves as a fresh fragment tag on each call.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
