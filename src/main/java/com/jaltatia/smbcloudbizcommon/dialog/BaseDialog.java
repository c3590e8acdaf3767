package com.jaltatia.smbcloudbizcommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the library's dialogs: the view comes from createView, and the dialog gets the layout
 * parameters and cancel flags that the subclass gives.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The view returned here is used as the dialog's content through onCreateView.
     */
    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract boolean getCancelable();

    protected abstract boolean getCanceledOnTouchOutside();

    /**
     * By default the dialog is as wide as the screen and as tall as its content.
     */
    protected void setLayoutParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Set on the fragment, not the dialog, because DialogFragment copies its own cancelable
        // flag onto the dialog and would overwrite one set there.
        setCancelable(getCancelable());
        // The fragment has no touch-outside flag, so this is set on the dialog itself.
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            setLayoutParams(dialog);
        }
    }
}
