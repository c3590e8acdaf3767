package com.jaltatia.smbcloudbizcommon.dialog;

import android.widget.PopupWindow;

/**
 * Reads the toast's popup, a protected field, for the tests.
 */
public class ToastDialogAccess {
    /**
     * Sits in the dialog package so it can read the protected popup field.
     */
    public static PopupWindow popup(ToastDialog toastDialog) {
        return toastDialog.mToastPopupWindow;
    }
}
