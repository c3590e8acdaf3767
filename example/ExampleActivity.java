package com.jaltatia.smbcloudbizcommon.example;

import android.os.Bundle;

import com.jaltatia.smbcloudbizcommon.TitleBar;
import com.jaltatia.smbcloudbizcommon.base.CommonBaseActivity;
import com.jaltatia.smbcloudbizcommon.dialog.TipsDialog;

/**
 * An app screen built on the library: a title bar whose back image finishes and whose right text
 * opens a tips dialog; confirming it shows a toast.
 */
public class ExampleActivity extends CommonBaseActivity {
    /**
     * Package-private so ExampleRunner can click the title bar's views.
     */
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate. NoActionBar because the TitleBar takes the
        // action bar's place.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this);
        setContentView(titleBar);
        titleBar.updateCenterText("Devices")
                .updateLeftImage(v -> finish())
                .updateRightText("Help", v -> showHelp());
    }

    private void showHelp() {
        TipsDialog.newInstance("Help", "Pull down to refresh the device list.", true, true)
                .addButton(TipsDialog.BUTTON_CANCEL, "Cancel")
                .addButton(TipsDialog.BUTTON_CONFIRM, "Got it")
                .setOnClickListener((index, dialog) -> {
                    // Either button dismisses the dialog; only confirm also shows the toast.
                    dialog.dismiss();
                    if (index == TipsDialog.BUTTON_CONFIRM) {
                        showToast("Thanks!");
                    }
                })
                .show(getSupportFragmentManager(), TipsDialog.TAG);
    }
}
