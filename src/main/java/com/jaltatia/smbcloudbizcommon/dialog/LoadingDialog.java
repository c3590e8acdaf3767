/*
 * State is kept in plain fields that outlive the view. The setters always store the value and
 * update a widget only while the view exists. onCreateView applies the stored values, and
 * onDestroyView drops the widget references, so setters called at any point are not lost. The
 * shown flag is set by the caller through setDialogShow and cleared in onDismiss.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.smbcloudbizcommon.R;

/**
 * Loading dialog: an image and a text. Text and image set before the view exists show once it does.
 */
public class LoadingDialog extends SafeStateDialogFragment {
    public static final String TAG = LoadingDialog.class.getSimpleName();
    private static final String EXTRA_LOADING_TEXT = "extra_loading_text";

    private String mLoadingText;
    private int mLoadingIconRes;
    private boolean mDialogShow;
    private TextView mLoadingTv;
    private ImageView mLoadingIv;

    public static LoadingDialog newInstance(String loadingText) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_LOADING_TEXT, loadingText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is used only when setLoadingTv has not already been called, so text set
        // before onCreate wins over the argument.
        if (mLoadingText == null && getArguments() != null) {
            mLoadingText = getArguments().getString(EXTRA_LOADING_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        mLoadingTv = view.findViewById(R.id.dialog_loading_tv);
        mLoadingIv = view.findViewById(R.id.dialog_loading_iv);
        // Applies whatever text and image were stored before the view existed.
        setLoadingTv(mLoadingText);
        setLoadingIv(mLoadingIconRes);
        return view;
    }

    public void setLoadingTv(String text) {
        mLoadingText = text;
        if (mLoadingTv != null) {
            mLoadingTv.setText(text);
        }
    }

    /**
     * 0 shows the default loading image.
     */
    public void setLoadingIv(int iconRes) {
        mLoadingIconRes = iconRes;
        if (mLoadingIv != null) {
            // For example, setLoadingIv(0) shows R.drawable.loading_grey, and any other id is
            // shown as given.
            mLoadingIv.setImageResource(iconRes == 0 ? R.drawable.loading_grey : iconRes);
        }
    }

    public boolean isDialogShow() {
        return mDialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        mDialogShow = dialogShow;
    }

    /**
     * Called on dismiss, cancel and when the dialog's view goes away.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here lets callers test isDialogShow before showing again.
        mDialogShow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the widgets cleared, setters called after the view is gone only store their values.
        mLoadingTv = null;
        mLoadingIv = null;
    }
}
